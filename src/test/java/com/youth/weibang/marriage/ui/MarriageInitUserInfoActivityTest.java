package com.youth.weibang.marriage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.marriage.ui.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The first marriage profile: nickname, city, company and sex, one screen each, then the dating home. */
@RunWith(RobolectricTestRunner.class)
public class MarriageInitUserInfoActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13818000001", "pw123456", "小王");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static JSONObject node(String id, String name, JSONObject... childs) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("childs", new JSONArray(childs));
    }

    private static JSONObject attr(String key, String name, String value) throws Exception {
        return new JSONObject().put("attrKey", key).put("attrName", name).put("attrValue", value);
    }

    /** Scrolls the wheel to position and lets go, as a finger does. */
    private static void pick(WheelView wheel, int position) {
        wheel.scrollTo(0, position * Math.round(40 * wheel.getResources().getDisplayMetrics().density));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void eachAttributeGetsItsScreenAndTheProfileIsSubmitted() throws Exception {
        String uid = UserSession.getMyUid();
        AppDriver.serverData("administrations.create.region", new JSONObject().put("kind", "administration")
                .put("data", new JSONArray().put(node("33", "浙江", node("3301", "杭州", node("330106", "西湖区"))))
                        .put(node("32", "江苏", node("3201", "南京", node("320102", "玄武区"), node("320104", "秦淮区"))))));
        JSONObject company = attr("company", "单位", "").put("attrCompanySwitchRule", new JSONObject().put("selects",
                new JSONArray().put(new JSONObject().put("key", "c1").put("value", "甲公司"))
                        .put(new JSONObject().put("key", "c2").put("value", "乙公司"))));
        AppDriver.serverData("marriageusers.create.init", new JSONObject().put("uid", uid).put("img1", "")
                .put("attrs", new JSONArray().put(attr("myNickname", "昵称", "小王")).put(attr("myCity", "所在地", ""))
                        .put(company).put(attr("mySex", "性别", "")).put(attr("height", "身高", "175"))));

        MarriageInitUserInfoActivity.start(driver.host(), "enter", "menu");
        MarriageInitUserInfoActivity init = driver.follow(MarriageInitUserInfoActivity.class);
        assertEquals("青春有约", ((TextView) init.findViewById(R.id.header_title)).getText().toString());
        AppDriver.await("the attributes", () -> ReflectionHelpers.getField(init, "userBean") != null);
        AppDriver.click(init, R.id.marriage_init_uesr_newxt_btn);

        // the nickname may not be left empty
        MarriageSelectAvatarActivity name = driver.follow(MarriageSelectAvatarActivity.class);
        assertEquals("小王", ((TextView) name.findViewById(R.id.marriage_select_avatar_nickname_et)).getText().toString());
        AppDriver.type(name, R.id.marriage_select_avatar_nickname_et, " ");
        AppDriver.click(name, R.id.marriage_select_avatar_next);
        AppDriver.awaitToast("请输入昵称");
        AppDriver.type(name, R.id.marriage_select_avatar_nickname_et, "阿明");
        AppDriver.click(name, R.id.marriage_select_avatar_next);

        MarriageSelectCityAvtivity city = driver.follow(MarriageSelectCityAvtivity.class);
        assertEquals("所在地", ((TextView) city.findViewById(R.id.marriage_select_city_title)).getText().toString());
        AppDriver.await("the regions", () -> AppDriver.shown(city, "江苏"));
        pick(city.findViewById(R.id.options1), 1);
        pick(city.findViewById(R.id.options3), 1);
        AppDriver.click(city, R.id.marriage_select_city_next);

        MarriageSelectCompanyActivity unit = driver.follow(MarriageSelectCompanyActivity.class);
        assertTrue(AppDriver.shown(unit, "甲公司"));
        pick(unit.findViewById(R.id.options), 1);
        AppDriver.click(unit, R.id.marriage_select_company_next);

        MarriageSelectSexAvtivity sex = driver.follow(MarriageSelectSexAvtivity.class);
        assertEquals("完成，开始体验", ((TextView) sex.findViewById(R.id.marriage_select_sex_next_tv)).getText().toString());
        AppDriver.click(sex, R.id.marriage_init_uesr_sex_male_ptv);
        AppDriver.click(sex, R.id.marriage_select_sex_next_tv);

        driver.awaitStarted(MarriageDatingActivity.class);
        assertTrue(PrefsHelper.getBoolean(sex, PrefsHelper.PREFS_NAME, "isUsedMarriage"));
        String sent = ((JSONObject) AppDriver.serverData("marriageusers.get.mine", new JSONObject().put("uid", uid)))
                .getString("attrs");
        for (String value : new String[]{"阿明", "江苏,南京,秦淮区", "\"c2\"", "乙公司", "男", "175"}) {
            assertTrue(value + " in " + sent, sent.contains(value));
        }

        // opened again, the screen reads back the profile just kept
        MarriageInitUserInfoActivity.start(driver.host(), "enter", "menu");
        MarriageInitUserInfoActivity again = driver.follow(MarriageInitUserInfoActivity.class);
        AppDriver.await("the attributes kept", () -> ReflectionHelpers.getField(again, "userBean") != null);
        java.util.List<?> kept = ((com.youth.weibang.marriage.internal.model.InitUserBean)
                ReflectionHelpers.getField(again, "userBean")).getAttrs();
        assertEquals(4, kept == null ? 0 : kept.size());
    }

    /** A kept second city, then another province and only its district wheel turned: that province's district is kept. */
    @Test
    public void aDistrictPickedAfterAProvinceChangeIsOfTheNewProvince() throws Exception {
        driver.signIn("13818000012", "pw123456", "小吴");
        String uid = UserSession.getMyUid();
        // the regions of the test above, with a second city in 江苏 and a second district in 杭州 (the server keeps one list)
        JSONArray regions = new JSONArray().put(node("33", "浙江", node("3301", "杭州", node("330106", "西湖区"), node("330102", "上城区"))))
                .put(node("32", "江苏", node("3201", "南京", node("320102", "玄武区"), node("320104", "秦淮区")),
                        node("3205", "苏州", node("320508", "姑苏区"))));
        AppDriver.serverData("administrations.create.region", new JSONObject().put("kind", "administration").put("data", regions));
        AppDriver.serverData("administrations.modify.region", new JSONObject().put("data", regions)
                .put("_where", new JSONObject().put("kind", "administration")));
        AppDriver.serverData("marriageusers.create.init", new JSONObject().put("uid", uid).put("img1", "")
                .put("attrs", new JSONArray().put(attr("myCity", "所在地", "江苏,苏州,姑苏区"))));

        MarriageInitUserInfoActivity.start(driver.host(), "enter", "menu");
        MarriageInitUserInfoActivity init = driver.follow(MarriageInitUserInfoActivity.class);
        AppDriver.await("the attributes", () -> ReflectionHelpers.getField(init, "userBean") != null);
        AppDriver.click(init, R.id.marriage_init_uesr_newxt_btn);

        MarriageSelectCityAvtivity city = driver.follow(MarriageSelectCityAvtivity.class);
        AppDriver.await("the regions", () -> AppDriver.shown(city, "姑苏区"));
        pick(city.findViewById(R.id.options1), 0);
        pick(city.findViewById(R.id.options3), 1);
        AppDriver.click(city, R.id.marriage_select_city_next);

        driver.awaitStarted(MarriageDatingActivity.class);
        String sent = ((JSONObject) AppDriver.serverData("marriageusers.get.mine", new JSONObject().put("uid", uid)))
                .getString("attrs");
        assertTrue(sent, sent.contains("浙江,杭州,上城区"));
    }

    @Test
    public void withNoAttributeScreensTheProfileIsSubmittedFromTheFirstScreen() throws Exception {
        driver.signIn("13818000011", "pw123456", "小周");
        String uid = UserSession.getMyUid();
        AppDriver.serverData("marriageusers.create.init", new JSONObject().put("uid", uid).put("img1", "")
                .put("attrs", new JSONArray().put(attr("height", "身高", "175"))));

        MarriageInitUserInfoActivity.start(driver.host(), "enter", "menu");
        MarriageInitUserInfoActivity init = driver.follow(MarriageInitUserInfoActivity.class);
        AppDriver.await("the attributes", () -> ReflectionHelpers.getField(init, "userBean") != null);
        AppDriver.click(init, R.id.marriage_init_uesr_newxt_btn);

        driver.awaitStarted(MarriageDatingActivity.class);
        assertFalse("the first screen stays for the reply", init.isFinishing());
        String sent = ((JSONObject) AppDriver.serverData("marriageusers.get.mine", new JSONObject().put("uid", uid)))
                .getString("attrs");
        assertTrue(sent, sent.contains("175"));
    }
}
