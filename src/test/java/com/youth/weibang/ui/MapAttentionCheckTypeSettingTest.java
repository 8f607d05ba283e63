/*
 * Robolectric tests of the setting screen that picks which footprint points the attention map
 * draws and within what radius. open passes the draw type as its enum ordinal and the radius as an
 * int. The screen checks the matching box and shows the radius. Its header's right icon finishes
 * the screen, returning the chosen type ordinal and the radius.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.location.FootprintUploadServer.DrawTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapAttentionCheckTypeSettingTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private MapAttentionCheckTypeSetting open(DrawTypeEnum type, int radius) {
        Intent intent = new Intent(driver.host(), MapAttentionCheckTypeSetting.class);
        intent.putExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_TYPE, type.ordinal());
        intent.putExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_RADIUS, radius);
        return driver.launch(MapAttentionCheckTypeSetting.class, intent);
    }

    @Test
    public void theChosenTypeAndRadiusGoBack() {
        MapAttentionCheckTypeSetting setting = open(DrawTypeEnum.ALL, 500);
        // ALL preselects allPointCb, and the radius field shows 500 as text.
        assertTrue(setting.allPointCb.isChecked());
        assertEquals("500", setting.radiusEt.getText().toString());

        // Tapping the GPS row checks gpsPointCb, so GPS and 1200 come back.
        setting.findViewById(R.id.map_atten_gps_point_view).performClick();
        assertTrue(setting.gpsPointCb.isChecked());
        AppDriver.type(setting, R.id.map_point_radius_input_edittext, "1200");
        setting.findViewById(R.id.header_right_iv).performClick();

        Intent result = shadowOf(setting).getResultIntent();
        // The result code is REQUEST_CODE itself, not RESULT_OK.
        assertEquals(MapAttentionCheckTypeSetting.REQUEST_CODE, shadowOf(setting).getResultCode());
        assertEquals(DrawTypeEnum.GPS.ordinal(), result.getIntExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_TYPE, -1));
        assertEquals(1200, result.getIntExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_RADIUS, -1));
    }

    @Test
    public void anEmptyRadiusFallsBackTo3000AndAnUntouchedTypeStaysNone() {
        MapAttentionCheckTypeSetting setting = open(DrawTypeEnum.WIFI, 800);
        assertTrue(setting.netPointCb.isChecked());
        // Only the type passed in was preselected; without a tap the returned type is NONE, not
        // WIFI, and the empty radius field comes back as 3000.
        AppDriver.type(setting, R.id.map_point_radius_input_edittext, "");
        setting.findViewById(R.id.header_right_iv).performClick();

        Intent result = shadowOf(setting).getResultIntent();
        assertEquals(DrawTypeEnum.NONE.ordinal(), result.getIntExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_TYPE, -1));
        assertEquals(3000, result.getIntExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_RADIUS, -1));
    }
}
