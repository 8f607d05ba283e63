/*
 * Carries a notice row and its holder from the tap that started a download to the point where the
 * download ends. VoiceDownloadCallback calls onDownloaded only after it has saved the local path,
 * and this class then plays the notice in its row.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

/**
 * After a voice notice was downloaded on a tap of its play button (NoticeListAdapter): plays it.
 */
class VoiceCallback {

    private final NoticeListAdapter adapter;
    private final NoticeViewHolder holder;
    private final OrgNoticeBoardListDef1 info;

    VoiceCallback(NoticeListAdapter adapter, NoticeViewHolder holder, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    void onDownloaded(String localPath) {
        // The path argument is not used; playVoice reads the notice, whose local URL
        // updateVoiceLocalUrl has already set.
        adapter.playVoice(holder, info);
    }
}
