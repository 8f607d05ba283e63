/*
 * A tap opens the notice creator's details with ENTER_ORG and the notice's org id.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.utils.UIHelper;

/**
 * The avatar of a notice's creator (NoticeListAdapter) opens the creator's details, entered from the org.
 */
class CreatorClickListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;

    CreatorClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The org name is looked up by id at tap time, not when the listener is made.
        UIHelper.startNewPersonDetail(adapter.activity, info.getCreateUid(), EnterType.ENTER_ORG, info.getOrgId(),
                UserManager.getOrgName(info.getOrgId()), "");
    }
}
