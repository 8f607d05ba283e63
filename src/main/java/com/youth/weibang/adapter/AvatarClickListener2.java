/*
 * Uses the adapter's activity as the context and passes the member's org id plus the org name
 * looked up through ContactDataHelper. The final argument is an empty string.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.OrgUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.UIHelper;

/** A member's avatar in OrgMemmberListAdapter: opens the member's detail page, entered from the org. */
class AvatarClickListener2 implements View.OnClickListener {
    final OrgMemmberListAdapter adapter;
    final OrgUserListDef member;

    AvatarClickListener2(OrgMemmberListAdapter adapter, OrgUserListDef member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Member and adapter are fixed at construction, so the listener opens the member it was
        // built with even if the row is later rebound.
        UIHelper.startNewPersonDetail(adapter.activity, member.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG,
                member.getOrgId(), ContactDataHelper.getOrgName(member.getOrgId()), "");
    }
}
