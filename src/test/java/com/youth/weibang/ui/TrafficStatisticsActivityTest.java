package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.utils.TrafficUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

/** The traffic statistics page: one bar chart of the Wi-Fi traffic, one of the mobile traffic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrafficStatisticsActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13814000005", "traffic005", "周先生");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void theDaysWifiTrafficIsABarAndUnusedMobileNone() {
        TrafficStatsDef today = new TrafficStatsDef();
        today.setDayTime(TrafficUtils.dayFormat.format(new Date()));
        today.setMillisecond(System.currentTimeMillis());
        today.setWifiKbytes(3 * 1024);
        today.setAppTotalKbytes(3 * 1024);
        today.setOldAppTotalKbytes(0);
        today.setEachDayAppTotalKbytes(3 * 1024);
        TrafficStatsDef.save(today);

        TrafficStatisticsActivity page = driver.launch(TrafficStatisticsActivity.class,
                new Intent(AppDriver.app(), TrafficStatisticsActivity.class));
        assertTrue(barPixels(page, R.id.graph1) > 0);
        assertEquals(0, barPixels(page, R.id.graph2));
    }

    /** Yesterday's heavy mobile traffic does not set the Wi-Fi scale: today's 3 MB of Wi-Fi stays under the axis top. */
    @Test
    public void eachChartIsScaledByItsOwnBusiestDay() {
        long now = System.currentTimeMillis();
        TrafficStatsDef yesterday = new TrafficStatsDef();
        yesterday.setDayTime(TrafficUtils.dayFormat.format(new Date(now - 24 * 3600 * 1000L)));
        yesterday.setMillisecond(now - 24 * 3600 * 1000L);
        yesterday.setAppTotalKbytes(50 * 1024);
        yesterday.setEachDayAppTotalKbytes(50 * 1024);
        TrafficStatsDef.save(yesterday);
        // today's row, which the app keeps
        TrafficUtils.setup(AppDriver.app());
        ContentValues today = new ContentValues();
        today.put("wifiKbytes", 3 * 1024);
        today.put("appTotalKbytes", 3 * 1024);
        today.put("oldAppTotalKbytes", 0);
        today.put("eachDayAppTotalKbytes", 3 * 1024);
        DbHelper.update(TrafficStatsDef.class, today, "dayTime = ?", TrafficUtils.dayFormat.format(new Date(now)));

        TrafficStatisticsActivity page = driver.launch(TrafficStatisticsActivity.class,
                new Intent(AppDriver.app(), TrafficStatisticsActivity.class));
        // the 50 MB mobile bar fills 50/60 of its axis, the 3 MB Wi-Fi bar 3/10 of its
        int wifi = barPixels(page, R.id.graph1);
        assertTrue(wifi > 0 && wifi < barPixels(page, R.id.graph2));
    }

    /** 1000 KB of Wi-Fi and 100 KB counted across a shutdown are 1.07 MB on the MB axis, not 1100 over its top. */
    @Test
    public void trafficAcrossAShutdownIsShownInTheAxisUnit() {
        long now = System.currentTimeMillis();
        TrafficStatsDef yesterday = new TrafficStatsDef();
        yesterday.setDayTime(TrafficUtils.dayFormat.format(new Date(now - 24 * 3600 * 1000L)));
        yesterday.setMillisecond(now - 24 * 3600 * 1000L);
        yesterday.setAppTotalKbytes(5 * 1024);
        TrafficStatsDef.save(yesterday);
        TrafficUtils.setup(AppDriver.app());
        ContentValues today = new ContentValues();
        today.put("wifiKbytes", 1000);
        today.put("shutdownWifiKbytes", 100);
        today.put("oldAppTotalKbytes", 0);
        today.put("appTotalKbytes", 1000);
        DbHelper.update(TrafficStatsDef.class, today, "dayTime = ?", TrafficUtils.dayFormat.format(new Date(now)));

        TrafficStatisticsActivity page = driver.launch(TrafficStatisticsActivity.class,
                new Intent(AppDriver.app(), TrafficStatisticsActivity.class));
        // the 5 MB mobile bar fills half of its axis, the 1.07 MB Wi-Fi bar a tenth of its
        int wifi = barPixels(page, R.id.graph1);
        assertTrue(wifi > 0 && wifi < barPixels(page, R.id.graph2));
    }

    /** How many pixels of the bar colour the chart in the graph's layout draws. */
    private static int barPixels(TrafficStatisticsActivity page, int graphId) {
        LinearLayout graph = page.findViewById(graphId);
        assertEquals(1, graph.getChildCount());
        View chart = graph.getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int bar = Color.parseColor("#77be30");
        int count = 0;
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                if (bitmap.getPixel(x, y) == bar) {
                    count++;
                }
            }
        }
        return count;
    }
}
