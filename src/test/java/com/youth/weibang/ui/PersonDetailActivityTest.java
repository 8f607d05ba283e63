package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.UIHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A person's detail page (PersonDetailActivity): the person shown, a friend request with its reason, a chat. */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {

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
    public void theDetailShowsThePersonSendsAFriendRequestAndOpensTheChat() throws Exception {
        driver.signIn("15120000051", "person51", "欧阳明");
        String other = UserSession.getMyUid();
        driver.signIn("15120000052", "person52", "小周");

        // as a chat's avatar opens it
        UIHelper.startNewPersonDetail(driver.host(), other, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        PersonDetailActivity detail = driver.follow(PersonDetailActivity.class);
        AppDriver.await(detail, "the person's name", () -> AppDriver.shown(detail, "欧阳明"));

        ChatScreens.headerMenu(detail, "邀请加为好友");
        Dialog dialog = AppDriver.latestDialog();
        assertEquals("小周，想加你为好友。", ((android.widget.TextView) dialog.findViewById(R.id.dialog_add_friend_editer)).getText().toString());
        AppDriver.type(dialog, R.id.dialog_add_friend_editer, "我们在青年志愿服务队一起参加过很多次活动，周末还一起去过敬老院，想加你为好友");
        AppDriver.awaitToast("申请理由最多为30个字");
        AppDriver.type(dialog, R.id.dialog_add_friend_editer, "我是志愿队的小周");
        dialog.findViewById(R.id.dialog_add_friend_sure_btn).performClick();
        AppDriver.await(detail, "the request on the server", () -> {
            try {
                JSONArray sent = (JSONArray) AppDriver.serverData("friendapplys.list.sent", DataRequest.body("toUid", other));
                return sent.length() == 1 && "我是志愿队的小周".equals(sent.optJSONObject(0).optString("content"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        AppDriver.click(detail, R.id.person_detail_msg_layout);
        assertEquals(other, driver.awaitStarted(O2OSessionActivity1.class).getStringExtra("weibang.intent.action.USER_ID"));
    }

    @Test
    public void anOrgUserSeesNoLabelsOfAPersonOutsideOrgsWhenTheDetailReloads() throws Exception {
        driver.signIn("15120000053", "person53", "老李");
        String other = UserSession.getMyUid();
        LabelDataManager.addLabel(LabelType.HOBBY, "摄影");
        AppDriver.await("the label", () -> LabelDataManager.getLabelRelations("", LabelType.HOBBY).size() == 1);
        AppDriver.serverData("users.modify.profile", new JSONObject().put("_where", new JSONObject().put("uid", other))
                .put("profession", "摄影师"));
        driver.signIn("15120000054", "person54", "小陈");
        UserInfoDef me = UserManager.getMyUserInfo();
        me.setIsOrg(1);
        UserInfoDef.saveSafely(me);

        UIHelper.startNewPersonDetail(driver.host(), other, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        PersonDetailActivity detail = driver.follow(PersonDetailActivity.class);
        AppDriver.await(detail, "the reloaded detail", () -> AppDriver.shown(detail, "摄影师"));
        assertEquals(View.GONE, detail.findViewById(R.id.person_detial_hobby_lable_layout).getVisibility());
    }
}
