/*
 * Checks what AccountBindingActivity shows for each WeChat binding state kept on the server. The
 * test changes the user's bind record through serverData between openings, and opens a new screen
 * each time, so every screen reads the current state. The steps run in order: no record, a record
 * without a unionid, one with a unionid but no openid, and one with both.
 */
package com.youth.weibang.ui.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding the account to the WeChat public account (AccountBindingActivity): what the screen shows for each
 * bind state the server keeps. No WeChat app is installed here, so an authorisation it needs fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingActivityTest {

    /**
     * Made fresh in setUp and destroyed in tearDown.
     */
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
     * Starts the screen from the host and returns the instance that was launched, so each call
     * reads the server state as it is then.
     */
    private AccountBindingActivity open() {
        AccountBindingActivity.start(driver.host());
        return driver.follow(AccountBindingActivity.class);
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE give false.
     */
    private static boolean showing(AccountBindingActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theScreenShowsTheBindStateAndNeedsWeChatToAuthorise() throws Exception {
        driver.signIn("15120000081", "bind81", "小孙");
        String me = UserSession.getMyUid();

        // no bind kept for the user
        AccountBindingActivity none = open();
        AppDriver.await(none, "the failure", () -> AppDriver.shown(none, "绑定失败"));

        // kept, but not authorised yet: the authorisation needs the WeChat app
        AppDriver.serverData("wxbinds.add.bind", DataRequest.body("uid", me, "wxUserBind", DataRequest.body("unionid", ""),
                "title", "微邦公众号", "text", "扫码关注后可收到活动提醒", "qrCode", "http://127.0.0.1:9/qr.png"));
        AccountBindingActivity unauthorised = open();
        AppDriver.awaitToast("您还没有安装微信");
        assertTrue(AppDriver.shown(unauthorised, "绑定失败"));

        // authorised, not following: the public account's QR code to follow it
        AppDriver.serverData("wxbinds.modify.bind", DataRequest.body("_where", DataRequest.body("uid", me),
                "wxUserBind", DataRequest.body("unionid", "union-81", "openid", "")));
        AccountBindingActivity notFollowing = open();
        AppDriver.await(notFollowing, "the account to follow", () -> AppDriver.shown(notFollowing, "微邦公众号"));
        assertTrue(showing(notFollowing, R.id.not_followed_public_account_layout));
        assertEquals(View.GONE, notFollowing.findViewById(R.id.followed_public_account_layout).getVisibility());

        // following
        AppDriver.serverData("wxbinds.modify.bind", DataRequest.body("_where", DataRequest.body("uid", me),
                "wxUserBind", DataRequest.body("unionid", "union-81", "openid", "open-81"), "title", "已关注微邦公众号"));
        AccountBindingActivity following = open();
        AppDriver.await(following, "the followed state", () -> AppDriver.shown(following, "已关注微邦公众号"));
        assertTrue(showing(following, R.id.followed_public_account_layout));
    }
}
