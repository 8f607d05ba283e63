/*
 * Groups the views of one reply row with the adapter that owns the row. The constructor sets only
 * the adapter, so every view field starts null until it is assigned.
 */
package com.youth.weibang.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;

/** The views of a reply row of NoticeCommentReplyAdapter. */
class CommentViewHolder {

    /**
     * Final, so the row stays tied to the one adapter given at construction.
     */
    final NoticeCommentReplyAdapter adapter;
    TextView formoreTv;
    View formoreView;
    View itemLayout;
    View responseLayout;
    ImageView avatarIv;
    ImageView avatarBgIv;
    TextView commentTv;
    ImageView imageView;
    ProgressBar loadingBar;
    TextView nicknameTv;
    TextView orgNameTv;
    ProgressBar voiceProgress;
    ImageView voicePlayIv;
    ImageView statusIv;
    TextView timeTv;
    ImageView videoView;
    TextView voiceLengthTv;
    View themeVoiceLayout;
    TextView relayQuantityTv;
    View dividerLine;
    TextView zanTv;
    PrintButton zanIv;
    TextView goodPlusTv;
    PrintView jingIcon;
    PrintView zhidingIcon;
    TextView verifyDecTv;

    CommentViewHolder(NoticeCommentReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
