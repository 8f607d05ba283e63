/*
 * Plays a video by loading the URL from the "video_url" intent extra into a WebView, under a
 * titled header with a back button.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.youth.weibang.R;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends BaseActivity {

    public static final String TAG = VideoPlayActivity.class.getSimpleName();

    public static String videoUrlExtra = "video_url";

    private WebView webView = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_veiw_activity);
        loadVideo();
    }

    private void loadVideo() {
        setHeaderText("视频播放");
        showHeaderBackBtn(true);

        String url = getIntent().getStringExtra(videoUrlExtra);
        if (! url.startsWith("http://") && ! url.startsWith("https://"))
            url = "http://" + url;

        webView = (WebView) findViewById(R.id.webView_video_play);
        WebSettings webSettings = webView.getSettings();

        // Together with the wide viewport, this scales the page to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
    }
}
