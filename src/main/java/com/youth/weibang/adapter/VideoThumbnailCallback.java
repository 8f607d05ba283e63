/*
 * Receives the decoded first frame of an action chat video and puts it in the row's videoThumb.
 */
package com.youth.weibang.adapter;

import android.graphics.Bitmap;

import com.youth.weibang.common.VoicePlayer;

/**
 * Puts a video's first frame on its action chat row (ActionSessionAdapter1); an unreadable video
 * keeps the row's picture.
 */
class VideoThumbnailCallback implements VoicePlayer.ThumbnailCallback {

    private final ActionSessionAdapter1 adapter;
    private final ViewHolder holder;

    VideoThumbnailCallback(ActionSessionAdapter1 adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThumbnail(Bitmap bitmap) {
        // A null bitmap, or a row layout without a videoThumb view, leaves the row's current
        // picture in place.
        if (bitmap != null && holder.videoThumb != null) {
            holder.videoThumb.setImageBitmap(bitmap);
        }
    }
}
