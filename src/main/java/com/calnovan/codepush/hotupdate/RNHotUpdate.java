package com.calnovan.codepush.hotupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calnovan.api.ConnectConf;
import com.calnovan.vo.RNCodePushDetail;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import timber.log.Timber;

/**
 * Hot update of a module's JS bundle. The server lists its bundles at GET
 * https://host[:https port]/&lt;module&gt;/codepush.json (an array of RNCodePushDetail: name, md5, gzip,
 * isforceupdate); the entry named like the module gives the gzip file (an https URL, or a path on the
 * server) and the md5 of that file. A bundle whose md5 differs from the installed one is downloaded,
 * checked, unpacked to files/codepush/&lt;module&gt;/index.android.bundle and used from then on.
 */
public class RNHotUpdate {
    public static final String BUNDLE_NAME = "index.android.bundle";
    private static final String ASSET_BUNDLE = "assets://" + BUNDLE_NAME;
    private static final String KEY_MD5 = "bundle_md5";
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int TIMEOUT_MS = 15000;

    private final Context mContext;
    private final String mModuleName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface SyncCallback {
        /** @param isForce a new bundle was installed and must replace the running one */
        void onComplete(boolean isForce);
    }

    public RNHotUpdate(Context context, String moduleName) {
        mContext = context;
        mModuleName = moduleName;
    }

    /**
     * @return the downloaded bundle, else the bundle shipped in the assets, else ""
     */
    public String getJSBundleFile() {
        File bundle = getBundleFile();
        if (bundle.isFile()) {
            return bundle.getAbsolutePath();
        }
        try (InputStream in = mContext.getAssets().open(BUNDLE_NAME)) {
            return ASSET_BUNDLE;
        } catch (IOException e) {
            return "";
        }
    }

    public void sync(SyncCallback callback) {
        EXECUTOR.execute(() -> {
            boolean isForce = false;
            try {
                isForce = update();
            } catch (IOException | JSONException e) {
                Timber.w(e, "RNHotUpdate >>> sync failed");
            }
            final boolean result = isForce;
            mMainHandler.post(() -> callback.onComplete(result));
        });
    }

    /**
     * The last launch failed: the downloaded bundle is dropped, so the shipped one is used, and the
     * server is asked again.
     */
    public void exceptionSync(SyncCallback callback) {
        File bundle = getBundleFile();
        if (bundle.exists() && !bundle.delete()) {
            Timber.w("RNHotUpdate >>> cannot delete %s", bundle);
        }
        getPrefs().edit().remove(KEY_MD5).apply();
        sync(callback);
    }

    private boolean update() throws IOException, JSONException {
        String serverUrl = getServerUrl();
        String listText = new String(download(serverUrl + "/" + mModuleName + "/codepush.json"), StandardCharsets.UTF_8);
        List<RNCodePushDetail> list = RNCodePushDetail.parseArray(new JSONArray(listText));
        RNCodePushDetail detail = null;
        for (RNCodePushDetail item : list) {
            if (TextUtils.equals(item.getName(), mModuleName)) {
                detail = item;
            }
        }
        if (detail == null || TextUtils.isEmpty(detail.getGzip())
                || TextUtils.equals(detail.getMd5(), getPrefs().getString(KEY_MD5, ""))) {
            return false;
        }
        String gzipUrl = detail.getGzip().startsWith("http") ? detail.getGzip()
                : serverUrl + (detail.getGzip().startsWith("/") ? "" : "/") + detail.getGzip();
        byte[] gzip = download(gzipUrl);
        if (!TextUtils.equals(md5(gzip), detail.getMd5().toLowerCase())) {
            throw new IOException("md5 mismatch for " + gzipUrl);
        }
        File bundle = getBundleFile();
        File tmp = new File(bundle.getPath() + ".tmp");
        if (!bundle.getParentFile().exists() && !bundle.getParentFile().mkdirs()) {
            throw new IOException("cannot create " + bundle.getParent());
        }
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(gzip));
             OutputStream out = new FileOutputStream(tmp)) {
            copy(in, out);
        }
        if (!tmp.renameTo(bundle)) {
            throw new IOException("cannot move " + tmp);
        }
        getPrefs().edit().putString(KEY_MD5, detail.getMd5()).apply();
        return detail.isForceUpdate();
    }

    private File getBundleFile() {
        return new File(new File(new File(mContext.getFilesDir(), "codepush"), mModuleName), BUNDLE_NAME);
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences("hot_update_" + mModuleName, Context.MODE_PRIVATE);
    }

    private static String getServerUrl() {
        int port = ConnectConf.getMainPort(true);
        return "https://" + ConnectConf.getMainHost() + (port > 0 ? ":" + port : "");
    }

    private static byte[] download(String url) throws IOException {
        if (!url.startsWith("https://")) {
            throw new IOException("not https: " + url);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                return out.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
