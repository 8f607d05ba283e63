/*
 * Checks ZHTJActivity. An empty address is refused with a toast. Any other typed address starts
 * WebViewNormalActivity with a UrlDetail whose address ends in &redirectUrl= followed by the typed
 * text, titled 智慧团建 and typed JsUrl. A second test types an address with its own query and
 * fragment, reads redirectUrl back through Uri, and expects the typed address. The last test
 * starts TextContentActivity from the driver's host with two texts and checks the header and the
 * body each time.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.webjs.WebViewNormalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 智慧团建 page (a redirect address typed by the user) and the text content page. */
@RunWith(RobolectricTestRunner.class)
public class ZHTJActivityTest {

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
    public void eachTypedAddressOpensTheWebPageAndAnEmptyOneIsRefused() {
        ZHTJActivity page = driver.launch(ZHTJActivity.class, new Intent(AppDriver.app(), ZHTJActivity.class));
        assertEquals("智慧团建", ((TextView) page.findViewById(R.id.header_title)).getText().toString());

        AppDriver.click(page, R.id.zhtj_btn);
        // Pressing the button with nothing typed gives the URL为空 toast.
        AppDriver.awaitToast("URL为空");

        // Two addresses in turn show that each start is built from the text typed last.
        for (String target : new String[]{"https://a.example/x", "https://b.example/y"}) {
            AppDriver.type(page, R.id.zhtj_edt, target);
            AppDriver.click(page, R.id.zhtj_btn);
            Intent web = driver.awaitStarted(WebViewNormalActivity.class);
            UrlDetail detail = (UrlDetail) web.getSerializableExtra("weibang.intent.action.URL_DETAIL");
            // The built address is the assertion message, so a failure prints it in full.
            assertTrue(detail.getUrl(), detail.getUrl().endsWith("&redirectUrl=" + target));
            assertEquals("智慧团建", detail.getUrlTitle());
            assertEquals("JsUrl", detail.getUrlType());
        }
    }

    @Test
    public void anAddressWithItsOwnQueryAndFragmentStaysWholeInTheRedirect() {
        ZHTJActivity page = driver.launch(ZHTJActivity.class, new Intent(AppDriver.app(), ZHTJActivity.class));
        AppDriver.type(page, R.id.zhtj_edt, "https://a.example/x?id=1&tab=2#top");
        AppDriver.click(page, R.id.zhtj_btn);
        UrlDetail detail = (UrlDetail) driver.awaitStarted(WebViewNormalActivity.class)
                .getSerializableExtra("weibang.intent.action.URL_DETAIL");
        // redirectUrl is read through Uri parsing, and it must come back exactly as typed.
        assertEquals("https://a.example/x?id=1&tab=2#top",
                android.net.Uri.parse(detail.getUrl()).getQueryParameter("redirectUrl"));
    }

    @Test
    public void theTextContentPageShowsTheCommentText() {
        for (String text : new String[]{"第一条评论", "second comment"}) {
            // Each start from the host is followed to the new screen, so the two pages open one
            // after the other.
            TextContentActivity.start(driver.host(), text);
            TextContentActivity page = driver.follow(TextContentActivity.class);
            assertEquals("评论正文", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
            assertEquals(text, ((TextView) page.findViewById(R.id.text_content_tv)).getText().toString());
        }
    }
}
