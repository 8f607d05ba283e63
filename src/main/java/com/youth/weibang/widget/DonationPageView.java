/*
 * Keeps one list page whose rows come from a map of organisation id to payment items.
 * requestPayments resets the map with empty lists and sends one API request per organisation,
 * onEvent files each answer under its organisation, and show rebuilds every row from the whole map
 * after each change. Request tags carry the subclass name plus the organisation id, so pages of
 * different kinds that see the same events ignore each other's answers. A tapped row is traced
 * back through the map to its organisation to open that organisation's wallet records.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.SharePayment;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DonationAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.ui.WalletTradingRecordActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the pay-fees-and-donations screen (DonationListActivity): the payment items
 * ("sharePayments") of some organisations, each with its balance; a tap opens the item's records in
 * the organisation's wallet. Subclasses say which organisations.
 */
abstract class DonationPageView {

    final Activity activity;
    private final String tagPrefix;
    private final View view;
    private final TextView emptyText;
    private final DonationAdapter adapter;
    /** The items of each organisation asked for, in the order asked. */
    private final Map<String, List<SharePayment>> payments = new LinkedHashMap<>();

    DonationPageView(Activity activity) {
        this.activity = activity;
        // For example, DonationOrgView tags a request for org "42" as "DonationOrgView:42", and
        // onEvent strips the prefix to get "42" back.
        this.tagPrefix = getClass().getSimpleName() + ":";
        // Inflated without a parent; whoever calls getView places it.
        view = LayoutInflater.from(activity).inflate(R.layout.donation_page_view, null);
        emptyText = view.findViewById(R.id.donation_page_empty_tv);
        adapter = new DonationAdapter(activity);
        ListView listView = view.findViewById(R.id.donation_page_listview);
        listView.setAdapter(adapter);
        adapter.setOnDonationClickListener(this::openRecords);
    }

    public View getView() {
        return view;
    }

    /** Asks for the payment items of orgIds (the page shows empty when there are none). */
    void requestPayments(List<String> orgIds) {
        // The map gets an empty list per organisation before any request goes out, and it is shown
        // at once. Old rows vanish and the empty text shows until answers arrive. Insertion order
        // fixes row order to the order of orgIds. A duplicate id keeps one key but is requested
        // twice, and the later answer wins.
        payments.clear();
        for (String orgId : orgIds) {
            payments.put(orgId, new ArrayList<SharePayment>());
        }
        show();
        for (String orgId : orgIds) {
            ActivityApi.getSharePaymentListByOrgId(tagPrefix + orgId, UserSession.getMyUid(), orgId);
        }
    }

    /**
     * Answers for other operations, or tagged by another kind of page, are dropped.
     */
    public void onEvent(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID != event.getEventOption()
                || event.getTag() == null || !event.getTag().startsWith(tagPrefix)) {
            return;
        }
        String orgId = event.getTag().substring(tagPrefix.length());
        ResBodyGetSharePaymentListByOrgId res = (ResBodyGetSharePaymentListByOrgId) event.getData();
        // containsKey drops late answers for organisations that are no longer asked about after
        // requestPayments reset the map. A failed or empty answer leaves that organisation's list
        // as it was (empty after a reset) and does not touch the others.
        if (event.getCode() == 200 && payments.containsKey(orgId) && res != null && res.getData() != null
                && res.getData().getPaymentList() != null) {
            payments.put(orgId, res.getData().getPaymentList());
            show();
        }
    }

    private void show() {
        List<BanlanceDef> items = new ArrayList<>();
        for (List<SharePayment> list : payments.values()) {
            for (SharePayment payment : list) {
                // Rows follow organisation order, then the server's item order; a missing balance
                // shows as 0.0.
                items.add(new BanlanceDef(payment.getPaymentId(), payment.getTitle(),
                        payment.getBalance() == null ? 0.0 : payment.getBalance()));
            }
        }
        adapter.setData(items);
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the organisation by payment id. If two organisations share an id, the first in the map
     * wins; a row with no match opens nothing.
     */
    private void openRecords(BanlanceDef item) {
        for (Map.Entry<String, List<SharePayment>> entry : payments.entrySet()) {
            for (SharePayment payment : entry.getValue()) {
                if (TextUtils.equals(payment.getPaymentId(), item.getPaymentId())) {
                    AccountInfoDef account = AccountInfoDef.getDbAccountInfoDef(entry.getKey(), AccountInfoDef.AccountType.ORG);
                    // When the returned account has no relation id, it is filled in as an
                    // organisation account for this id, so the records page still knows whose
                    // wallet to show.
                    if (TextUtils.isEmpty(account.getRelationId())) {
                        account.setRelationId(entry.getKey());
                        account.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                    }
                    // TYPE_DONATION makes the records page list donation orders.
                    WalletTradingRecordActivity.start(activity, account, item, DonationSuperView.TYPE_DONATION);
                    return;
                }
            }
        }
    }
}
