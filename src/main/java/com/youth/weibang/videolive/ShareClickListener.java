/*
 * Opens the contact picker to forward a card built from the current notice's board id with the
 * kind "NoticeVideo"; the 0 argument is passed through as is.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.ui.SelectContactActivity;

/** The player's share button: forwards the video as a card to a contact. */
class ShareClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    ShareClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectContactActivity.startForwardCard(activity, 0,
                CardMsgDef.newDef(activity.noticeDetail.getNoticeBoardId(), "NoticeVideo", "视频"));
    }
}
