/*
 * Shows an account's total assets, split into available balance, donation, subscription and any
 * remaining "other" amount, with a PropertyCircleView chart. The AccountInfoDef comes from the
 * intent and is drawn once in initView. Each onResume asks the server for fresh user, org or group
 * account info, depending on the account type. When a matching success event arrives, the account
 * is reloaded from the local database and the figures are redrawn. The balance, donation and
 * subscription rows open their detail screens, passing the current accountInfo.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.widget.PropertyCircleView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

import timber.log.Timber;

/**
 * 账户总资产
 */

public class WalletOrgTotalProperty extends BaseActivity{

    /**
     * Returned by getKey, and also passed as the request key when org account info is fetched.
     */
    public static final String pageKey = LoginUserInfoSettingsActivity.class.getSimpleName();
    private PropertyCircleView circleView;
    private TextView balanceTv;
    private TextView donationTv;
    private TextView subscriptionTv;
    private TextView otherTv;
    private LinearLayout donationLayout;
    private LinearLayout balanceLayout;
    private LinearLayout subscriptionLayout;
    private LinearLayout otherLayout;
    private LinearLayout otherTitleLayout;

    /**
     * Starts as the intent's account, or an empty one. It is replaced by the database copy, looked
     * up by relation id and type, after each successful account-info event.
     */
    private AccountInfoDef accountInfo;

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_org_total_property);
        // Registered before onResume's request goes out, so the reply event is received.
        EventBus.getDefault().register(this);
        readAccountInfo();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        // Any of the user, org or group account-info events with code 200 triggers a refresh. The
        // event type is not matched against this page's account type.
        if ((WBEventBus.WBEventOption.WB_USER_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_ORG_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_GROUP_ACCOUNT_INFO == event.getEventOption())
                && event.getCode() == 200) {
            if (accountInfo != null) {
                accountInfo = AccountInfoDef.getDbAccountInfoDef(accountInfo.getRelationId(), accountInfo.getAccountType());
            }
            refreshBalances();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the figures refresh after returning from a detail screen.
        requestAccountData();
    }

    /**
     * Picks the loader call from the account type. Only the org request carries pageKey; user and
     * group requests take just the uid and relation id.
     */
    private void requestAccountData() {
        AccountInfoDef.AccountType accountType = AccountInfoDef.AccountType.getType(accountInfo.getAccountType());
        switch (accountType) {
            case USER:
                AccountDataLoader.getUserAccountInfo(getMyUid(), accountInfo.getRelationId());
                break;
            case ORG:
                AccountDataLoader.getOrgAccountInfo(getMyUid(), accountInfo.getRelationId(), pageKey);
                break;
            case GROUP:
                AccountDataLoader.getGroupAccountInfo(getMyUid(), accountInfo.getRelationId());
                break;
        }
    }

    /**
     * Builds the "可用余额" (available balance) header that the trading-record screen receives, using
     * the current accountInfo's balance as a double.
     */
    private BanlanceDef buildBalanceDef() {
        Timber.i("getSharePaymentDef >>> getAccountBalanceDouble = %s", accountInfo.getAccountBalanceDouble());
        BanlanceDef banlanceDef = new BanlanceDef("", "", 0.0D);
        String name = "可用余额";
        banlanceDef.setTitle(name);
        banlanceDef.setBanlance(accountInfo.getAccountBalanceDouble());
        return banlanceDef;
    }

    private void readAccountInfo() {
        AccountInfoDef defaultDef = (AccountInfoDef) getIntent().getSerializableExtra("weibang.intent.extra.ACCOUNT_INFO");
        // The empty fallback keeps requestAccountData and refreshBalances working on getters when
        // no account extra was passed.
        accountInfo = defaultDef != null ? defaultDef : new AccountInfoDef();
    }

    private void initView() {
        setHeaderText("总资产");
        showHeaderBackBtn(true);
        circleView = (PropertyCircleView) findViewById(R.id.property_circle_view);
        balanceTv = (TextView) findViewById(R.id.property_blance);
        donationTv = (TextView) findViewById(R.id.property_donation);
        subscriptionTv = (TextView) findViewById(R.id.property_subscription);
        otherTv = (TextView) findViewById(R.id.property_other);

        donationLayout = (LinearLayout) findViewById(R.id.property_donation_layout);
        balanceLayout = (LinearLayout) findViewById(R.id.property_blance_layout);
        subscriptionLayout = (LinearLayout) findViewById(R.id.property_subscription_layout);
        otherLayout = (LinearLayout) findViewById(R.id.property_other_layout);
        otherTitleLayout = (LinearLayout) findViewById(R.id.property_other_title_layout);
        // Donation and subscription open the same screen, told apart by mode 0 for donation and 1
        // for subscription.
        donationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletDonationActivity.start(WalletOrgTotalProperty.this, accountInfo, 0);
            }
        });

        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance row opens the trading-record list filtered with the
                // "CanUseBalanceOrder" tag.
                WalletTradingRecordActivity.start(WalletOrgTotalProperty.this, accountInfo, buildBalanceDef(), "CanUseBalanceOrder");
            }
        });

        subscriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletDonationActivity.start(WalletOrgTotalProperty.this, accountInfo, 1);
            }
        });

        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // First draw uses the intent's data, before any server response arrives.
        refreshBalances();
    }

    private void refreshBalances() {

        Timber.i("setAccountBalance >>> ");

        if (accountInfo != null) {

            // All four figures are truncated to two decimals with RoundingMode.DOWN, e.g. 100.009
            // becomes 100.00, so the "other" difference below is computed on the displayed values.
            BigDecimal total           = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, RoundingMode.DOWN);
            BigDecimal balance         = new BigDecimal(accountInfo.getAccountBalance()).setScale(2, RoundingMode.DOWN);
            BigDecimal donationBalance = new BigDecimal(accountInfo.getContributionBalance()).setScale(2, RoundingMode.DOWN);
            BigDecimal subscriptionBalance = new BigDecimal(accountInfo.getSubscriptionBalance()).setScale(2, RoundingMode.DOWN);

            Timber.i("setAccountBalance >>>total.>>%s balance>>>%s  donation>>>%s, subscription>>>%s", total, balance, donationBalance, subscriptionBalance);

            // The chart receives the total and three parts; the order of the arguments is total,
            // donation, subscription, balance.
            circleView.setMiddleAngle(total, donationBalance, subscriptionBalance, balance);
            balanceTv.setText(balance.toString());
            donationTv.setText(donationBalance.toString());
            subscriptionTv.setText(subscriptionBalance.toString());
            // 总资产大于各项之和时显示"其他"
            if (total.compareTo(balance.add(donationBalance).add(subscriptionBalance)) == 1) {
                // Example: total 100.00 with balance 50.00, donation 20.00 and subscription 10.00
                // sums to 80.00, so "other" shows 20.00. An equal or smaller total hides both the
                // "other" rows.
                otherLayout.setVisibility(View.VISIBLE);
                otherTv.setText(total.subtract(balance).subtract(donationBalance).subtract(subscriptionBalance).toString());
                otherTitleLayout.setVisibility(View.VISIBLE);
            } else {
                otherLayout.setVisibility(View.GONE);
                otherTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Carries the account under the same extra key that readAccountInfo reads.
     */
    public static void start(Activity activity, AccountInfoDef accountInfo) {

        Intent it = new Intent(activity, WalletOrgTotalProperty.class);
        it.putExtra("weibang.intent.extra.ACCOUNT_INFO", accountInfo);
        activity.startActivity(it);
    }
}
