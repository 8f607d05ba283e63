/*
 * Drives the app's web screens under Robolectric and plays the page's side of the JavaScript
 * bridge by hand. To simulate a page call, pageQueue hands the bridge's queue URL to the screen's
 * WebViewClient. It then checks that the app asks for the queue and answers that request with a
 * JSON-quoted array holding one message. toPage reads the app's reply back out of the last
 * _handleMessageFromObjC script it evaluated. Each test launches an activity through a fresh
 * AppDriver, checks the loaded address and header, then trades messages and waits on toasts or
 * started activities, idling after each step so the handler's effect is in place.
 */
package com.youth.weibang.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web pages of webjs: the bridge handlers each page registers, called as a page calls them (its queue
 * signalled, fetched, answered through _handleMessageFromObjC), and the plain pages' loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJSPagesTest {

    /**
     * Built in setUp and destroyed in tearDown, so every test starts from its own driver.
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

    /** The page calls handlerName with data (callbackId when it waits for an answer). */
    private static void pageCalls(WebView view, String handlerName, JSONObject data, String callbackId) throws Exception {
        // Messages take the bridge's shape: handlerName plus data, with callbackId only when the
        // page expects a reply; calls such as handleSetHeaderText pass null and get no answer.
        JSONObject call = new JSONObject().put("handlerName", handlerName).put("data", data);
        if (callbackId != null) {
            call.put("callbackId", callbackId);
        }
        pageQueue(view, call);
    }

    private static void pageQueue(WebView view, JSONObject message) {
        ShadowWebView page = shadowOf(view);
        // The queue-message URL must be claimed (true) by the client; the app then asks the page
        // for its queue, which the next assertion checks is exactly the fetch call.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        AppDriver.idle();
        assertEquals("WebViewJavascriptBridge._fetchQueue()", page.getLastEvaluatedJavascript());
        // The fetch result is delivered as a JSON string literal of the array, hence
        // JSONObject.quote around "[message]"; each fetch here carries one message.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote("[" + message + "]"));
        // Idle again so the handler the message reached has acted before the caller asserts.
        AppDriver.idle();
    }

    /** The last message the app handed to the page. */
    private static JSONObject toPage(WebView view) throws Exception {
        String script = shadowOf(view).getLastEvaluatedJavascript();
        // The script is used as the failure message, so a stray fetch call or other script shows
        // what was evaluated instead.
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._handleMessageFromObjC("));
        // The argument between the first '(' and last ')' is a quoted JSON string; parsing it as a
        // one-element array unquotes it. For example,
        // _handleMessageFromObjC("{\"responseId\":\"cb_one\"}") gives {"responseId":"cb_one"}.
        return new JSONObject(new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))
                + "]").getString(0));
    }

    private static void pageLoaded(WebView view) {
        ShadowWebView page = shadowOf(view);
        // Reports the finished load with the URL last loaded; the JS page only delivers a call
        // made before loading once this arrives.
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        AppDriver.idle();
    }

    @Test
    public void theJsPageGetsTheEarlyCallOnceLoadedAndItsHelloIsAnswered() throws Exception {
        Intent intent = new Intent(AppDriver.app(), WebViewJSActivity.class)
                .putExtra(WebViewJSActivity.WEB_TITLE, "互动").putExtra(WebViewJSActivity.WEB_URL, "https://127.0.0.1/js/a.html");
        // WEB_TITLE fills the header and WEB_URL is loaded unchanged, as the next assertions
        // check.
        WebViewJSActivity web = driver.launch(WebViewJSActivity.class, intent);
        WebView view = web.findViewById(R.id.webView_video_play);
        assertEquals("互动", ((TextView) web.findViewById(R.id.header_web_title)).getText().toString());
        assertEquals("https://127.0.0.1/js/a.html", shadowOf(view).getLastLoadedUrl());

        // the call made before the page was there reaches it once loaded; its answer comes back
        pageLoaded(view);
        // After loading, the app's queued helloWeb call is the last script evaluated; its
        // callbackId is echoed below as responseId so the app's response handler runs and shows
        // its toast.
        JSONObject early = toPage(view);
        assertEquals("helloWeb", early.getString("handlerName"));
        assertEquals("before ready", early.getJSONObject("data").getString("foo"));
        pageQueue(view, new JSONObject().put("responseId", early.getString("callbackId")).put("responseData", "hi app"));
        AppDriver.awaitToast("ObjC call helloWeb got response! :hi app");

        // Two rounds show helloClient answers every call, each reply carrying that call's own
        // callbackId as responseId.
        for (String greeting : new String[]{"one", "two"}) {
            pageCalls(view, "helloClient", new JSONObject().put("say", greeting), "cb_" + greeting);
            AppDriver.awaitToast("helloClient called:{\"say\":\"" + greeting + "\"}");
            JSONObject answer = toPage(view);
            assertEquals("cb_" + greeting, answer.getString("responseId"));
            assertEquals("Response from helloClient!", answer.getString("responseData"));
        }

        // no address: nothing loads
        driver.launch(WebViewJSActivity.class, new Intent(AppDriver.app(), WebViewJSActivity.class));
        AppDriver.awaitToast("网页地址错误， 加载失败");
    }

    @Test
    public void theVideoPageSetsItsTitleMenuToastAndConfirmAndOpensAVideo() throws Exception {
        // The signed-in user's uid is what replaces the :uid placeholder in TARGET_URL.
        driver.signIn("15320000001", "media001", "影迷甲");
        Intent intent = new Intent(AppDriver.app(), VideoWebJSActivity.class)
                .putExtra(VideoWebJSActivity.TARGET_URL, "https://127.0.0.1/v/index.html?uid=:uid&os=:platformversion&p=:platform");
        VideoWebJSActivity web = driver.launch(VideoWebJSActivity.class, intent);
        WebView view = web.findViewById(R.id.webView_video_play);
        // Placeholders are replaced: :uid by the uid, :platformversion by "android" plus the OS
        // release, :platform by "android". With release 13, os becomes android13; the longer
        // :platformversion is not split as :platform followed by "version".
        assertEquals("https://127.0.0.1/v/index.html?uid=" + UserSession.getMyUid() + "&os=android"
                + android.os.Build.VERSION.RELEASE + "&p=android", shadowOf(view).getLastLoadedUrl());
        pageLoaded(view);
        TextView title = web.findViewById(R.id.header_web_title);

        pageCalls(view, "handleSetHeaderText", new JSONObject().put("title", "直播回看"), null);
        assertEquals("直播回看", title.getText().toString());
        pageCalls(view, "handleSetHeaderText", new JSONObject().put("title", ""), null);
        // An empty title falls back to the screen's default header text instead of clearing it.
        assertEquals("视频", title.getText().toString());

        pageCalls(view, "handleShowToast", new JSONObject().put("text", "已收藏"), null);
        AppDriver.awaitToast("已收藏");

        // One menu entry with showType font makes the right header area visible; tapping its title
        // sends its func to the page as a handlerName.
        pageCalls(view, "handleSetMenu", new JSONObject().put("menu", new JSONArray()
                .put(new JSONObject().put("title", "分享").put("func", "handleShare").put("showType", "font"))), null);
        LinearLayout menu = web.findViewById(R.id.header_web_right_iv_layout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        AppDriver.clickText(web, "分享");
        assertEquals("handleShare", toPage(view).getString("handlerName"));

        // The first button answers isSure 1 and the second 0; each round uses its own callbackId
        // so the two replies cannot be mixed up.
        for (String[] choice : new String[][]{{"确定", "1"}, {"取消", "0"}}) {
            pageCalls(view, "handleConfirm", new JSONObject().put("title", "提示").put("text", "删除这条记录？"), "cb_" + choice[1]);
            assertTrue(AppDriver.shown(web, "删除这条记录？"));
            AppDriver.clickText(web, choice[0]);
            JSONObject answer = toPage(view);
            assertEquals("cb_" + choice[1], answer.getString("responseId"));
            assertEquals(Integer.parseInt(choice[1]), answer.getJSONObject("responseData").getInt("isSure"));
        }

        // org_id and notice_id from the page become the ORG_ID and NOTICE_ID extras of the started
        // player.
        pageCalls(view, "handleGotoVideoLive", new JSONObject().put("org_id", "org-m1").put("notice_id", "nt-m1"), null);
        Intent play = driver.awaitStarted(VideoPlayingActivity.class);
        assertEquals("nt-m1", play.getStringExtra("weibang.intent.action.NOTICE_ID"));
        assertEquals("org-m1", play.getStringExtra("weibang.intent.action.ORG_ID"));

        // once the page navigates, back asks the page, and the page's handleBackPressed closes the screen
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://127.0.0.1/v/next.html");
        // After the page has navigated, the back button does not finish the screen; it sends
        // handleBackPressed to the page instead.
        AppDriver.click(web, R.id.header_web_left_iv);
        assertEquals("handleBackPressed", toPage(view).getString("handlerName"));
        assertTrue(!web.isFinishing());
        // The screen finishes only once the page calls handleBackPressed back, here with no data
        // and no callback.
        pageCalls(view, "handleBackPressed", null, null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void theIndustryPageLoadsTheLoginAddressOfItsIndustry() throws Exception {
        driver.signIn("15320000002", "media002", "行业乙");
        // Stubs the server record under the key industries.create.industry; the screen loads
        // login_url from the record whose _id matches WEB_INDUSTRY_ID.
        AppDriver.serverData("industries.create.industry", new JSONObject().put("_id", "ind-m1")
                .put("login_url", "https://127.0.0.1/industry/login?t=1"));
        Intent intent = new Intent(AppDriver.app(), WebIndustryActivity.class)
                .putExtra(WebIndustryActivity.WEB_TITLE, "某行业").putExtra(WebIndustryActivity.WEB_INDUSTRY_ID, "ind-m1");
        WebIndustryActivity web = driver.launch(WebIndustryActivity.class, intent);
        assertEquals("某行业", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
        WebView view = web.findViewById(R.id.web_entrance_webview);
        // The address only arrives after the lookup, so the test waits for it rather than
        // asserting at once.
        AppDriver.await(web, "the login address", () -> "https://127.0.0.1/industry/login?t=1".equals(shadowOf(view).getLastLoadedUrl()));

        // an industry the server does not know
        driver.launch(WebIndustryActivity.class, new Intent(AppDriver.app(), WebIndustryActivity.class)
                .putExtra(WebIndustryActivity.WEB_INDUSTRY_ID, "ind-none"));
        // An id with no server record ends in a failure toast instead of a page.
        AppDriver.awaitToast("网页加载失败");
    }

    @Test
    public void thePlainPageAddsTheSchemeAndRefusesNoAddress() {
        for (String[] url : new String[][]{{"www.example.org/a", "http://www.example.org/a"},
                {"https://www.example.org/b", "https://www.example.org/b"}}) {
            Activity web = driver.launch(WebViewActivity.class, new Intent(AppDriver.app(), WebViewActivity.class)
                    .putExtra(WebViewActivity.WEB_URL, url[0]));
            assertEquals("网页", ((TextView) web.findViewById(R.id.header_web_title)).getText().toString());
            assertEquals(url[1], shadowOf((WebView) web.findViewById(R.id.webView_video_play)).getLastLoadedUrl());
        }
        // With no WEB_URL extra, nothing loads and the failure toast appears.
        driver.launch(WebViewActivity.class, new Intent(AppDriver.app(), WebViewActivity.class));
        AppDriver.awaitToast("网页地址错误， 加载失败");
    }

    @Test
    public void theYouthQuoraPageLoadsTheAddressItsAuthGives() throws Exception {
        driver.signIn("15320000003", "media003", "提问丙");
        Activity web = driver.launch(YouthQuoraWebActivity.class, new Intent(AppDriver.app(), YouthQuoraWebActivity.class)
                .putExtra("parent_id", "p1"));
        assertEquals("青年之声", ((TextView) web.findViewById(R.id.youth_quora_title_tv)).getText().toString());
        WebView view = web.findViewById(R.id.youth_quora_webview);
        // The address is loaded only after the auth value is obtained, so the test waits for any
        // load.
        AppDriver.await(web, "the page", () -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        // The auth value differs between runs, so only the shape is checked: https, the quora
        // path, and a non-empty auth parameter.
        assertTrue(url, url.startsWith("https://") && url.contains("/youthquora/index.html?auth=") && !url.endsWith("auth="));
    }
}
