/*
 * Hosts the Youzan shop in a WebView. start puts the page URL, the outward URL and the title into
 * the intent. onCreate initialises the SDK, sets the header and its browser button, configures the
 * WebView and loads the URL. Links that UrlRouter calls special are handed to WebLinkOpener, and
 * the WebView loads all other links itself. The back key walks the page history first, and
 * onDestroy destroys the WebView.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.link.WebLinkOpener;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.UrlRouter;

import timber.log.Timber;

/**
 * 有赞商城页面：先初始化有赞 SDK，再在网页里打开商城地址。页面内的 http/https 链接留在本页；
 * 其他 scheme（电话、支付应用……）交给系统。头部右侧按钮在浏览器中打开对外地址（outUrl，空时为当前页）。
 */
public class YouzanActivity extends BaseActivity {

    public static final String TAG = YouzanActivity.class.getSimpleName();

    private static final String EXTRA_URL = "weibang.intent.action.WEB_URL";
    private static final String EXTRA_OUT_URL = "weibang.intent.action.SHARE_URL";
    private static final String EXTRA_TITLE = "weibang.intent.action.WEB_TITLE";

    private WebView webView;
    private String outUrl;

    /**
     * Any of the strings may be null or empty; onCreate then loads nothing, shows an empty title
     * or falls back to the current page.
     */
    public static void start(Activity activity, String url, String outUrl, String title) {
        Timber.i("start >>> url = %s", url);
        Intent intent = new Intent(activity, YouzanActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_OUT_URL, outUrl);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan);
        // Initialised before any page loads, so the shop pages find the SDK ready.
        AppContext.getInstance().initYouZanSdk();

        String url = getIntent().getStringExtra(EXTRA_URL);
        outUrl = getIntent().getStringExtra(EXTRA_OUT_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        showHeaderBackBtn(true);
        // An empty title is set here; onReceivedTitle below may replace it with the page's own
        // title.
        setHeaderText(TextUtils.isEmpty(title) ? "" : title);
        setsecondImageView(R.string.wb_icon_browser, v -> {
            // webView is assigned further down in onCreate, before any click can reach this
            // button; with no outUrl the current page's address is opened.
            String target = !TextUtils.isEmpty(outUrl) ? outUrl : webView.getUrl();
            if (!TextUtils.isEmpty(target)) {
                UIHelper.openUrlInBrowser(YouzanActivity.this, target);
            }
        });

        webView = (WebView) findViewById(R.id.youzan_web_view);
        WebSettings settings = webView.getSettings();
        // The shop pages need JavaScript and DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // Returning true keeps special URLs out of the WebView; false lets the WebView
                // load the link in this page.
                if (UrlRouter.isSpecialUrl(target)) {
                    WebLinkOpener.open(YouzanActivity.this, target, "", "");
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only when no title extra was given, so a caller's title
                // is never overwritten.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    setHeaderText(pageTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages visited in this WebView before leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the WebView is released along with the screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
