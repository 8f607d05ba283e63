/*
 * Hosts a web view with a fixed title whose page address is not known when the activity starts.
 * onCreate registers with EventBus, runs AppInitializer.init, and builds the header and the
 * WebView. A page loads only when a WB_YOUTH_QUORA_USER_AUTH event arrives carrying code 200 and a
 * non-empty String URL. Any other code, or a missing or non-String payload, hides the progress bar
 * and shows an error toast. Registration in onCreate is paired with unregistering in onDestroy,
 * and the back key walks back through the WebView's history before leaving.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.logic.AppInitializer;
import com.youth.weibang.utils.ToastUtils;
import com.github.johnkil.print.PrintButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class YouthQuoraWebActivity extends BaseActivity {

    private static final String LOG_TAG = YouthQuoraWebActivity.class.getSimpleName();

    private WebView webView;
    ProgressBar progressBar;

    private void initConfig() {
        AppInitializer.init();
    }

    /**
     * The right-hand header text is set INVISIBLE rather than GONE, so it still takes up its space
     * and the title stays in place.
     */
    private void initViews() {
        ((PrintButton) findViewById(R.id.youth_quora_header_left_iv)).setOnClickListener(new HeaderBackListener(this));
        ((TextView)findViewById(R.id.youth_quora_title_tv)).setText("青年之声");
        ((TextView)findViewById(R.id.youth_quora_header_right_tv)).setVisibility(View.INVISIBLE);

        webView = (WebView) findViewById(R.id.youth_quora_webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progress);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        // Both clients get this activity but not the WebView; the page address is loaded later by
        // onEventMainThread.
        webView.setWebViewClient(new QuoraWebViewClient(this));
        webView.setWebChromeClient(new QuoraChromeClient(this));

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

        setContentView(R.layout.youth_quora_web_activity);

        // Registration happens before initConfig and initViews. An event delivered before
        // initViews assigns webView hits the null check in the handler and ends in showLoadError.
        EventBus.getDefault().register(this);

        initConfig();
        initViews();

    }

    @Override
    protected void onDestroy() {
        Timber.i("do onDestroy");

        // Unregistering comes before super.onDestroy, so no further bus event reaches this
        // activity once it is torn down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus接收器
     * @param busEvent
     */
    public void onEventMainThread(WBEventBus busEvent) {

        // Only WB_YOUTH_QUORA_USER_AUTH is handled; every other option falls through and is
        // ignored.
        WBEventOption event = busEvent.getEventOption();

        // 青年之声用户认证
        if (WBEventOption.WB_YOUTH_QUORA_USER_AUTH == event) {

            switch (busEvent.getCode()) {
                case 200:
                    // The instanceof test also rejects null, so a null payload or one of another
                    // type ends here without loading anything.
                    if (busEvent.getData() == null || !(busEvent.getData() instanceof String)) {
                        showLoadError();
                        return;
                    }

                    String url = (String) busEvent.getData();

                    Timber.i("WB_YOUTH_QUORA_USER_AUTH url = %s", url);

                    if (TextUtils.isEmpty(url) || webView == null) {
                        showLoadError();
                        return;
                    }
                    webView.loadUrl(url);
                    break;

                // Any code other than 200, for example 500, is treated as a failed authentication
                // and nothing is loaded.
                default:
                    showLoadError();
                    break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (webView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // As with any WebView, back moves through the page history first; once canGoBack is false,
        // the default key handling leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
