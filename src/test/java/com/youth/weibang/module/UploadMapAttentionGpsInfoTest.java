/*
 * Checks when the map attention position upload may run and when it shows as active. Here no
 * location fix ever arrives. A stored preference is not enough on its own; the MAP_ATTEN app has
 * to be in the app list too. When a high-accuracy upload is asked for with no fix, nothing is
 * counted, nothing is queued offline and nothing reaches the server. A custom time range outside
 * the current time hides the active state, and the default selection brings it back.
 */
package com.youth.weibang.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.youth.weibang.AppContext;
import com.youth.weibang.AppDriver;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The map attention position upload on the location stand-in, which never has a fix. */
@RunWith(RobolectricTestRunner.class)
public class UploadMapAttentionGpsInfoTest {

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
    public void itRunsOnlyWhenAllowedAndWithoutAFixSendsNothing() throws Exception {
        driver.signIn("13815000005", "mapa005", "足迹");
        UploadMapAttentionGpsInfo info = AppContext.getInstance().getUploadMapAttentionInfo();
        // The map_attented preference is set, yet uploading stays off while no MAP_ATTEN app is
        // stored.
        PrefsHelper.putBoolean(AppDriver.app(), PrefsHelper.PREFS_NAME, "map_attented", true);
        // the map attention app is not subscribed: no upload
        assertFalse(info.checkUploadAllowed());
        assertFalse(info.isShowAnimationView());

        // Saving an app row of type MAP_ATTEN, stored with its type as an ordinal, is what turns
        // the active state on.
        DbHelper.save(AppListDef.parseObject(new JSONObject().put("app_id", "mapa-atten")
                .put("app_type", AppListDef.AppType.MAP_ATTEN.ordinal()), 1));
        assertTrue(info.isShowAnimationView());

        // a fix is asked for; the stand-in answers without one
        info.setUploadType(UploadType.HIGHT_ACCURACY);
        // Lets the main thread finish the location request before the counters are read.
        AppDriver.idle();
        assertEquals(0, info.uploadCount);
        assertEquals(0L, info.lastUploadTime);
        // The "1 = 1" condition matches every row, so no offline point was stored at all.
        assertTrue(DbHelper.findAllByWhere(MapAttentionOfflineGpsInfoDef.class, "1 = 1").isEmpty());
        // The server also holds no GPS points for the signed-in user.
        Object sent = AppDriver.serverData("footprints.list.saveGpsPoints", new JSONObject().put("uid", UserSession.getMyUid()));
        assertEquals(0, ((JSONArray) sent).length());

        // custom times that do not hold now: not shown as uploading
        List<ContentValues> never = new ArrayList<>();
        ContentValues range = new ContentValues();
        // The range runs from 23:59 to 00:00.
        range.put("start", "23:59");
        range.put("end", "00:00");
        never.add(range);
        info.setCustomSelectType(CustomSelectType.CUSTOM, never);
        assertFalse(info.isShowAnimationView());
        // Going back to the default selection with a null list makes the upload show as active
        // again.
        info.setCustomSelectType(CustomSelectType.DEF, null);
        assertTrue(info.isShowAnimationView());
    }
}
