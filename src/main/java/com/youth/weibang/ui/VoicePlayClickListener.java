/*
 * Toggles voice playback for one comment. Because VoicePlayer is a single shared player, a click
 * while any voice plays only stops it, even if that voice belongs to another comment. Otherwise
 * activity.playVoice handles the download, shows loadingBar while it runs, and plays the voice.
 */
package com.youth.weibang.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.def.NoticeCommentsDef;

/**
 * The play button of a voice comment in NoticeCommentReplyActivity: stops a voice that plays, otherwise plays
 * this one (downloading it first, loadingBar showing the download).
 */
class VoicePlayClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;
    private final NoticeCommentsDef def;
    private final ProgressBar loadingBar;

    /**
     * Short form for the activity's own comment, read from activity.commentDef when the listener
     * is built, not when it is clicked.
     */
    VoicePlayClickListener(NoticeCommentReplyActivity activity, ProgressBar loadingBar) {
        this(activity, activity.commentDef, loadingBar);
    }

    VoicePlayClickListener(NoticeCommentReplyActivity activity, NoticeCommentsDef def, ProgressBar loadingBar) {
        this.activity = activity;
        this.def = def;
        this.loadingBar = loadingBar;
    }

    @Override
    public void onClick(View v) {
        // Asks the shared player, not this comment, so a second click is needed to start this
        // voice after stopping another.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
        } else {
            activity.playVoice(def, loadingBar);
        }
    }
}
