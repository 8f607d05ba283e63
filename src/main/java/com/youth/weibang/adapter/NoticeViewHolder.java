/*
 * Plain view cache for one notice row: the fields are filled once per inflated row, then read by
 * the adapter and by row listeners such as ReadButtonListener, which swaps the read button for the
 * read mark.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;

/**
 * The views of one notice row of NoticeListAdapter; the type-specific ones are set only for rows of that type.
 */
class NoticeViewHolder {
    /**
     * The groups below follow the row types (voice, video, file, vote, sign-up and score), then
     * the shared author, status and header views.
     */
    ImageView contentIv;
    View voiceLayout;
    ImageView voicePlayIv;
    ProgressBar voiceProgressBar;
    TextView voiceLengthTv;
    ImageView videoIv;
    ImageView videoPlayBtn;
    TextView fileNameTv;
    View fileDownloadLayout;
    View fileContentLayout;
    View fileDownloadProgressLayout;
    ProgressBar fileDownloadProgressBar;
    TextView fileDownloadPercentTv;
    ImageView fileDownloadCompleteIv;
    TextView fileDownloadCompleteTv;
    TextView voteCountTv;
    PrintView voteCountIcon;
    ImageView voteImageIv;
    PrintView signupCountIcon;
    TextView signupCountTv;
    ImageView signupImageIv;
    ImageView scoreImageIv;
    PrintView scoreCountIcon;
    TextView scoreCountTv;
    ImageView avatarIv;
    View avatarBgIv;
    TextView nicknameTv;
    TextView newTimeTv;
    ImageView nativePropertyIv;
    ImageView relayPropertyIv;
    ImageView smsPropertyIv;
    TextView readMarkTv;
    /**
     * ReadButtonListener hides readBtn and shows markIv with the read-mark drawable, so both must
     * be set on any row whose read button is wired.
     */
    TextView readBtn;
    ImageView enterIv;
    TextView descTv;
    ProgressBar progressBar;
    ImageView errorIv;
    ImageView markIv;
    TextView replyQuantityTv;
    TextView orgNameTv;
    TextView replyPersonTv;
    PrintView replyPersonView;
    PrintView replyQuantityView;
    PrintView zanIcon;
    TextView zanTv;
    TextView ptBtn;
    PrintView roseCountIcon;
    TextView roseCountTv;
    TextView titleTv;
    View headerView;
}
