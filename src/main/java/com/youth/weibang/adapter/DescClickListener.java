/*
 * Routes a tap on a notice's description to the adapter's openCommentPage, with the notice this
 * listener was created for, so each row's listener carries its own notice.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

/**
 * A tap on a notice's description (NoticeListAdapter) opens its comment page.
 */
class DescClickListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;

    DescClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.openCommentPage(info);
    }
}
