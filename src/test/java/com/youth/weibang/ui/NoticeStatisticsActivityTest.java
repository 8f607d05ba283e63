package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The read statistics of a notice, by direct lower organisation. */
@RunWith(RobolectricTestRunner.class)
public class NoticeStatisticsActivityTest {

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
    public void aKeyPressedAsALongerListArrivesKeepsThePage() throws Exception {
        driver.signIn("13812000932", "stat932", "统计员");
        addLowerOrg("statEast", "城东支部");
        addLowerOrg("statWest", "城西支部");
        NoticeStatisticsActivity.start(driver.host(), "statOrg", "statNotice", 0, 0);
        NoticeStatisticsActivity statistics = driver.follow(NoticeStatisticsActivity.class);
        AppDriver.await(statistics, "the lower organisations", () -> AppDriver.shown(statistics, "城西支部"));

        addLowerOrg("statSouth", "城南支部");
        ListView list = statistics.findViewById(R.id.notice_statis_under_listview);
        ContactDataHelper.getNoticeStatisticsByDirectOrg("statOrg", "statNotice");
        // the reply with three is handled, and a key is pressed before the list is laid out again
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 3000 && list.getAdapter().getCount() < 3; i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        AppDriver.idle();
        assertEquals(3, list.getCount());
    }

    @Test
    public void aNewIntentShowsTheOrganisationItNames() throws Exception {
        driver.signIn("13812000933", "stat933", "统计员");
        ActivityController<NoticeStatisticsActivity> page = driver.controller(NoticeStatisticsActivity.class,
                new Intent(AppDriver.app(), NoticeStatisticsActivity.class).putExtra("org_id", "statNorth")
                        .putExtra("notice_id", "statNotice").putExtra("org_name", "城北支部"));
        page.newIntent(new Intent(AppDriver.app(), NoticeStatisticsActivity.class).putExtra("org_id", "statEast")
                .putExtra("notice_id", "statNotice").putExtra("org_name", "城东支部"));
        AppDriver.idle();
        assertEquals("本组织(城东支部)", ((TextView) page.get().findViewById(R.id.notice_statis_curorg_tv)).getText().toString());
    }

    private static void addLowerOrg(String orgId, String name) throws Exception {
        AppDriver.serverData("orgs.add.createOrg", new JSONObject().put("org_id", orgId).put("org_name", name));
        AppDriver.serverData("orgLinks.add.link", new JSONObject().put("higherOrgId", "statOrg").put("lowerOrgId", orgId));
    }
}
