/*
 * Shows the privacy-protection explanation page, displaying its address built from the configured
 * server host.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.pomelo.ServerConfig;

/**
 * 微邦的隐私保护说明链接。
 *
 */
public class PrivacyActivity extends BaseActivity {

    private final static String TAG = PrivacyActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_activity_layout);
        setHeaderText("微邦隐私保护说明");
        showHeaderBackBtn(true);
        String linkStr = String.format("http://%s/wbyszc.html", ServerConfig.getServerHost(PrivacyActivity.this));
        ((TextView)findViewById(R.id.tv_link_url)).setText(linkStr);
    }
}
