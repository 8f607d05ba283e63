/*
 * Deletes a notice on the server through DataManager, using its org and board ids, then takes the
 * same object out of the adapter's list and redraws.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.data.DataManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.widget.MenuClickListener;

/**
 * The delete entry of a notice's menu (NoticeListAdapter): deletes the notice on the server and drops its row.
 */
class DeleteNoticeListener implements MenuClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;

    DeleteNoticeListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onItemClick() {
        DataManager.deleteNoticeBoard(info.getOrgId(), info.getNoticeBoardId());
        // items can be null before any data is set; the refresh below runs either way.
        if (adapter.items != null) {
            adapter.items.remove(info);
        }
        adapter.notifyDataSetChanged();
    }
}
