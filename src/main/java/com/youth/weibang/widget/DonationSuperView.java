/*
 * Shows the items of the organisations directly above the user's own. refresh clears the page and
 * asks for each own organisation's higher organisations. Each successful answer of that kind
 * rebuilds the deduplicated list of higher ids from stored data and, only when that list differs
 * from the last one, requests their items through the base page. All other events go to the base
 * page's handling of item answers.
 */
package com.youth.weibang.widget;

import android.app.Activity;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费捐款页（DonationListActivity）的“上级”一页：用户各组织的直属上级组织的缴费捐款项。TYPE_DONATION 是
 * 缴费捐款订单的类型：交易记录页按它取订单，再带着它打开订单详情（详情页据此不显示余额）。
 */
public class DonationSuperView extends DonationPageView {

    /** 缴费捐款订单（交易记录的 recordType） */
    public static final String TYPE_DONATION = "ContributionOrder";

    /** The higher organisations whose items are shown. */
    private List<String> higherOrgIds = new ArrayList<>();

    public DonationSuperView(Activity activity) {
        super(activity);
    }

    /** Asks for the higher organisations of each of the user's; their items follow. */
    public void refresh() {
        // Resetting to an empty list means the next higher-organisation answer counts as a change,
        // so the items are requested again even if the same organisations come back.
        higherOrgIds = new ArrayList<>();
        requestPayments(higherOrgIds);
        for (OrgListDef org : OrgDataManager.getOrgList(UserSession.getMyUid())) {
            ContactDataHelper.requestHigherOrgs(org.getOrgId());
        }
    }

    @Override
    public void onEvent(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST == event.getEventOption()
                && event.getCode() == 200) {
            List<String> orgIds = new ArrayList<>();
            for (OrgListDef org : OrgDataManager.getOrgList(UserSession.getMyUid())) {
                for (OrgListDef higher : ContactDataHelper.getHigherOrgs(org.getOrgId())) {
                    // An organisation above several of the user's is kept once, in first-seen
                    // order.
                    if (!orgIds.contains(higher.getOrgId())) {
                        orgIds.add(higher.getOrgId());
                    }
                }
            }
            // One answer arrives per own organisation. The order-sensitive comparison stops repeat
            // answers from resending the same requests and blanking the rows. When the list does
            // grow, every item is requested again.
            if (!orgIds.equals(higherOrgIds)) {
                higherOrgIds = orgIds;
                requestPayments(orgIds);
            }
            return;
        }
        super.onEvent(event);
    }
}
