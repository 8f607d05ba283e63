package com.youth.weibang.webjs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service point page's :httphost/:httpport come from the server setting (this machine in tests). */
@RunWith(RobolectricTestRunner.class)
public class MapServicePointAddressTest {

    /**
     * Made fresh in setUp and destroyed in tearDown.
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

    @Test
    public void theAddressNamedByThePageIsTheConfiguredServer() {
        MapServicePointWebJSActivity.startWeb(driver.host(), "服务点", "http://:httphost::httpport/sp/:sid.html",
                "s2", "p2", "", "", 23.1, 113.3);
        MapServicePointWebJSActivity web = driver.follow(MapServicePointWebJSActivity.class);
        WebView view = web.findViewById(R.id.webView_video_play);
        assertEquals("http://127.0.0.1:" + System.getProperty("weibang.server.port") + "/sp/s2.html",
                shadowOf(view).getLastLoadedUrl());
    }
}
