package com.youth.weibang.zqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgNoticeBoardListDef1.NoticeBoardLevel;
import com.youth.weibang.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The video player: a video notice opened as the app's openers open it shows its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayingActivityTest {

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
    public void aVideoNoticeOpenedByOpenVideoLiveShowsItsPage() throws Exception {
        driver.signIn("13815000001", "video001", "放映员");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "青年影视社", "青年影视社", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        DataManager.sendVideoNoticeBoard(orgId, "", "团课视频第一讲", "", "http://v.example.org/a.mp4", "第一讲的内容",
                "", true, NoticeBoardLevel.NONE, 0, null, "", false, "", "", false, 0);
        JSONArray[] notices = new JSONArray[1];
        AppDriver.await("the notice on the server", () -> {
            try {
                notices[0] = (JSONArray) AppDriver.serverData("notices.list.orgNotices", new JSONObject().put("org_id", orgId));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return notices[0].length() > 0;
        });
        String noticeId = notices[0].getJSONObject(0).getString("org_notice_board_id");

        AppConfig.openVideoLive(driver.host(), orgId, noticeId);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "the video's page", () -> AppDriver.shown(page, "团课视频第一讲"));
        assertEquals("团课视频第一讲", ((TextView) page.findViewById(R.id.video_detail_tab_video_title)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
