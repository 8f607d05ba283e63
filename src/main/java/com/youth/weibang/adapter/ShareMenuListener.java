/*
 * Menu action that shares a text notice: an ACTION_SEND plain-text intent carries the notice title
 * as its subject and the notice content as its body. It is shown through a chooser started from
 * the adapter's activity.
 */
package com.youth.weibang.adapter;

import android.content.Intent;

import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.widget.MenuClickListener;

/**
 * The share entry of a text notice's menu (NoticeListAdapter): hands the notice's text to the system share sheet.
 */
class ShareMenuListener implements MenuClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;

    ShareMenuListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onItemClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.getNoticeBoardTitle());
        intent.putExtra(Intent.EXTRA_TEXT, info.getNoticeBoardContent());
        // createChooser makes the system show its app picker every time, rather than using a saved
        // default app.
        adapter.activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
