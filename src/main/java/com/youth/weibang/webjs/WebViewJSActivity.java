/*
 * Displays a web page from the Intent URL, set up like WebViewActivity but with a JavaScript
 * bridge client instead of a plain WebViewClient. The nested client registers a "helloClient"
 * handler that page scripts can call. On construction it also calls a "helloWeb" handler in the
 * page with a small JSON payload and shows the reply as a toast. The URL is loaded exactly as
 * given, and an empty one gives a toast instead. A WebChromeClient drives the progress bar, and
 * the back key goes back through WebView history first.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.github.johnkil.print.PrintButton;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * @desc 网页显示界面(JS调用的网页界面)
 *
 */

public class WebViewJSActivity extends BaseActivity {

    public static final String WEB_TITLE = "weibang.intent.action.WEB_TITLE";
    public static final String WEB_URL = "weibang.intent.action.WEB_URL";

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView mWebView;
    private String mTitleStr = "";
    private String mUrl = "";
    private TextView mTitleTV;
    private LinearLayout mRightLayout;


    /**
     * Held for the life of the activity; it is built in initView after the WebView is found,
     * because its constructor needs that view.
     */
    private WebViewJSClient mWebViewClient;

    ProgressBar mProgress;


    @Override
    public String getKey() {
        return TAG;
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
        initData(getIntent());
        initView();
    }

    /**
     * A null Intent leaves both fields empty, so initView later shows the default title and calls
     * loadWebError, giving a second toast.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            mTitleStr = intent.getStringExtra(WEB_TITLE);
            mUrl = intent.getStringExtra(WEB_URL);
        }else {
            ToastUtils.showToast(this, "网页地址错误， 加载失败");
        }
    }

    private void initHeaderView() {

        PrintButton printButton = (PrintButton)findViewById(R.id.header_web_left_iv);
        printButton.setVisibility(View.VISIBLE);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mTitleTV = (TextView)findViewById(R.id.header_web_title);
        if (!TextUtils.isEmpty(mTitleStr)) {
            mTitleTV.setText(mTitleStr);
        }else {
            mTitleTV.setText("网页");
        }

        mRightLayout = (LinearLayout)findViewById(R.id.header_web_right_iv_layout);

    }

    private void initView() {

        initHeaderView();

        mWebView = (WebView)findViewById(R.id.webView_video_play);
        mProgress = (ProgressBar)findViewById(R.id.webview_loading_progress);

        // 设置与webview的相关的设置，使界面适配android 移动设备
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for page scripts to reach the bridge handlers.
        webSettings.setJavaScriptEnabled(true);

        // Created before loadUrl, so its handlers are registered before the page starts loading.
        mWebViewClient = new MyWebViewJSClient(mWebView);
        mWebViewClient.enableLogging();

        mWebView.setWebViewClient(mWebViewClient);

        mWebView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress) {
                mProgress.setProgress(progress);
                if(progress >= 100){
                    mProgress.setVisibility(View.GONE);
                }else{
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        });

        // No scheme is added here, unlike WebViewActivity, so "example.com" reaches loadUrl
        // unchanged.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        else {

            loadWebError();
        }

    }

    /**
     * Hides the bar because no load will push progress to 100; the null check covers a call before
     * the bar is found.
     */
    private void loadWebError() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }

        ToastUtils.showToast(WebViewJSActivity.this, "网页地址错误， 加载失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // Back walks page history first and only then falls to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * An inner class, not static, so handler callbacks can use WebViewJSActivity.this to show
     * toasts.
     */
    class MyWebViewJSClient extends WebViewJSClient {

        public MyWebViewJSClient(WebView mWebView) {
            super(mWebView, null);

            enableLogging();

            // Called from js
            registerHandler("helloClient", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    Toast.makeText(WebViewJSActivity.this, "helloClient called:"+data, Toast.LENGTH_LONG).show();
                    jsCallback.callback("Response from helloClient!");
                }
            });

            try {
                // Sent from the constructor, before loadUrl has started any page, with the payload
                // {"foo":"before ready"}; the callback logs and toasts whatever the page answers.
                callHandler("helloWeb", new JSONObject("{\"foo\":\"before ready\" }"), new WVJBResponseCallback() {

                    @Override
                    public void callback(Object responseData) {
                        Timber.i("ObjC call helloWeb got response! : %s", responseData);
                        Toast.makeText(WebViewJSActivity.this, "ObjC call helloWeb got response! :" + responseData, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both overrides only call the WebViewJSClient versions; code added here should keep those
         * super calls so the base handling still runs.
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }


}
