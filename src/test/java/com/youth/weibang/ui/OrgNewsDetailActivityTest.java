/*
 * Launches the org news detail screen twice, once with a url extra and once without. It reads the
 * WebView's last loaded URL through its Robolectric shadow. With the extra, that URL is loaded as
 * given; without it, a toast reports the error and nothing is loaded.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An org news item's detail page: it loads the item's address, and refuses a missing one. */
@RunWith(RobolectricTestRunner.class)
public class OrgNewsDetailActivityTest {

    /**
     * Created per test in setUp and destroyed in tearDown.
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
    public void theNewsAddressIsLoadedAndAMissingOneIsRefused() throws Exception {
        driver.signIn("13820000002", "note002", "吴团员");
        String url = "http://127.0.0.1/news/42.html";
        OrgNewsDetailActivity news = driver.launch(OrgNewsDetailActivity.class,
                new Intent(AppDriver.app(), OrgNewsDetailActivity.class).putExtra("url", url));
        // The shadow records the URL passed to loadUrl without any network fetch.
        assertEquals(url, shadowOf((WebView) news.findViewById(R.id.webView_video_play)).getLastLoadedUrl());

        OrgNewsDetailActivity empty = driver.launch(OrgNewsDetailActivity.class,
                new Intent(AppDriver.app(), OrgNewsDetailActivity.class));
        // The toast is awaited first, so the check below runs after the screen has reacted to the
        // missing extra.
        AppDriver.awaitToast("网页地址错误， 加载失败");
        // Null means loadUrl was never called on this screen's WebView.
        assertEquals(null, shadowOf((WebView) empty.findViewById(R.id.webView_video_play)).getLastLoadedUrl());
    }
}
