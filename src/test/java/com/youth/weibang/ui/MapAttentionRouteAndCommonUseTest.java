/*
 * Tests three map-attention screens. The first is the footprint switch: a tap must turn the stored
 * route setting on, a new launch must show it on, and a second tap must turn it off. The second is
 * the time-span screen: it refuses a span whose end is not after its start and returns start and
 * end as long extras. It shows an end time and a date that are picked on sub-screens. Those
 * sub-screens are launched by hand from the intent the span screen started, then their result is
 * fed back with returnResult. The third is the common-use list, built from saved shortcut history,
 * whose row opens the map attention screen for that user.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.FollowManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Map attention: my footprint switch (SettingsMapAttentionRouteActivity), the time span (MapAttentionSelectTimeActivity)
 * and the common-use list (CommonUseMapAttenActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MapAttentionRouteAndCommonUseTest {

    /**
     * Built fresh before each test and destroyed after it.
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

    private static void tap(WBSwitchButton button) {
        // The switch is driven here by touch events rather than a click: a down and an up at the
        // same point, 50 ms apart. Idling afterwards lets the change it triggers be handled.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.idle();
    }

    @Test
    public void myFootprintIsTurnedOnAndOff() throws Exception {
        driver.signIn("15220000011", "maprt01", "走走");
        String me = UserSession.getMyUid();
        SettingsMapAttentionRouteActivity route = driver.launch(SettingsMapAttentionRouteActivity.class,
                new Intent(AppDriver.app(), SettingsMapAttentionRouteActivity.class));
        WBSwitchButton button = (WBSwitchButton) route.findViewById(R.id.my_route_switch);
        // A newly signed-in user starts with the footprint off.
        assertFalse(button.isOpen());

        tap(button);
        // Polls the stored setting rather than the switch, so the test shows the tap reached
        // FollowManager.
        AppDriver.await(route, "the footprint on", () -> FollowManager.isRouteEnabled(me));

        // opened again, it shows the footprint on; off again
        SettingsMapAttentionRouteActivity again = driver.launch(SettingsMapAttentionRouteActivity.class,
                new Intent(AppDriver.app(), SettingsMapAttentionRouteActivity.class));
        WBSwitchButton button2 = (WBSwitchButton) again.findViewById(R.id.my_route_switch);
        // The second screen's switch must come up on from the stored setting before it is tapped
        // off again.
        AppDriver.await(again, "the switch on", button2::isOpen);
        tap(button2);
        AppDriver.await(again, "the footprint off", () -> !FollowManager.isRouteEnabled(me));
    }

    @Test
    public void aTimeSpanIsTakenOnlyWhenItEndsAfterItStarts() {
        MapAttentionSelectTimeActivity span = driver.launch(MapAttentionSelectTimeActivity.class,
                new Intent(AppDriver.app(), MapAttentionSelectTimeActivity.class));
        // today, 00:00 to 00:00
        AppDriver.click(span, R.id.header_right_iv);
        // The span starts as today 00:00 to 00:00, so the end is not after the start: a toast, and
        // the screen stays open.
        AppDriver.awaitToast("请正确选择起止时间");
        assertFalse(span.isFinishing());

        AppDriver.click(span, R.id.map_atten_stop_time_tv);
        Intent pick = driver.awaitStarted(SelectTimeActivity.class);
        // The extra defaults to true when absent, so reading false shows the end-time picker was
        // asked for explicitly.
        assertFalse(pick.getBooleanExtra("is_start", true));
        SelectTimeActivity time = driver.launch(SelectTimeActivity.class, pick);
        ((WheelView) time.findViewById(R.id.hour)).setCurrentItem(18);
        ((WheelView) time.findViewById(R.id.mins)).setCurrentItem(30);
        AppDriver.click(time, R.id.header_right_iv);
        // Hands the picker's result back to the span screen as if it had finished.
        driver.returnResult(span, pick, time);
        assertEquals("18:30", ((android.widget.TextView) span.findViewById(R.id.map_atten_stop_time_tv)).getText().toString());

        AppDriver.click(span, R.id.header_right_iv);
        // With 00:00 to 18:30 the span is accepted: the screen finishes and the end extra exceeds
        // the start extra; a missing extra reads as 0 and fails the check.
        assertTrue(span.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(span).getResultIntent();
        assertTrue(result.getLongExtra(MapAttentionSelectTimeActivity.EXTRA_END_TIME, 0)
                > result.getLongExtra(MapAttentionSelectTimeActivity.EXTRA_START_TIME, 0));
    }

    @Test
    public void theFirstOfTheMonthPickedIsTheDateTaken() {
        MapAttentionSelectTimeActivity span = driver.launch(MapAttentionSelectTimeActivity.class,
                new Intent(AppDriver.app(), MapAttentionSelectTimeActivity.class));
        AppDriver.click(span, R.id.map_atten_date_tv);
        Intent pick = driver.awaitStarted(SelectDateActivity.class);
        SelectDateActivity date = driver.launch(SelectDateActivity.class, pick);
        // day 1 of this month
        ((WheelView) date.findViewById(R.id.day)).setCurrentItem(0);
        AppDriver.click(date, R.id.header_right_iv);
        driver.returnResult(span, pick, date);
        // The expected label is built from today's calendar; Calendar.MONTH counts from 0, hence
        // the +1, so in March it reads year, 3, then day 1.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月1日",
                ((android.widget.TextView) span.findViewById(R.id.map_atten_date_tv)).getText().toString());
    }

    @Test
    public void theMapAttentionsOpenedBeforeAreListedAndOpenAgain() throws Exception {
        driver.signIn("15220000012", "maprt02", "常看");
        // what the map attention screen keeps of each user it showed (MapAttentionActivity.updateShortCut)
        int type = ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal();
        // Each entry is saved by its uid together with the type, so the two users make two
        // separate rows.
        ShortcutHistoryDef.saveSafelyByWhere(ShortcutHistoryDef.newMapAttenDef("map-mom-15220", "", "妈妈", 3), "map-mom-15220", type);
        ShortcutHistoryDef.saveSafelyByWhere(ShortcutHistoryDef.newMapAttenDef("map-dad-15220", "", "爸爸", 1), "map-dad-15220", type);

        CommonUseMapAttenActivity list = driver.launch(CommonUseMapAttenActivity.class,
                new Intent(AppDriver.app(), CommonUseMapAttenActivity.class));
        assertTrue(AppDriver.shown(list, "妈妈"));
        assertTrue(AppDriver.shown(list, "爸爸"));
        // the row's own click
        android.view.View row = AppDriver.findText(list.getWindow().getDecorView(), "爸爸");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Intent open = driver.awaitStarted(MapAttentionActivity.class);
        // The started map attention screen receives the uid of the row that was clicked.
        assertEquals("map-dad-15220", open.getStringExtra(MapAttentionActivity.calledUidExtraKey));
    }
}
