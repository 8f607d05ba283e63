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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.github.johnkil.print.PrintButton;

import timber.log.Timber;

/**
 * @desc 网页显示界面
 *
 */

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys; WebViewJSActivity defines the same strings, so one Intent's extras fit
     * either screen.
     */
    public static final String WEB_TITLE = "weibang.intent.action.WEB_TITLE";
    public static final String WEB_URL = "weibang.intent.action.WEB_URL";

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView mWebView;
    private String mTitleStr = "";
    private String mUrl = "";
    private TextView mTitleTV;
    private LinearLayout mRightLayout;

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
     * A null Intent leaves both fields empty. initView then shows the default title and, finding
     * no URL, calls loadWebError, which toasts a second time.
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
        // The header back button goes through onBackPressed, the same path as the system back
        // action, and does not use WebView history.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mTitleTV = (TextView)findViewById(R.id.header_web_title);
        // A null or empty title falls back to the fixed text.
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
        webSettings.setJavaScriptEnabled(true);


        // Returning false keeps followed links inside this WebView rather than passing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            // At 100 the bar is hidden; any lower value, such as 30, shows it filled to that
            // point.
            public void onProgressChanged(WebView view, int progress) {
                mProgress.setProgress(progress);
                if(progress >= 100){
                    mProgress.setVisibility(View.GONE);
                }else{
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        });

        if (!TextUtils.isEmpty(mUrl)) {

            String path = mUrl;
            String standardUrl = "http://";
            if (!mUrl.startsWith(standardUrl) && !mUrl.startsWith("https://")) {
                path = standardUrl + mUrl;
            }
            mWebView.loadUrl(path);

        }
        else {

            loadWebError();
        }

    }

    /**
     * Hides the bar, since no page load will run its progress up to 100; the null check covers a
     * call before the bar has been found.
     */
    private void loadWebError() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }

        ToastUtils.showToast(WebViewActivity.this, "网页地址错误， 加载失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // Back walks WebView history while there is any; after that the key goes to the activity's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
