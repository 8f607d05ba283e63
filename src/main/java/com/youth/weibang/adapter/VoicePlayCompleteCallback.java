/*
 * Runs when the MediaPlayer reaches the end of a voice notice, and fills the row's progress bar to
 * the notice's full length.
 */
package com.youth.weibang.adapter;

import android.media.MediaPlayer;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

/**
 * A voice notice (NoticeListAdapter) played to its end: its progress bar shows it full.
 */
class VoicePlayCompleteCallback implements MediaPlayer.OnCompletionListener {

    private final NoticeListAdapter adapter;
    private final NoticeViewHolder holder;
    private final OrgNoticeBoardListDef1 info;

    VoicePlayCompleteCallback(NoticeListAdapter adapter, NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Progress is ten steps per unit of voice length, so a length of 6 gives 60.
        holder.voiceProgressBar.setProgress(info.getVoiceLength() * 10);
    }
}
