/*
 * Resets the reply screen's voice controls when playback ends. The play button is unselected and
 * the progress is set to 0.
 */
package com.youth.weibang.ui;

import android.media.MediaPlayer;

/** A voice of NoticeCommentReplyActivity has played: its button and progress go back to the start. */
class VoicePlayEndCallback implements MediaPlayer.OnCompletionListener {

    private final NoticeCommentReplyActivity activity;

    VoicePlayEndCallback(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The views may not exist on this screen, so each is null-checked separately.
        if (activity.voicePlayBtn != null) {
            activity.voicePlayBtn.setSelected(false);
        }
        if (activity.voiceProgress != null) {
            activity.voiceProgress.setProgress(0);
        }
    }
}
