/*
 * Checks that failures in data-layer requests reach the screens as each screen's own message. Both
 * tests sign in through the app driver, then drive real activities with clicks and typed input
 * while the test server answers. In the first test the server is stopped instead. The teardown
 * starts the server again, so tests after the stopped one find it running.
 */
package com.youth.weibang.data;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.pomelo.ws.WsService1;
import com.youth.weibang.ui.GroupCreateActivity;
import com.youth.weibang.ui.WalletTransferActivity;
import com.youth.weibang.def.AccountInfoDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Error codes of the data layer's requests reaching the screens, which show their own messages. */
@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        // Restarted after every test, since the first test stops it.
        AppDriver.startServer();
    }

    @Test
    public void withoutTheServerACreateFailsWithTheScreensMessage() {
        driver.signIn("13700000901", "err901", "郑同学");
        AppDriver.stopServer();
        // Waits until the socket client notices the closed server, so the create request is made
        // while disconnected.
        AppDriver.await("the client to see the server gone", () -> !WsService1.getInstance().isConnected());

        GroupCreateActivity create = driver.launch(GroupCreateActivity.class,
                new Intent(AppDriver.app(), GroupCreateActivity.class));
        // A group name is entered so the create click has something to submit.
        driver.input(create, create.findViewById(R.id.group_create_edit_name_layout), "读书会");
        // The header's right icon submits the new group.
        AppDriver.click(create, R.id.header_right_iv);
        AppDriver.awaitToast("创建群组失败");
        // After the failure message, the screen closes itself.
        assertTrue(create.isFinishing());
    }

    @Test
    public void aRefusedPayPasswordIsTheScreensWrongPassword() throws Exception {
        driver.signIn("13700000911", "911911", "钱同学");
        // the account holds 5.00 (a charge the payment provider settled)
        AccountDataLoader.getUserAccountInfo(UserSession.getMyUid(), UserSession.getMyUid());
        // The account is ready once its row in the local database has a non-empty account id.
        AppDriver.await("the account", () -> !AccountInfoDef.getDbAccountInfoDef(UserSession.getMyUid(),
                AccountInfoDef.AccountType.USER).getAccountId().isEmpty());
        // The settle write targets the user's own account row by relation id and account-type
        // ordinal, and sets both the balance and the total asset to 5.00.
        AppDriver.serverData("accounts.modify.settle", new JSONObject()
                .put("_where", new JSONObject().put("relation_id", UserSession.getMyUid())
                        .put("account_type", AccountInfoDef.AccountType.USER.ordinal()))
                .put("account_balance", "5.00").put("total_asset", "5.00"));

        // a transfer to a contact as the contacts picker starts it, with another pay password
        WalletTransferActivity.start(driver.host(), UserSession.getMyUid(), "someone", "某人",
                AccountInfoDef.AccountType.USER.ordinal(), AccountInfoDef.AccountType.USER.ordinal());
        WalletTransferActivity transfer = driver.follow(WalletTransferActivity.class);
        // Seeing 5.00 on screen shows that the settled balance reached the transfer screen before
        // the amount is typed.
        AppDriver.await(transfer, "the usable balance", () -> AppDriver.shown(transfer, "5.00"));
        AppDriver.type(transfer, R.id.wallet_transfer_amount_et, "1");
        AppDriver.click(transfer, R.id.wallet_transfer_btn);
        // The pay password is typed into the input dialog that the transfer button opened.
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "123456");
        AppDriver.clickText(transfer, "确定");
        // The server refuses the password, and the screen reports this with its own wrong-password
        // message.
        AppDriver.awaitToast("密码错误");
    }
}
