/*
 * Tap handler for one node image. It opens the seek bar's hot-point popup anchored on that image
 * and passes the node and index along. A NodeSeekClickListener attached to the popup does the
 * actual seeking later, using this object's fields.
 */
package com.youth.weibang.zqplayer.player;

import android.view.View;
import android.widget.ImageView;

import com.youth.weibang.zqplayer.bean.VideoNodeDef;

class SeekNodeClickListener implements android.view.View.OnClickListener {
    final MSVideoView msVideoView;
    final ImageView image;
    final VideoNodeDef node;
    final int index;

    SeekNodeClickListener(MSVideoView msVideoView, ImageView image, VideoNodeDef node, int index) {
        this.msVideoView = msVideoView;
        this.image = image;
        this.node = node;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        msVideoView.seekbarFull.showHotPointPopup(image, node, new NodeSeekClickListener(this), index);
    }
}
