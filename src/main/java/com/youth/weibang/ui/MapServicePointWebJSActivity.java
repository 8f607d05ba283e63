/*
 * Shows a service point's detail page in a WebView and lets the page trigger native actions
 * through a JS bridge. onCreate reads the point id and title from the launching intent, builds the
 * page URL from them, the current uid and the stored access token, then sets up the WebView and
 * loads it. Handlers registered by name let page script open chat, dial a number, go back, handle
 * back presses and show toasts.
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
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.utils.ToastUtils;

import java.util.Locale;

import timber.log.Timber;

public class MapServicePointWebJSActivity extends BaseActivity{

    private static final String TAG = WebViewActivity.class.getSimpleName();

    @Override
    public String getTag() {
        return TAG;
    }

    private String pageTitle = ""; // 标题
    private String httpUrl = ""; // 网页地址

    ProgressBar loadingProgress; // 加载进度条
    private JsBridge jsBridge; // JS交互桥梁
    private WebView webView;
    private String pointId;     // 服务点ID


    /**
     * 初始化数据
     */
    private void initData(Intent intent) {
        if (null != intent) {
            pageTitle = intent.getStringExtra("weibang.intent.action.WEB_TITLE");
            pointId = intent.getStringExtra("weibang.intent.action.POINT_ID");

            String accessToken = PrefsHelper.getString(this, PrefsHelper.FILE_ACCOUNT, "access_token");

            // Path segments in order are point id, uid, token, a fixed "green" segment, then
            // "android"; with pointId "p1" this gives
            // .../servicedetail/p1/<uid>/<token>/green/android. A missing point id is formatted as
            // the text "null", so httpUrl is only left empty when the intent is null.
            httpUrl = String.format(Locale.US, "https://203.0.113.69/wbLBSManager/app/servicedetail/%s/%s/%s/%s/android", pointId, getCurrentUid(), accessToken, "green");

        } else {
            ToastUtils.show(this,"网页地址错误， 加载失败");
        }

        // 网址含有access_token，不写入日志
        Timber.i("initData >>> pointId = %s", pointId);
    }

    private void initWebView() {
        if (!TextUtils.isEmpty(pageTitle)) {
            setTitleText(pageTitle);
        } else {
            setTitleText("网页");
        }
        setBackButtonVisible(true);

        webView = (WebView) findViewById(R.id.webView_video_play);
        loadingProgress = (ProgressBar) findViewById(R.id.webview_loading_progress);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The same object is both the bridge and the WebViewClient, so it sees the pages the
        // WebView loads.
        jsBridge = new JsWebViewClient2(this, webView);
        jsBridge.init();
        webView.setWebViewClient(jsBridge);

        // These names are the keys page script uses to reach each native handler, so renaming one
        // here breaks the matching call in the page.
        jsBridge.registerHandler( "handleGotoO2OChat", new O2OChatHandler(this));
        jsBridge.registerHandler( "handleCallWithNumber", new CallNumberHandler(this));
        jsBridge.registerHandler( "handleGoBack", new GoBackHandler(this));
        jsBridge.registerHandler( "handleBackPressed", new BackPressedHandler(this));
        jsBridge.registerHandler( "handleShowToast", new ShowToastHandler(this));

        webView.setWebChromeClient(new WebChromeClientImpl(this));
        // Reached with an empty URL only when initData got no intent.
        if (!TextUtils.isEmpty(httpUrl)) {
            webView.loadUrl(httpUrl);
        } else {
            showLoadError();
        }

    }

    /**
     * 显示加载错误信息
     */
    private void showLoadError() {
        if (null != loadingProgress) {
            loadingProgress.setVisibility(View.GONE);
        }
        ToastUtils.show(this,"网页地址错误， 加载失败");
    }

    /**
     * 回退键按下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, even with no bridge, so the page's handleBackPressed
        // handler decides what happens and this key never reaches onBackPressed directly.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if (null != jsBridge) {
                jsBridge.callHandler("handleBackPressed");
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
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

        // Must run before initWebView, which reads pageTitle and httpUrl.
        initData(getIntent());
        initWebView();
    }
}
