/*
 * Shows the 青年之声 page in a WebView whose URL is not known at start. onCreate asks LabelDataManager
 * for a user-auth URL, and the reply comes back as a WBEventBus event on the main thread. A 200
 * reply carrying a non-empty String loads that URL; any other outcome hides the progress bar and
 * shows a toast. The header gets a back button and a fixed title, a WebChromeClient tracks loading
 * progress, and the back key walks WebView history before leaving.
 */
package com.youth.weibang.webjs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.github.johnkil.print.PrintButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class YouthQuoraWebActivity extends BaseActivity {

    private static final String TAG = YouthQuoraWebActivity.class.getSimpleName();

    private WebView mWebView;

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
        setContentView(R.layout.youth_quora_web_activity);

        // Registered before initData sends the request, so its reply can reach onEventMainThread.
        EventBus.getDefault().register(this);

        // initData runs before initView, so mWebView can still be null if the reply arrives at
        // once; the event handler checks for that and reports an error instead of loading.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        Timber.i("do onDestroy");

        // Unregistered before super.onDestroy, so no later reply reaches a screen that is being
        // torn down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }

    /**
     * Only sends the request; the URL arrives later through onEventMainThread.
     */
    private void initData() {
        LabelDataManager.requestYouthQuoraUserAuth();
    }

    private void initView() {

        ((PrintButton)findViewById(R.id.youth_quora_header_left_iv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        ((TextView)findViewById(R.id.youth_quora_title_tv)).setText("青年之声");
        ((TextView)findViewById(R.id.youth_quora_header_right_tv)).setVisibility(View.INVISIBLE);



        mWebView = (WebView)findViewById(R.id.youth_quora_webview);
        mProgress = (ProgressBar)findViewById(R.id.webview_loading_progress);

        // 设置与webview的相关的设置，使界面适配android 移动设备
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);


        // Returning false keeps followed links inside this WebView instead of opening another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            // Progress runs 0 to 100: at 100 the bar is hidden, and below that, such as at 60, it
            // is shown at that level.
            public void onProgressChanged(WebView view, int progress) {
                mProgress.setProgress(progress);
                if(progress >= 100){
                    mProgress.setVisibility(View.GONE);
                }else{
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Hides the bar because no load will run progress up to 100; the null check covers a call
     * before initView has found the bar.
     */
    private void loadWebError() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }

        ToastUtils.showToast(YouthQuoraWebActivity.this, "网页地址错误， 加载失败");
    }

    public void onEventMainThread(WBEventBus msg) {
        if (WBEventOption.WB_YOUTH_QUORA_USER_AUTH == msg.getEventOption()) {
            switch (msg.getCode()) {
                case 200:

                    // Data must be a String: null, another type, or an empty string all end in
                    // loadWebError, as does any code other than 200.
                    if (msg.getData() != null && msg.getData() instanceof String) {
                        String url = (String)msg.getData();

                        Timber.i("WB_YOUTH_QUORA_USER_AUTH url = %s", url);

                        if (!TextUtils.isEmpty(url) && mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        else {
                            loadWebError();
                        }
                    }
                    else {
                        loadWebError();
                    }
                    break;
                default:
                    loadWebError();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // Back steps through page history while canGoBack is true, then falls to the activity's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
