/*
 * Checks the server's version record against the installed version code and shows the update
 * dialog when the server's is newer; each call parses, compares, builds and shows, and keeps
 * nothing between calls.
 */
package com.youth.weibang.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.common.AppVersion;
import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Offers the update the server's version info names ({"versionCode", "versionName", "url",
 * "force"}) when its versionCode is above the installed one: a dialog whose button opens the url;
 * a forced update cannot be put off.
 */
public class VersionChecker {

    private VersionChecker() {
    }

    public static void check(Activity activity, String tag, String versionInfo) {
        JSONObject latest = JsonUtils.parseObject(versionInfo);
        int installed = AppVersion.getVersionCode(activity);
        Timber.i("check >>> tag = %s, installed = %s, latest = %s", tag, installed, latest);
        // Stops on a missing or unparsable record, a versionCode not above the installed one (a
        // missing code reads as 0), or a finishing activity; e.g. installed 120 and latest 121
        // shows the dialog, but latest 120 does not.
        if (latest == null || latest.optInt("versionCode", 0) <= installed || activity.isFinishing()) {
            return;
        }
        String url = latest.optString("url");
        boolean force = latest.optBoolean("force");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + latest.optString("versionName"))
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    if (!TextUtils.isEmpty(url)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog shown = builder.show();
        // Replacing the positive button's listener after show drops the default dismiss, so
        // tapping it opens the url and the dialog stays up; with no negative button and no
        // cancelling, a forced update cannot be closed.
        if (force) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }
    }
}
