package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.pomelo.ws.WsService1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in management of a sign-up notice: the signed-up and the walk-in users the server kept, signing one in for
 * them, scanning a member's code; and the scan result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSigninManageActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static String phone(String phone) {
        return Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
    }

    private static JSONArray signins(String signupId) throws Exception {
        return (JSONArray) AppDriver.serverData("signinUsers.list.signins", new JSONObject().put("signup_id", signupId));
    }

    @Test
    public void theManagerSignsInASignedUpUserAndScansACode() throws Exception {
        driver.signIn("15020000011", "sign011", "签到管理员");
        String signup = "signup-" + UserSession.getMyUid();
        AppDriver.serverData("signupUsers.add.signup", new JSONObject().put("signup_id", signup).put("my_uid", "u-a")
                .put("nickname", "甲同学").put("phone", phone("15020000012")));
        AppDriver.serverData("signupUsers.add.signup", new JSONObject().put("signup_id", signup).put("my_uid", "u-b")
                .put("nickname", "乙同学").put("phone", phone("15020000013")));
        AppDriver.serverData("signinUsers.add.signin", new JSONObject().put("signup_id", signup).put("my_uid", "u-c")
                .put("nickname", "丙同学").put("phone", phone("15020000014")));

        NoticeSigninManageActivity.start(driver.host(), signup, signup, "org-1");
        NoticeSigninManageActivity manage = driver.follow(NoticeSigninManageActivity.class);
        AppDriver.await(manage, "the users", () -> AppDriver.shown(manage, "甲同学"));
        TextView left = manage.findViewById(R.id.notice_signin_manage_left_title);
        TextView right = manage.findViewById(R.id.notice_signin_manage_right_title);
        assertEquals("0/2)", left.getText().toString());
        assertEquals("1/1)", right.getText().toString());

        AppDriver.clickNear(manage, "甲同学", R.id.signin_user_manage_item_btn);
        AppDriver.await(manage, "the sign-in counted", () -> "1/2)".equals(left.getText().toString()));
        JSONArray signins = signins(signup);
        assertEquals(2, signins.length());
        assertEquals("u-a", signins.getJSONObject(1).optString("my_uid"));

        // a member's code, scanned with the header's scan button
        AppDriver.serverData("qrcodes.add.code", new JSONObject().put("qr_code", "wb-signup-code-1").put("kind", "signup")
                .put("uid", "u-b"));
        AppDriver.click(manage, R.id.header_right_iv);
        Intent scan = driver.awaitStarted(CaptureActivity.class);
        shadowOf(manage).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("output", "wb-signup-code-1"));
        NoticeSignInScanResultActivity result = driver.follow(NoticeSignInScanResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.signin_scan_result_sure_btn).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.signin_scan_result_btns_layout).getVisibility());
    }

    @Test
    public void aSignInThatFailedLeavesTheUserToSignIn() throws Exception {
        driver.signIn("15020000017", "sign017", "签到管理员");
        String signup = "signup-" + UserSession.getMyUid();
        AppDriver.serverData("signupUsers.add.signup", new JSONObject().put("signup_id", signup).put("my_uid", "u-e")
                .put("nickname", "戊同学").put("phone", phone("15020000018")));
        NoticeSigninManageActivity.start(driver.host(), signup, signup, "org-3");
        NoticeSigninManageActivity manage = driver.follow(NoticeSigninManageActivity.class);
        AppDriver.await(manage, "the users", () -> AppDriver.shown(manage, "戊同学"));

        AppDriver.stopServer();
        AppDriver.await("the client to see the server gone", () -> !WsService1.getInstance().isConnected());
        AppDriver.clickNear(manage, "戊同学", R.id.signin_user_manage_item_btn);
        AppDriver.awaitToast("网络连接失败");
        View row = (View) AppDriver.findText(manage.getWindow().getDecorView(), "戊同学").getParent();
        assertTrue(row.findViewById(R.id.signin_user_manage_item_btn).hasOnClickListeners());
    }

    @Test
    public void theScanResultAsksAboutAUserNotSignedUpAndSignsThemIn() throws Exception {
        driver.signIn("15020000015", "sign015", "签到员");
        String signup = "signup-" + UserSession.getMyUid();
        QRActionDef select = QRActionDef.parseBaseObject(new JSONObject().put("action_type", "SignupManagerReplaceUserSigninSelect")
                .put("uid", "u-d").put("phone", phone("15020000016")));
        NoticeSignInScanResultActivity.launch(driver.host(), select, signup, signup, "org-2");
        NoticeSignInScanResultActivity question = driver.follow(NoticeSignInScanResultActivity.class);
        TextView desc = question.findViewById(R.id.signin_scan_result_desc_tv);
        assertTrue(desc.getText().toString(), desc.getText().toString().endsWith("并未报名，是否报名并签到？"));
        assertEquals(View.VISIBLE, question.findViewById(R.id.signin_scan_result_btns_layout).getVisibility());

        AppDriver.click(question, R.id.signin_scan_result_yes_btn);
        AppDriver.await(question, "the sign-in", () -> desc.getText().toString().endsWith("已报名并签到成功"));
        assertEquals("u-d", signins(signup).getJSONObject(0).optString("my_uid"));

        // a code the server could not take
        QRActionDef lost = QRActionDef.parseBaseObject(new JSONObject().put("action_type", "SignupManagerReplaceUserSigninLose"));
        NoticeSignInScanResultActivity.launch(driver.host(), lost, signup, signup, "org-2");
        NoticeSignInScanResultActivity failed = driver.follow(NoticeSignInScanResultActivity.class);
        assertEquals("", ((TextView) failed.findViewById(R.id.signin_scan_result_desc_tv)).getText().toString());
        assertEquals(View.GONE, failed.findViewById(R.id.signin_scan_result_btns_layout).getVisibility());
    }
}
