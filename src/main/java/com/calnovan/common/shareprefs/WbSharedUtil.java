/*
 * Convenience layer that keeps app-wide values, always in the WB_APP file through WbShared. JSON
 * objects are saved with toString and parsed back with JSONUtils. Strings, longs, ints and
 * booleans pass straight through with WbShared's defaults. The boolean from each commit is
 * dropped, so callers cannot see a failed save.
 */
package com.calnovan.common.shareprefs;

import android.content.Context;

import com.calnovan.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 缓存数据，JSON格式
 */
public class WbSharedUtil {
    public static final String CHECK_TIME_INTERVAL_NAME = "check_time_interval_name";
    /**
     * Keys for WB_APP entries; LAUNCH_APP_TIME_NODE is read and written by the launch-time helpers
     * below.
     */
    public static final String LAUNCH_APP_TIME_NODE = "launch_app_time_node";//当前app启动的时间节点
    public static final String APP_VERSION_CODE = "app_version_code";//当前app版本
    public static final String CURRENT_APP_BUILD_MODEL = "current_app_build_model";//当前app构建模式

    public static final String SERVER_SSL_CERTIFICATE = "server_ssl_certificate";//服务器证书
    public static final String SERVER_SSL_CERTIFICATE_SYNC_TAG = "server_ssl_certificate_sync_tag";//服务器证书同步标记
    public static final String SSL_CER_ENCRYPT_SHA256 = "ssl_cer_encrypt_sha256";//证书加密文件sha256
    public static final String SSL_CER_DECRYPT_SHA256 = "ssl_cer_decrypt_sha256";//证书解密文件sha256
    public static final String LEGAL_HOST_NAMES_VERIFIER = "legal_host_names_verifier";//证书验证的合法主机名

    /**
     * 以bundle形式存储数据
     */
    public static void setBundleJosn(Context context, String name, JSONObject data) {
        // A null object is saved as an empty string rather than removed, so the key stays present.
        if (data != null) {
            WbShared.putString(context, WbShared.WB_APP, name, data.toString());
        } else {
            WbShared.putString(context, WbShared.WB_APP, name, "");
        }
    }

    /**
     * 获取bundle形式存储数据
     */
    public static JSONObject getBundleJosn(Context context, String name) {
        String json = WbShared.getString(context, WbShared.WB_APP, name);
        // The string is read with an empty fallback and parsed by JSONUtils, which decides what an
        // empty or unparsable value becomes.
        return JSONUtils.getJSONObject(json);
    }

    /**
     * 以Data 形式保存数据
     */
    public static void setComJosn(Context context, String name, JSONObject data) {
        // Writes the same file and key space as setBundleJosn, so the two setters and two getters
        // are interchangeable for a given name.
        if (data != null) {
            WbShared.putString(context, WbShared.WB_APP, name, data.toString());
        } else {
            WbShared.putString(context, WbShared.WB_APP, name, "");
        }
    }

    /**
     * 获取以Data 形式保存数据
     */
    public static JSONObject getComJosn(Context context, String name) {
        String json = WbShared.getString(context, WbShared.WB_APP, name);
        return JSONUtils.getJSONObject(json);
    }

    /**
     * 记录字符串类型数据
     */
    public static void setComString(Context context, String key, String val) {
        // Always targets WB_APP, so the value is unaffected when WbShared.WB_USER is re-pointed.
        WbShared.putString(context, WbShared.WB_APP, key, val);
    }

    /**
     * 获取值
     */
    public static String getComString(Context context, String key) {
        return WbShared.getString(context, WbShared.WB_APP, key);
    }

    /**
     * 记录 long 类型数据
     */
    public static void setComLong(Context context, String key, Long val) {
        // val is unboxed at this call, so a null Long throws NullPointerException before anything
        // is written.
        WbShared.putLong(context, WbShared.WB_APP, key, val);
    }

    /**
     * 获取值
     */
    public static Long getComLong(Context context, String key) {
        // Boxes the primitive result; an absent key yields 0L, never null.
        return WbShared.getLong(context, WbShared.WB_APP, key);
    }

    public static String getLaunchAppTimeNode(Context context) {
        // The launch time is kept as a string; an absent key yields an empty string.
        return WbShared.getString(context, WbShared.WB_APP, LAUNCH_APP_TIME_NODE);
    }

    public static void setLaunchAppTimeNode(Context context, String value) {
        WbShared.putString(context, WbShared.WB_APP, LAUNCH_APP_TIME_NODE, value);
    }

    public static void remove(Context context, String key) {
        // The commit result from the removal is discarded.
        WbShared.remove(context, WbShared.WB_APP, key);
    }

    /**
     * 记录 int 类型数据
     */
    public static void setComInt(Context context, String key, int val) {
        WbShared.putInt(context, WbShared.WB_APP, key, val);
    }

    /**
     * 获取值
     */
    public static int getComInt(Context context, String key) {
        // An absent key reads as 0.
        return WbShared.getInt(context, WbShared.WB_APP, key);
    }

    public static void setComBoolean(Context context, String key, boolean val) {
        WbShared.putBoolean(context, WbShared.WB_APP, key, val);
    }

    public static boolean getComBoolean(Context context, String key) {
        // An absent key reads as false; the overload below lets the caller choose that default.
        return WbShared.getBoolean(context, WbShared.WB_APP, key);
    }

    public static boolean getComBoolean(Context context, String key, boolean val) {
        return WbShared.getBoolean(context, WbShared.WB_APP, key, val);
    }
}
