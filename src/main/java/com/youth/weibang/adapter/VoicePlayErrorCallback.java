/*
 * Runs when the MediaPlayer fails on a voice notice: it clears the row's progress and shows a
 * toast.
 */
package com.youth.weibang.adapter;

import android.media.MediaPlayer;

import com.youth.weibang.utils.ToastUtils;

/**
 * A voice notice (NoticeListAdapter) failed to play: its progress goes back to the start and the user is told.
 */
class VoicePlayErrorCallback implements MediaPlayer.OnErrorListener {

    private final NoticeListAdapter adapter;
    private final NoticeViewHolder holder;

    VoicePlayErrorCallback(NoticeListAdapter adapter, NoticeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The bar goes back to zero, so no partial progress stays on screen.
        holder.voiceProgressBar.setProgress(0);
        ToastUtils.show(adapter.activity, "语音播放失败");
        // Returning true marks the error handled, so MediaPlayer does not call the completion
        // listener, which would otherwise fill the bar.
        return true;
    }
}
