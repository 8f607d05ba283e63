/*
 * Starts PTLiveActivity from the adapter's activity for one notice, passing the notice's org id
 * and notice id as the org_id and notice_id extras.
 */
package com.youth.weibang.adapter;

import android.content.Intent;
import android.view.View;

import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.ui.PTLiveActivity;

/**
 * The shorthand (速记本) button of a notice row (NoticeListAdapter) opens the notice's shorthand page.
 */
class ShorthandClickListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;

    ShorthandClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PTLiveActivity.class);
        // These extra keys must match the keys that the started screen reads.
        intent.putExtra("org_id", info.getOrgId());
        intent.putExtra("notice_id", info.getNoticeBoardId());
        adapter.activity.startActivity(intent);
    }
}
