/*
 * Shows one web page whose title and URL come from the launching intent, with JavaScript turned on
 * and JsWebViewClient and JsChromeClient attached to the WebView. onCreate inflates the layout,
 * copies the intent extras into pageTitle and pageUrl through applyIntent, then calls
 * setupWebView. That order matters because setupWebView looks up views that exist only after
 * setContentView, and it reads the two fields applyIntent fills. The back key first walks back
 * through the WebView's own history and leaves the page only when there is none.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.youth.weibang.R;
import com.youth.weibang.utils.ToastUtils;

import timber.log.Timber;

public class WebViewJSActivity extends BaseActivity {

    private static final String LOG_TAG = WebViewActivity.class.getSimpleName();

    private WebView webView;
    private JsBridge webClient;
    private String pageTitle = "";
    private String pageUrl = "";
    ProgressBar progressBar;

    /**
     * A missing extra makes getStringExtra return null, which setupWebView treats the same as an
     * empty string through TextUtils.isEmpty.
     */
    private void applyIntent(Intent intent) {
        if (null != intent) {
            pageTitle = intent.getStringExtra("weibang.intent.action.WEB_TITLE");
            pageUrl = intent.getStringExtra("weibang.intent.action.WEB_URL");
        } else {
            ToastUtils.show(this, "网页地址错误， 加载失败");
        }

    }

    private void setupWebView() {

        if (!TextUtils.isEmpty(pageTitle)) {
            setHeaderText(pageTitle);
        } else {
            setHeaderText("网页");
        }
        showHeaderBackBtn(true);

        // These lookups only work after setContentView has run in onCreate.
        webView = (WebView) findViewById(R.id.webView_video_play);
        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progress);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        // initSettings runs on the client before it is attached to the WebView.
        webClient = new JsWebViewClient(this, webView);
        webClient.initSettings();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new JsChromeClient(this));
        // An empty or missing URL loads nothing; it hides the progress bar and shows the error
        // toast instead.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        } else {
            showLoadError();
        }
    }

    private void showLoadError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        ToastUtils.show(this, "网页地址错误， 加载失败");
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_veiw_activity);

        applyIntent(getIntent());

        setupWebView();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (webView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // Example: after moving from page A to page B, back returns to A and the event is consumed
        // by returning true; on A, canGoBack is false, so the default handling runs and the
        // activity is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
