/*
 * Tests WalletActivity against the server. A wallet is opened through an ActivityController so it
 * can be paused and resumed after the server's balance is changed directly; on resume the screen
 * reads the balance again. The first test sends an organisation's transfer through the target,
 * organisation-picker and transfer screens, first with a wrong pay password and then with the
 * right one. The second test transfers between two users and checks that pressing back returns to
 * the user's own wallet. Balances are compared as the screen's text with two decimals.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgListDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Looks up one of the signed-in user's organisations by exact name in local data and returns
     * null until it has synced; the test polls this for both names.
     */
    private static String orgId(String name) {
        for (OrgListDef org : OrgDataManager.getOrgList(UserSession.getMyUid())) {
            if (name.equals(org.getOrgName())) {
                return org.getOrgId();
            }
        }
        return null;
    }

    @Test
    public void theOrganisationsBalanceIsShownAndATransferMovesIt() throws Exception {
        driver.signIn("13700000301", "301301", "钱会计");
        // the two organisations of the user (creating them is OrgCreatorActivityTest's job)
        ContactDataHelper.createOrg("", "北区服务队", "北区青年服务队", "", "", "", "", 1, "", "");
        ContactDataHelper.createOrg("", "南区服务队", "南区青年服务队", "", "", "", "", 1, "", "");
        AppDriver.await("the organisations", () -> orgId("北区服务队") != null && orgId("南区服务队") != null);
        // Read once both organisations exist; the id serves as the account's relation id for every
        // later step.
        String north = orgId("北区服务队");

        // the organisation's wallet, opened as its detail page opens it
        Intent intent = new Intent(AppDriver.app(), WalletActivity.class)
                .putExtra("account_type", AccountInfoDef.AccountType.ORG.ordinal()).putExtra("opt_id", north);
        // A controller rather than a launch, so the test can pause and resume this same instance.
        ActivityController<WalletActivity> controller = driver.controller(WalletActivity.class, intent);
        WalletActivity wallet = controller.get();
        TextView balance = wallet.findViewById(R.id.wallet_balance_tv);
        // the screen shows 0.00 at once; the organisation's account is opened on the server by the screen's request
        AppDriver.await(wallet, "the balance", () -> "0.00".equals(balance.getText().toString())
                && AccountInfoDef.getDbAccountInfoDef(north, AccountInfoDef.AccountType.ORG) != null);

        // a charge of 10.00, settled on the server by the payment provider; the wallet shown again
        AppDriver.serverData("accounts.modify.settle", new JSONObject()
                .put("_where", new JSONObject().put("relation_id", north).put("account_type", AccountInfoDef.AccountType.ORG.ordinal()))
                .put("account_balance", "10.00").put("total_asset", "10.00"));
        // Pausing and resuming makes the wallet read its account again, which is how the settled
        // 10.00 reaches the balance text.
        controller.pause().resume();
        AppDriver.await(wallet, "the balance after the charge", () -> "10.00".equals(balance.getText().toString()));

        // 3.00 to the other organisation
        AppDriver.click(wallet, R.id.wallet_transfer_layout);
        WalletSelectTargetActivity target = driver.follow(WalletSelectTargetActivity.class);
        AppDriver.click(target, R.id.wallet_transfer_org_view);
        SelectOrgInListActivity orgs = driver.follow(SelectOrgInListActivity.class);
        AppDriver.await(orgs, "the organisations to pick from", () -> AppDriver.shown(orgs, "南区服务队"));
        // Ticks the checkbox in the row that shows this name; the header button then confirms the
        // pick.
        AppDriver.clickNear(orgs, "南区服务队", R.id.org_listview_item_cb);
        AppDriver.click(orgs, R.id.header_right_iv);
        WalletTransferActivity transfer = driver.follow(WalletTransferActivity.class);
        // The transfer screen opens with the charged balance as its usable balance.
        assertEquals("10.00", ((TextView) transfer.findViewById(R.id.wallet_transfer_usable_balance_tv)).getText().toString());
        AppDriver.type(transfer, R.id.wallet_transfer_amount_et, "3");
        // a wrong pay password: the server refuses it
        AppDriver.click(transfer, R.id.wallet_transfer_btn);
        // 000000 differs from 301301, the sign-in password that serves as the pay password, so the
        // server refuses it.
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "000000");
        AppDriver.clickText(transfer, "确定");
        AppDriver.awaitToast("密码错误");
        AppDriver.click(transfer, R.id.wallet_transfer_btn);
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "301301");
        AppDriver.clickText(transfer, "确定");
        AppDriver.await(transfer, "the transfer", () -> AppDriver.shown(transfer, "转账成功"));
        // 10.00 minus the 3.00 sent leaves 7.00 once the right password is accepted.
        assertEquals("7.00", ((TextView) transfer.findViewById(R.id.wallet_transfer_usable_balance_tv)).getText().toString());
    }

    @Test
    public void backAfterATransferReopensTheUsersOwnWallet() throws Exception {
        // The first sign-in is only to learn the payee's uid; the second makes the payer the
        // current user.
        driver.signIn("13700000303", "303303", "收钱人");
        String payee = UserSession.getMyUid();
        driver.signIn("13700000302", "302302", "转账人");
        String me = UserSession.getMyUid();
        ActivityController<WalletActivity> controller = driver.controller(WalletActivity.class, new Intent(AppDriver.app(),
                WalletActivity.class).putExtra("account_type", AccountInfoDef.AccountType.USER.ordinal()).putExtra("opt_id", me));
        WalletActivity wallet = controller.get();
        TextView balance = wallet.findViewById(R.id.wallet_balance_tv);
        AppDriver.await(wallet, "the balance", () -> "0.00".equals(balance.getText().toString())
                && AccountInfoDef.getDbAccountInfoDef(me, AccountInfoDef.AccountType.USER) != null);
        AppDriver.serverData("accounts.modify.settle", new JSONObject()
                .put("_where", new JSONObject().put("relation_id", me).put("account_type", AccountInfoDef.AccountType.USER.ordinal()))
                .put("account_balance", "10.00").put("total_asset", "10.00"));
        controller.pause().resume();
        AppDriver.await(wallet, "the balance after the charge", () -> "10.00".equals(balance.getText().toString()));

        // 3.00 to the payee, as the contact picker opens the transfer
        WalletTransferActivity.start(wallet, me, payee, "收钱人", AccountInfoDef.AccountType.USER.ordinal(),
                AccountInfoDef.AccountType.USER.ordinal());
        WalletTransferActivity transfer = driver.follow(WalletTransferActivity.class);
        AppDriver.type(transfer, R.id.wallet_transfer_amount_et, "3");
        AppDriver.click(transfer, R.id.wallet_transfer_btn);
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "302302");
        AppDriver.clickText(transfer, "确定");
        AppDriver.await(transfer, "the transfer", () -> AppDriver.shown(transfer, "转账成功"));

        // Back from the finished transfer must open a wallet titled as the user's own that shows
        // 7.00 after the 3.00 left it.
        transfer.onBackPressed();
        WalletActivity again = driver.follow(WalletActivity.class);
        assertEquals("我的钱包", ((TextView) again.findViewById(R.id.header_title)).getText().toString());
        TextView left = again.findViewById(R.id.wallet_balance_tv);
        AppDriver.await(again, "the balance after the transfer", () -> "7.00".equals(left.getText().toString()));
    }
}
