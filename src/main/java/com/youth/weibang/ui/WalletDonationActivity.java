/*
 * Shows an account's donation-payment balance and items, or its activity-signup balance and items.
 * The type extra chooses the mode: 0 for payments, any other value for activities. onCreate reads
 * the account and type, builds the views and shows the balance of the passed account. Each
 * onResume then requests fresh account info and the matching item list. List events fill the
 * adapter or show the empty text, and account events reload the account from the local database
 * before redrawing the balance.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetShareActivityListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.ShareActivity;
import com.example.weibang.swaggerclient.model.SharePayment;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DonationAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.api.ActivityApi;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WalletDonationActivity extends BaseActivity {

    public static final String TAG = WalletDonationActivity.class.getSimpleName();
    private TextView titleText;
    private TextView moneyText;
    private ListView listView;
    private TextView emptyText;

    /**
     * Also decides which list is loaded, which balance is shown and which order type a click
     * passes on.
     */
    private int type = 0; //0为缴费捐款, 1为活动报名
    /**
     * Replaced by a fresh database copy each time an account-info event succeeds.
     */
    private AccountInfoDef account = null;

    private DonationAdapter adapter;

    private void loadAccountDetail () {

        // The account type picks the loader. An unmatched type sends no request, so the balance
        // keeps its last shown value.
        AccountInfoDef.AccountType tt = AccountInfoDef.AccountType.getType(account.getAccountType());

        switch (tt) {

            case USER:

                AccountDataLoader.getUserAccountInfo(getMyUid(), account.getRelationId());

                break;

            case ORG:

                AccountDataLoader.getOrgAccountInfo(getMyUid(), account.getRelationId(), TAG);

                break;

            case GROUP:

                AccountDataLoader.getGroupAccountInfo(getMyUid(), account.getRelationId());

                break;

            default:

                break;

        }

    }

    private void loadRecordList () {

        // Both calls key the list on the account's relation id. Type 0 fetches payments, and any
        // other value fetches activities.
        if(type == 0){ //缴费捐款

            ActivityApi.getSharePaymentListByOrgId(getMyUid(), account.getRelationId());

        } else {  //活动报名

            ActivityApi.getShareActivityListByOrgId(getMyUid(), account.getRelationId());

        }

    }

    private void bindItemClick () {

        adapter.setOnDonationClickListener(new DonationAdapter.OnDonationClickListener() {
            @Override
            public void onItemClick(BanlanceDef banlanceDef) {

                if(type == 0){ //缴费捐款
                    
                    // Payment items open with the order type ContributionOrder and activity items
                    // with SubscriptionOrder, each passed together with the account and the tapped
                    // item.
                    WalletTradingRecordActivity.start(WalletDonationActivity.this, account, banlanceDef, "ContributionOrder");

                } else {  //活动报名

                    WalletTradingRecordActivity.start(WalletDonationActivity.this, account, banlanceDef, "SubscriptionOrder");

                }

            }
        });

    }

    private void initData () {
        Intent intent = getIntent();

        account = (AccountInfoDef) intent.getSerializableExtra("weibang.intent.extra.ACCOUNT_INFO");

        type = intent.getIntExtra("type", 0);

        // A missing extra yields an empty account instead of null, so later calls on account do
        // not hit a null reference.
        if (account == null)
            account = new AccountInfoDef();
    }

    private void initView() {

        titleText = (TextView) findViewById(R.id.donation_title_tv);

        if(type == 0) {

            setHeaderText("缴费捐款");
            titleText.setText("缴费捐款");

        } else {

            setHeaderText("活动报名");
            titleText.setText("活动报名");

        }

        showHeaderBackBtn(true);

        moneyText = (TextView) findViewById(R.id.donation_money_tv);
        listView = (ListView) findViewById(R.id.donation_listview);
        emptyText = (TextView) findViewById(R.id.no_message_text);

        adapter = new DonationAdapter(this);

        listView.setAdapter(adapter);

        bindItemClick();

        showBalance();

    }

    private void showBalance() {

        // Nothing is written while the contribution balance is empty, so the text keeps its layout
        // default. Both balances are truncated to two decimals (8.999 shows as 8.99), and type
        // picks which one is displayed.
        if (account != null && !TextUtils.isEmpty(account.getContributionBalance())) {

            BigDecimal pd = (new BigDecimal(account.getContributionBalance())).setScale(2, BigDecimal.ROUND_DOWN);

            BigDecimal sb = (new BigDecimal(account.getSubscriptionBalance())).setScale(2, BigDecimal.ROUND_DOWN);

            if(type == 0) {

                moneyText.setText(pd.toString());

            } else {

                moneyText.setText(sb.toString());

            }

        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);

        // Registered before the first loads in onResume, so their responses reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        initData();

        initView();

    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread (WBEventBus event) {

        if (WBEventBus.WBEventOption.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID == event.getEventOption()) {

            // Failed responses and null data are ignored, leaving the list and the empty text as
            // they were.
            if (event.getCode() == 200) {

                if (event.getData() != null) {

                    ResBodyGetSharePaymentListByOrgId res = (ResBodyGetSharePaymentListByOrgId) event.getData();

                    showPaymentList(res);

                }

            }

        }

        if (WBEventBus.WBEventOption.SWG_GET_SHARE_ACTIVITY_LIST_BY_ORG_ID == event.getEventOption()) {

            if (event.getCode() == 200) {

                if (event.getData() != null) {

                    ResBodyGetShareActivityListByOrgId res = (ResBodyGetShareActivityListByOrgId) event.getData();

                    showActivityList(res);

                }

            }

        }

        // All three account kinds trigger the same refresh. The account is read back from the
        // database by relation id and type, and the balance is redrawn.
        if (WBEventBus.WBEventOption.WB_USER_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_ORG_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_GROUP_ACCOUNT_INFO == event.getEventOption()) {

            if (event.getCode() == 200) {

                if (account != null) {

                    account = AccountInfoDef.getDbAccountInfoDef(account.getRelationId(), account.getAccountType());

                }

                showBalance();

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so returning from the records screen
        // refreshes both the balance and the list.
        loadAccountDetail();
        loadRecordList();

    }

    /**
     * Callers pass the mode as type. The account goes under the same extra key that initData
     * reads.
     */
    public static void start (Activity context, AccountInfoDef accountInfoDef, int type) {

        Intent starter = new Intent(context, WalletDonationActivity.class);

        starter.putExtra("weibang.intent.extra.ACCOUNT_INFO", accountInfoDef);
        starter.putExtra("type", type);

        context.startActivity(starter);

    }

    private void showPaymentList (ResBodyGetSharePaymentListByOrgId res) {

        // Each payment becomes a BanlanceDef holding its id, title and balance. When the response
        // has no rows, only the empty text is shown and the adapter keeps its earlier rows.
        if(res != null && res.getData() != null && res.getData().getPaymentList().size() > 0){

            List<SharePayment> paylist = res.getData().getPaymentList();
            List<BanlanceDef> banlances = new ArrayList<>();

            for (int i = 0; i < paylist.size(); i++) {

                BanlanceDef ba = new BanlanceDef(paylist.get(i).getPaymentId(), paylist.get(i).getTitle(), paylist.get(i).getBalance());

                banlances.add(ba);

            }

            adapter.setData(banlances);

            emptyText.setVisibility(View.GONE);

        } else {

            emptyText.setVisibility(View.VISIBLE);

        }

    }

    private void showActivityList (ResBodyGetShareActivityListByOrgId res){

        // Same conversion as showPaymentList, but using activity ids instead of payment ids.
        if(res != null && res.getData() != null && res.getData().getActivityList().size() > 0){

            List<ShareActivity> actList = res.getData().getActivityList();
            List<BanlanceDef> banlances = new ArrayList<>();

            for (int i = 0; i < actList.size(); i++) {

                BanlanceDef ba = new BanlanceDef(actList.get(i).getActivityId(), actList.get(i).getTitle(), actList.get(i).getBalance());

                banlances.add(ba);

            }

            adapter.setData(banlances);

            emptyText.setVisibility(View.GONE);

        } else {

            emptyText.setVisibility(View.VISIBLE);

        }

    }

}
