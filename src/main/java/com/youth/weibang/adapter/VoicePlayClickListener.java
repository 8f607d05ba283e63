/*
 * Handles the play button of a voice notice. A tap while the shared VoicePlayer is playing only
 * stops it. Otherwise the notice plays from its local file, or is first downloaded with a
 * VoiceCallback that plays it once the download ends.
 */
package com.youth.weibang.adapter;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

/**
 * The play button of a voice notice (NoticeListAdapter): stops a playing voice, otherwise plays this one,
 * downloading it first when there is no local copy.
 */
class VoicePlayClickListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;
    private final NoticeViewHolder holder;

    VoicePlayClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info, NoticeViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The player is shared, so a tap while any voice plays stops that voice and does not start
        // this one; a second tap plays it.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
            // Only this row's bar goes back to zero.
            holder.voiceProgressBar.setProgress(0);
        } else if (TextUtils.isEmpty(info.getVoiceLocalUrl())) {
            // The download saves the local URL on the notice before the callback plays it.
            adapter.downloadVoice(info, new VoiceCallback(adapter, holder, info));
        } else {
            adapter.playVoice(holder, info);
        }
    }
}
