/*
 * Holds the views of one chat row for reuse between binds. Fields a layout lacks stay null by
 * Java's default, so binding code must check them for each layout type.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one group chat row (GroupSessionAdapter); a layout fills only the ones it has.
 */
class MessageViewHolder {
    // header
    TextView nicknameTv;
    ImageView avatarIv;
    View avatarBgView;
    TextView timeTv;
    TextView forwardTv;
    /**
     * The one field that is not a view: an int colour value kept with the row.
     */
    int skinColor;
    // send status
    ProgressBar sendPb;
    /**
     * Shown for a message whose send failed; the resend callback in MessageListener goes with it.
     */
    ImageView sendErrorIv;
    // text
    TextView contentTv;
    View contentLayout;
    // picture, video, file and voice description
    TextView descTv;
    View descDivider;
    View picLayout;
    ImageView picIv;
    // voice
    ProgressBar voicePb;
    ImageView unreadIv;
    TextView durationTv;
    ImageView animIv;
    ImageView animBgIv;
    View voiceLayout;
    // video
    View videoLayout;
    ImageView videoIv;
    // file
    ImageView downloadCompleteIv;
    TextView downloadTv;
    View downloadLayout;
    TextView fileNameTv;
    View fileLayout;
    View downloadPbLayout;
    ProgressBar downloadPb;
    /**
     * Paired with downloadPb, which shows the same download progress as a bar.
     */
    TextView downloadPercentTv;
}
