/*
 * Launches the video page straight from its intent with two addresses. For each it checks the
 * header title, the address the web view loaded and the web view's settings, and that the back
 * button closes the page. The loop runs the same checks for each pair of given and expected
 * address.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video page (a web page of the video's address; nothing in the app opens it, so its intent starts it). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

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
    public void theVideoAddressLoadsWithASchemeAndBackCloses() {
        for (String[] url : new String[][]{{"v.example.org/a.mp4", "http://v.example.org/a.mp4"},
                {"https://v.example.org/b.m3u8", "https://v.example.org/b.m3u8"}}) {
            VideoPlayActivity page = driver.launch(VideoPlayActivity.class, new Intent(AppDriver.app(), VideoPlayActivity.class)
                    .putExtra(VideoPlayActivity.videoUrlExtra, url[0]));
            assertEquals("视频播放", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
            WebView view = page.findViewById(R.id.webView_video_play);
            // The shadow records the last URL handed to loadUrl, which shows the scheme was added
            // before loading.
            assertEquals(url[1], shadowOf(view).getLastLoadedUrl());
            // the page's video plays only with a chrome client and a page fitted to the screen
            assertNotNull(shadowOf(view).getWebChromeClient());
            assertTrue(view.getSettings().getUseWideViewPort());

            AppDriver.click(page, R.id.header_left_iv);
            // The header's back button must finish the page; each pass of the loop launches a new
            // one.
            assertTrue(page.isFinishing());
        }
    }
}
