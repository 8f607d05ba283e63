/*
 * Holds the views of one chat row, as a plain holder with no view lookups of its own. Two groups
 * of names serve two adapters. O2OSessionAdapter1 uses the first group, and ActionSessionAdapter1
 * uses the second plus a few shared fields. Fields that a row's layout lacks stay null, so code
 * that reads them must check first.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one chat row of a one-to-one chat (O2OSessionAdapter1, first group of names) or an
 * action chat (ActionSessionAdapter1, second group); a layout fills only the ones it has.
 */
class ViewHolder {
    // O2OSessionAdapter1
    TextView nicknameTv;
    ImageView avatarIv;
    View avatarBg;
    TextView timeTv;
    TextView forwardTv;
    TextView contentTv;
    /**
     * Shared by both adapters.
     */
    ProgressBar sendProgress;
    ImageView sendErrorIv;
    /**
     * VoiceTextClickListener switches this between shown and gone.
     */
    TextView descTv;
    View descDivider;
    View picLayout;
    ImageView picIv;
    /**
     * Shared by both adapters; an action chat hands it to downloadVoice to show download progress.
     */
    ProgressBar voiceProgress;
    ImageView unreadIv;
    TextView durationTv;
    ImageView animIv;
    ImageView animBgIv;
    View voiceLayout;
    View videoLayout;
    ImageView videoIv;
    ImageView downloadCompleteIv;
    TextView downloadTv;
    View downloadLayout;
    TextView fileNameTv;
    View fileLayout;
    View fileProgressLayout;
    ProgressBar fileProgress;
    TextView filePercentTv;
    View contentLayout;

    // ActionSessionAdapter1 (contentLayout, sendProgress, voiceProgress, voiceLayout and videoLayout too)
    TextView nickname;
    /**
     * Fields for ActionSessionAdapter1 start here.
     */
    ImageView avatar;
    View avatarLayout;
    TextView time;
    TextView content;
    ImageView sendError;
    TextView desc;
    View divider;
    View pictureLayout;
    ImageView picture;
    /**
     * Hidden when the voice is tapped.
     */
    ImageView unread;
    TextView duration;
    /**
     * The still voice icon; during playback it is swapped with animBg.
     */
    ImageView anim;
    /**
     * Shown while the voice plays, and its drawable is started when it is an AnimationDrawable.
     */
    ImageView animBg;
    /**
     * Filled by VideoThumbnailCallback once the first frame is ready.
     */
    ImageView videoThumb;
}
