/*
 * Handles a tap inside a node's popup. It moves seekbarFull and the video to the node's time,
 * reading the video view and the node through the SeekNodeClickListener that created it.
 */
package com.youth.weibang.zqplayer.player;

import android.view.View;
import android.widget.SeekBar;

class NodeSeekClickListener implements android.view.View.OnClickListener {
    final SeekNodeClickListener parent;

    NodeSeekClickListener(SeekNodeClickListener seekNodeClickListener) {
        parent = seekNodeClickListener;
    }

    @Override
    public void onClick(View view2) {
        SeekBar seekBar = parent.msVideoView.seekbarFull;
        // The 1.0f forces float division before scaling by 1000; for example, nodeTime 30000 of a
        // 120000 duration gives 250. A zero duration gives Infinity or NaN, which the int cast
        // turns into Integer.MAX_VALUE or 0.
        seekBar.setProgress((int) (parent.node.nodeTime * 1.0f / parent.msVideoView.videoView.getDuration() * 1000));
        parent.msVideoView.videoView.seekTo(parent.node.nodeTime);
    }
}
