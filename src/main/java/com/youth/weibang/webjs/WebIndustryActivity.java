/*
 * Shows an industry web page in a WebView, using a title, a direct URL and an industry ID read
 * from the launching Intent. When an ID is present, the page is not loaded at once.
 * LabelDataManager is asked for a login URL, and the reply arrives as a WBEventBus event on the
 * main thread; that reply replaces mWebUrl and then loads it. Without an ID, the Intent URL is
 * loaded directly. A WebChromeClient keeps the progress bar in step with loading, and the back key
 * first walks back through the WebView history.
 */
package com.youth.weibang.webjs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 行业网页界面
 *
 */

public class WebIndustryActivity extends BaseActivity {

    /**
     * Intent extra keys that initData reads; callers put the title, URL and industry ID under
     * these names.
     */
    public static final String WEB_TITLE = "web_title"; //网页标题
    public static final String WEB_URL = "web_url"; //网页地址
    public static final String WEB_INDUSTRY_ID = "web_industry_id"; //行业ID

    private static final String TAG = WebIndustryActivity.class.getSimpleName();

    private WebView mWebView = null;
    ProgressBar mProgress = null;

    /**
     * These start empty, but initData overwrites them with getStringExtra, which gives null for a
     * missing extra; later checks use TextUtils.isEmpty, which treats null and "" alike.
     */
    private String mWebUrl = "";
    private String mWebTitle = "";
    private String mWebIndustryId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {

        Timber.w("do onBackPressed");

        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_entrance_activity_layout);
        // Registered before inieView sends the login URL request, so the reply event can reach
        // onEventMainThread; onDestroy unregisters it again.
        EventBus.getDefault().register(this);

        initData(getIntent());
        inieView();

    }

    @Override
    protected void onDestroy() {

        Timber.w("do onDestroy");

        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    //初始化界面
    private void inieView() {
        setHeaderText(mWebTitle);
        showHeaderBackBtn(true);
        mWebView = (WebView) findViewById(R.id.web_entrance_webview);
        mProgress = (ProgressBar) findViewById(R.id.web_entrance_loading_progress);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Returning false lets this WebView open followed links itself instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // progress runs from 0 to 100: at 45 the bar shows 45 and stays visible, and at 100 it
            // is hidden.
            public void onProgressChanged(WebView view, int progress) {
                mProgress.setProgress(progress);
                if (progress >= 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        });

        if (!TextUtils.isEmpty(mWebIndustryId)) {
            // 如果有行业ID，则调用平台接口获得完整的URL
            LabelDataManager.requestIndustryLoginUrl(mWebIndustryId);
        }
        else {
            // With no industry ID the Intent URL is used as given; if that is empty too, loadUrl
            // shows the failure toast.
            loadUrl();
        }
    }

    // 从intent中初始化数据到成员变量中
    private void initData(Intent intent) {
        if (intent != null) {
            mWebTitle = intent.getStringExtra(WEB_TITLE);
            mWebUrl = intent.getStringExtra(WEB_URL);
            mWebIndustryId = intent.getStringExtra(WEB_INDUSTRY_ID);
        }
        Timber.i("initData mWebTitle = %s, mWebUrl = %s, mWebIndustryId = %s", mWebTitle, mWebUrl, mWebIndustryId);
    }

    // 加载URL
    private void loadUrl() {

        Timber.i("loadUrl mWebUrl = %s", mWebUrl);

        // Loads nothing and toasts when the URL is null or empty, for example after a 200 reply
        // with no data when the Intent gave no URL either.
        if (mWebView != null && !TextUtils.isEmpty(mWebUrl)) {
            mWebView.loadUrl(mWebUrl);
        }
        else {
            ToastUtils.showToast(WebIndustryActivity.this, "网页加载失败");
        }
    }

    // EventBus接收事件
    public void onEventMainThread(WBEventBus msg) {

        // Only the login URL reply is handled, and other event types on the bus are ignored. Code
        // 200 with data replaces mWebUrl. Code 200 with null data keeps the Intent URL and still
        // tries it. Any other code only toasts.
        if (WBEventOption.WB_GET_INDUSTRY_LOGIN_URL == msg.getEventOption()) {
            switch (msg.getCode()) {
                case 200:
                    if (null != msg.getData()) {
                        mWebUrl = (String) msg.getData();
                    }
                    loadUrl();
                    break;
                default:
                    ToastUtils.showToast(WebIndustryActivity.this, "网页加载失败");
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // Back first steps through page history; once canGoBack is false, the key goes to the
        // activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
