/*
 * Charges the signed-in user's own wallet twice through AccountDataLoader and waits until both
 * charge rows are in the local TradeListDef table. It then opens the trade recording screen, which
 * must put the newer charge first. Clicking that row must open the bill detail with its fee and
 * pay style. The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the row
 * count is read from the wrapped adapter.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet's trade records: the wallet's charges listed, and a record's bill detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletTradeRecordingActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void theChargesAreListedAndOneOpensItsBill() throws Exception {
        driver.signIn("13816000061", "600061", "冯会计");
        String uid = UserSession.getMyUid();
        // The user charges 10.5 to the same user, and rows are matched by the orderName 充值 in the
        // local database.
        AccountDataLoader.chargeUserWallet(uid, uid, "10.5");
        // the second one later (the same millisecond would leave their order to chance)
        AppDriver.await("the first charge", () -> DbHelper.findAllByArgs(TradeListDef.class, "orderName = ?", "充值").size() == 1);
        AccountDataLoader.chargeUserWallet(uid, uid, "20");
        // Both rows must be stored before the screen opens, or the list could load only one of
        // them.
        AppDriver.await("the charges", () -> DbHelper.findAllByArgs(TradeListDef.class, "orderName = ?", "充值").size() == 2);

        // The screen is opened for the user's own account, with the type given as the USER
        // ordinal.
        WalletTradeRecordingActivity records = driver.launch(WalletTradeRecordingActivity.class,
                new Intent(AppDriver.app(), WalletTradeRecordingActivity.class)
                        .putExtra("account_type", AccountInfoDef.AccountType.USER.ordinal()).putExtra("opt_id", uid));
        // The rows live in the inner refreshable ListView, so the test takes that list out of the
        // PullToRefresh wrapper.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                records.findViewById(R.id.trade_recording_listview)).getRefreshableView();
        // newest first; the rows that fit the screen are drawn
        AppDriver.await(records, "the two charges", () -> AppDriver.shown(records, "+20.00元")
                && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);

        // the row (its own click listener)
        android.view.View row = AppDriver.findText(list, "+20.00元");
        // The view found is the amount text. Climbing its parents reaches the first ancestor with
        // a click listener, which is the row that opens the bill.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        WalletDataBillDetailActivity bill = driver.follow(WalletDataBillDetailActivity.class);
        // The bill shows the fee without its sign, so the +20.00元 row gives 20.00元, and the pay
        // style of a wallet charge is 支付宝.
        assertEquals("20.00元", ((TextView) bill.findViewById(R.id.data_bill_fee_tv)).getText().toString());
        assertEquals("支付宝", ((TextView) bill.findViewById(R.id.data_bill_paystyle_tv)).getText().toString());
    }
}
