/*
 * Shows a web page in a WebView with JavaScript on, using the title and URL passed in the intent
 * extras. initData must run before initViews. initViews sets the header, falling back to a generic
 * title, configures the WebView, and then either loads the URL or shows an error toast when the
 * URL is empty.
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

public class WebViewActivity extends BaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();
    @Override
    public String getPageTag() {
        return TAG;
    }

    private WebView webView;
    ProgressBar progressBar;

    private String webTitle = "";
    private String webUrl = "";

    private void initData(Intent intent) {
        if (null != intent) {
            webTitle = intent.getStringExtra("weibang.intent.action.WEB_TITLE");
            webUrl = intent.getStringExtra("weibang.intent.action.WEB_URL");
        } else {
            // Without an intent there is nothing to load. The progress bar has not been found yet
            // at this point, so only the toast shows.
            showLoadError();
        }
    }
    
    private void initViews() {

        if (!TextUtils.isEmpty(webTitle)) {
            this.setHeaderText(webTitle);
        } else {
            this.setHeaderText("网页");
        }

        this.showHeaderBackBtn(true);

        webView = (WebView) findViewById(R.id.webView_video_play);
        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progress);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebPageViewClient(this));
        webView.setWebChromeClient(new WebPageChromeClient(this));

        if (!TextUtils.isEmpty(webUrl)) {
            String loadUrl = webUrl;
            // 没有协议头时补上 http://
            if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
                loadUrl = "http://" + webUrl;
            }
            webView.loadUrl(loadUrl);
        } else {
            showLoadError();
        }


    }

    private void showLoadError() {
        // The progress bar can still be null when this is called from initData, hence the check.
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        ToastUtils.showToast(this, "网页地址错误， 加载失败");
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

        initData(this.getIntent());
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null == webView) {
            return super.onKeyDown(keyCode, event);
        }
        // Back walks the page history first and only falls through to the default handling when
        // the WebView cannot go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
