/*
 * Lists the payment items of one chosen organisation or of all the user's own: loadData turns the
 * given id into a list of organisation ids and hands it to the base page's requestPayments, which
 * resets the rows and sends one request per organisation. The chosen id is kept so refresh repeats
 * the same request.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The "本级" page of DonationListActivity: the payment items of the user's own organisations. */
public class DonationOrgView extends DonationPageView {

    /** The organisation asked for last ("" for all of the user's). */
    private String orgId = "";

    public DonationOrgView(Activity activity) {
        super(activity);
    }

    /** Shows the items of orgId, or of each of the user's organisations when it is empty. */
    public void loadData(String orgId) {
        // A null id is stored as "", so null and an empty id both mean every one of the user's
        // organisations, and refresh keeps that meaning.
        this.orgId = orgId == null ? "" : orgId;
        List<String> orgIds = new ArrayList<>();
        if (TextUtils.isEmpty(this.orgId)) {
            for (OrgListDef org : OrgDataManager.getOrgList(UserSession.getMyUid())) {
                orgIds.add(org.getOrgId());
            }
        } else {
            orgIds = Collections.singletonList(this.orgId);
        }
        requestPayments(orgIds);
    }

    public void refresh() {
        loadData(orgId);
    }
}
