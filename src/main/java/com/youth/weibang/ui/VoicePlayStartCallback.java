/*
 * Marks the reply screen's play button as selected once the media player is prepared, which is
 * when playback can begin.
 */
package com.youth.weibang.ui;

import android.media.MediaPlayer;

/** A voice of NoticeCommentReplyActivity starts playing: its play button shows as playing. */
class VoicePlayStartCallback implements MediaPlayer.OnPreparedListener {

    private final NoticeCommentReplyActivity activity;

    VoicePlayStartCallback(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Null-checked because the screen may have no play button.
        if (activity.voicePlayBtn != null) {
            activity.voicePlayBtn.setSelected(true);
        }
    }
}
