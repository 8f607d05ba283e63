package com.calnovan.codepush.hotupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calnovan.api.ConnectConf;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Checks the server for a newer APK of a module. The server answers GET
 * http://host[:port]/&lt;module&gt;/apk/version.json with {"versionCode", "versionName", "url",
 * "force"}; a versionCode above the installed one is an update, offered in a dialog that opens its
 * url. Checks that are not asked for now run at most once per CHECK_INTERVAL_MS. The callback gets
 * true when an update was found.
 */
public class ApkUpdate {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int TIMEOUT_MS = 10000;
    public static final long CHECK_INTERVAL_MS = 24 * 60 * 60 * 1000L;
    private static final String KEY_LAST_CHECK = "last_check_time";

    private final Context mContext;
    private final String mModuleName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ApkUpdate(Context context, String moduleName) {
        mContext = context;
        mModuleName = moduleName;
    }

    public interface ApkUpdateCallback {
        void onResult(boolean state);
    }

    /**
     * @param checkNow ask the server now, even when the last check is less than CHECK_INTERVAL_MS
     *                 ago (after a failed launch, or when the user asks)
     * @param isManual the user asked for this check: an optional update is offered again even when
     *                 it was declined before
     */
    public void sync(boolean checkNow, ApkUpdateCallback callback, boolean isManual) {
        long now = System.currentTimeMillis();
        long lastCheck = getPrefs().getLong(KEY_LAST_CHECK, 0);
        if (!checkNow && now - lastCheck < CHECK_INTERVAL_MS) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        getPrefs().edit().putLong(KEY_LAST_CHECK, now).apply();
        EXECUTOR.execute(() -> {
            JSONObject latest = fetchLatest();
            mMainHandler.post(() -> onChecked(latest, callback, isManual));
        });
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences("apk_update_" + mModuleName, Context.MODE_PRIVATE);
    }

    private void onChecked(JSONObject latest, ApkUpdateCallback callback, boolean isManual) {
        int installed = getInstalledVersionCode();
        boolean hasUpdate = isNewer(latest, installed);
        Timber.i("ApkUpdate >>> installed = %s, latest = %s, hasUpdate = %s", installed, latest, hasUpdate);
        if (hasUpdate && mContext instanceof Activity) {
            boolean force = latest.optBoolean("force");
            String declinedKey = "declined_" + latest.optInt("versionCode");
            boolean declined = getPrefs().getBoolean(declinedKey, false);
            if (force || isManual || !declined) {
                showUpdateDialog(latest, force, declinedKey);
            }
        }
        if (callback != null) {
            callback.onResult(hasUpdate);
        }
    }

    /** A server answer is an update when its versionCode is above the installed one. */
    static boolean isNewer(JSONObject latest, int installedVersionCode) {
        return latest != null && latest.optInt("versionCode", 0) > installedVersionCode;
    }

    private void showUpdateDialog(JSONObject latest, boolean force, String declinedKey) {
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) {
            return;
        }
        String url = latest.optString("url");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + latest.optString("versionName"))
                .setCancelable(!force)
                .setPositiveButton("立即更新", (d, w) -> {
                    if (!TextUtils.isEmpty(url)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", (d, w) -> getPrefs().edit().putBoolean(declinedKey, true).apply());
        }
        builder.show();
    }

    private int getInstalledVersionCode() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private JSONObject fetchLatest() {
        int port = ConnectConf.getMainPort(false);
        String url = "http://" + ConnectConf.getMainHost() + (port > 0 ? ":" + port : "")
                + "/" + mModuleName + "/apk/version.json";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            Timber.w(e, "ApkUpdate >>> check failed: %s", url);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
