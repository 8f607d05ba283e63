/*
 * Puts service-map actions on the server for two organisations. It then opens
 * MapManageActionActivity from the driver's host for three org ids. orgNorth must list only its
 * own two actions, with the empty notice gone and orgSouth's action absent. orgWest has no actions
 * and must show the empty notice.
 */
package com.youth.weibang.ui.mapservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Managing an organisation's actions on the service map: its actions listed, or the empty notice. */
@RunWith(RobolectricTestRunner.class)
public class MapManageActionActivityTest {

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
     * Adds one Point action for the organisation, with its name in service_point.sp_name.
     */
    private static void action(String orgId, String name) throws Exception {
        AppDriver.serverData("shareActions.add.addAction", new JSONObject().put("orgId", orgId).put("type", "Point")
                .put("service_point", new JSONObject().put("sp_name", name)));
    }

    @Test
    public void anOrganisationsActionsAreListedAndNoneShowsTheNotice() throws Exception {
        driver.signIn("13816000031", "600031", "周干事");
        action("orgNorth", "青年驿站");
        action("orgNorth", "社区书屋");
        // This action belongs to another organisation and must not appear in orgNorth's list.
        action("orgSouth", "南区驿站");

        MapManageActionActivity.start(driver.host(), "orgNorth");
        MapManageActionActivity manage = driver.follow(MapManageActionActivity.class);
        AppDriver.await(manage, "the actions", () -> AppDriver.shown(manage, "青年驿站") && AppDriver.shown(manage, "社区书屋"));
        assertFalse(AppDriver.shown(manage, "南区驿站"));
        // Once rows are listed, the empty notice must be GONE, not just hidden.
        assertEquals(View.GONE, manage.findViewById(R.id.manage_action_empty_tv).getVisibility());

        MapManageActionActivity.start(driver.host(), "orgWest");
        MapManageActionActivity none = driver.follow(MapManageActionActivity.class);
        // Only the notice is awaited, since an organisation with no actions lists nothing.
        AppDriver.await(none, "the empty notice", () -> none.findViewById(R.id.manage_action_empty_tv).getVisibility() == View.VISIBLE);
    }
}
