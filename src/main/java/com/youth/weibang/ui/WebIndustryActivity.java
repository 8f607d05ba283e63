/*
 * Opens a web page in a WebView with JavaScript on, titled from the intent. When the intent
 * carries an industry id, the page URL is not loaded straight away. Instead, AppInitializer is
 * asked for a login URL, and its reply arrives as a WB_GET_INDUSTRY_LOGIN_URL bus event that
 * replaces the URL and triggers loadUrl. Without an id, the intent URL loads at once. Registering
 * on the bus in onCreate before initViews means the activity is listening before that request goes
 * out.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.youth.weibang.R;
import com.youth.weibang.api.AppInitializer;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class WebIndustryActivity extends BaseActivity {

    private static final String TAG = WebIndustryActivity.class.getSimpleName();
    @Override
    public String getPageTag() {
        return TAG;
    }

    private WebView webView = null;
    ProgressBar progressBar = null;
    private String webUrl = "";
    private String webTitle = "";
    private String industryId = "";

    private void initData(Intent intent){
        if (null != intent){
            webTitle = intent.getStringExtra("web_title");
            // A missing extra comes back as null and replaces the empty default.
            webUrl = intent.getStringExtra("web_url");
            industryId = intent.getStringExtra("web_industry_id");
        }
        Timber.i("initData mWebTitle = %s, mWebUrl = %s, mWebIndustryId = %s", webTitle, webUrl, industryId);

    }

    /**
     * 初始化视图
     */
    private void initViews(){

        this.setHeaderText(webTitle);
        this.showHeaderBackBtn(true);

        webView = (WebView) findViewById(R.id.web_entrance_webview);

        progressBar = (ProgressBar) findViewById(R.id.web_entrance_loading_progress);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebIndustryViewClient(this));
        webView.setWebChromeClient(new WebIndustryChromeClient(this));

        // An industry id takes precedence over the given URL, which is used only if the login-URL
        // reply carries no data.
        if (!TextUtils.isEmpty(industryId)){
            AppInitializer.getIndustryLoginUrl(industryId);
        }else {
            loadUrl();
        }
    }

    private void loadUrl() {
        Timber.i("loadUrl mWebUrl = %s", webUrl);

        // A null or empty URL, or a call made before the WebView exists, shows a load-failure
        // toast instead.
        if (null != webView && !TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        } else {
            ToastUtils.showToast(this, "网页加载失败");
        }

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
        EventBus.getDefault().register(this);

        initData(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        Timber.w("do onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event){
        if (WBEventOption.WB_GET_INDUSTRY_LOGIN_URL == event.getEventOption()){
                switch (event.getCode()){
                    case 200:{
                        // A success reply with null data keeps the URL from the intent and loads
                        // that.
                        if (null != event.getData()){
                            webUrl = (String) event.getData();
                        }
                        loadUrl();
                    }break;

                    default:{
                        ToastUtils.showToast(this, "网页加载失败");
                    }break;
                }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null == webView) {
            return super.onKeyDown(keyCode, event);
        }
        // Back steps through the page history first and leaves the screen only when there is
        // nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
