/*
 * Opens the link's page through AppConfig.openWebUrl when its icon is tapped, passing an empty
 * title.
 */
package com.youth.weibang.videolive;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.util.AppConfig;

/** A tap on a related link's icon: opens its page. */
class IconClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String targetUrl;

    IconClickListener(Activity activity, String targetUrl) {
        this.activity = activity;
        this.targetUrl = targetUrl;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty address the tap does nothing.
        if (!TextUtils.isEmpty(targetUrl)) {
            AppConfig.openWebUrl(activity, targetUrl, "");
        }
    }
}
