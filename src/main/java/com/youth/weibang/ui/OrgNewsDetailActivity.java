/*
 * Loads the web page given by the "url" intent extra into a WebView, with a progress bar that
 * tracks loading and hides when loading reaches 100. A missing or empty address shows a toast and
 * loads nothing.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.youth.weibang.R;
import com.youth.weibang.utils.ToastUtils;

public class OrgNewsDetailActivity extends BaseActivity {

    public static final String TAG = OrgNewsDetailActivity.class.getSimpleName();

    private WebView webView = null;
    private ProgressBar progressBar = null;

    private void initWebView() {

        setHeaderText("共青团移动频道");
        showHeaderBackBtn(true);

        webView = (WebView) findViewById(R.id.webView_video_play);
        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progress);
        String url = getIntent().getStringExtra("url");

        // TextUtils.isEmpty covers both a missing extra and an empty string.
        if (!TextUtils.isEmpty(url)) {
            //显示
            webView.loadUrl(url);

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // At 40 a hidden bar is made visible and set to 40. At 100 it is set to 100
                    // and then hidden.
                    if (newProgress < 100) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    progressBar.setProgress(newProgress);

                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            ToastUtils.show(this, "网页地址错误， 加载失败");
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_veiw_activity);

        initWebView();
    }
}
