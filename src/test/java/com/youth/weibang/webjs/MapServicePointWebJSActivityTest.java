/*
 * Checks the JavaScript bridge of MapServicePointWebJSActivity end to end, playing the page's side
 * by hand. The test loads the page with its placeholders filled, finishes the page load and
 * signals a queued message. It then answers the fetch call with a handleConfirm request, presses
 * 确定 in the dialog that appears, and reads the callback the activity sends back into the page. The
 * calls must come in this order: the queue is fetched only after the signal, and the answer only
 * after the dialog.
 */
package com.youth.weibang.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapServicePointWebJSActivityTest {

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
    public void aPageAsksToConfirmThroughTheBridgeAndGetsTheUsersAnswer() throws Exception {
        // :sid and :spid are replaced by the ids passed in, "s1" and "p1".
        MapServicePointWebJSActivity.startWeb(driver.host(), "服务点", "https://127.0.0.1/sp/index.html?sid=:sid&spid=:spid",
                "s1", "p1", "", "", 23.1, 113.3);
        MapServicePointWebJSActivity web = driver.follow(MapServicePointWebJSActivity.class);
        WebView view = web.findViewById(R.id.webView_video_play);
        ShadowWebView page = shadowOf(view);
        assertEquals("https://127.0.0.1/sp/index.html?sid=s1&spid=p1", page.getLastLoadedUrl());

        // the page loads, then calls handleConfirm: its bridge script queues the call and signals it
        WebViewClient client = page.getWebViewClient();
        // The page must finish loading first, so the bridge script is in place before the signal
        // URL comes.
        client.onPageFinished(view, page.getLastLoadedUrl());
        // Returning true means the queue-signal URL is consumed and not loaded as a page.
        assertTrue(client.shouldOverrideUrlLoading(view, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        AppDriver.idle();
        assertEquals("WebViewJavascriptBridge._fetchQueue()", page.getLastEvaluatedJavascript());
        JSONObject call = new JSONObject().put("handlerName", "handleConfirm").put("callbackId", "cb_7")
                .put("data", new JSONObject().put("title", "预约").put("text", "确认预约该服务？"));
        // evaluateJavascript hands back its string result JSON-quoted, so the message array is
        // quoted before it is delivered.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote("[" + call + "]"));
        AppDriver.idle();

        assertTrue(AppDriver.shown(web, "确认预约该服务？"));
        AppDriver.clickText(web, "确定");
        String answer = page.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleMessageFromObjC("));
        // The argument inside the outer parentheses is a JSON string; wrapping it in an array lets
        // JSONArray unquote it before it is parsed as an object.
        JSONObject message = new JSONObject(new org.json.JSONArray("[" + answer.substring(answer.indexOf('(') + 1,
                answer.lastIndexOf(')')) + "]").getString(0));
        assertEquals("cb_7", message.getString("responseId"));
        // The answer goes back under the caller's callback id, and 确定 is reported as isSure 1.
        assertEquals(1, message.getJSONObject("responseData").getInt("isSure"));
    }
}
