/*
 * Marks a notice read in three steps: it reports the read to the server through ContactDataHelper,
 * sets the notice's own read flag, and then updates the row's views before telling the adapter's
 * callback.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

/**
 * The read button of a notice row (NoticeListAdapter): tells the server the user read it and shows the read mark.
 */
class ReadButtonListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;
    private final NoticeViewHolder holder;

    ReadButtonListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info, NoticeViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ContactDataHelper.readNoticeBoard(info.getOrgId(), info.getNoticeBoardId());
        // The flag lives on the notice object itself, so the callback and any later use of this
        // notice see it as read.
        info.setNoticeRead(true);
        holder.readBtn.setVisibility(View.GONE);
        holder.markIv.setVisibility(View.VISIBLE);
        holder.markIv.setImageResource(R.drawable.read_mark);
        if (adapter.callback != null) {
            adapter.callback.onNoticeRead(info);
        }
    }
}
