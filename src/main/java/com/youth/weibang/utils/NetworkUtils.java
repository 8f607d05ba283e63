/*
 * Every check goes through activeInfo, which asks ConnectivityManager for the active network on
 * each call. Nothing is cached, and a null context or a missing service reads as no network. The
 * connection tests combine isConnected with the network type, and getNetType builds on them. The
 * voice-message flags add a per-user setting from UserConfigDef, keyed by the user id PrefsHelper
 * holds. Most public methods are aliases that forward to one of these.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.UserConfigDef;

/**
 * The active network: whether there is one, whether it is Wi-Fi or mobile, and its names. The
 * voice-message flags the chat lists read once: on Wi-Fi voice messages load by themselves; on a
 * mobile network only when the user's "auto_download_audio_by_mobile_network" setting is on.
 */
public class NetworkUtils {

    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_NONE = "none";

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        // A null context returns null here, which every caller treats as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // Active network info can exist while the network is still connecting, so isConnected is
        // also required.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "mobile" or "none" (the network type the live-stream requests report). */
    public static String getNetType(Context context) {
        // Wi-Fi is tested first. Any other connected network, Ethernet included, then reports
        // "mobile", and only no connected network gives "none".
        if (isWifi(context)) {
            return TYPE_WIFI;
        }
        return isNetworkAvailable(context) ? TYPE_MOBILE : TYPE_NONE;
    }

    public static String getNetworkType(Context context) {
        return getNetType(context);
    }

    /** The platform's name of the active network type ("WIFI", "MOBILE"), or "" without one. */
    @SuppressWarnings("deprecation")
    public static String getNetTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }

    public static String getNetworkTypeName(Context context) {
        return getNetTypeName(context);
    }

    /** The mobile subtype ("LTE", "HSPA"...), or "" for Wi-Fi and no network. */
    @SuppressWarnings("deprecation")
    public static String getSubtypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null || info.getSubtypeName() == null ? "" : info.getSubtypeName();
    }

    // ---------------------------------------------------------------- voice messages

    /** Voice messages load by themselves over a connected network; on mobile only when the user's setting allows it. */
    public static boolean isAutoDownloadAllowed(Context context) {
        // Trace: Wi-Fi gives true without reading the setting, and mobile gives isDownloadAllowed,
        // so true only with the setting on. No connected network gives false, and a connected
        // network that is neither mobile nor Wi-Fi gives true.
        return isNetworkAvailable(context) && (!isMobileConnected(context) || isDownloadAllowed(context));
    }

    /**
     * This method and the next two forward to isAutoDownloadAllowed unchanged.
     */
    public static boolean isMobileNetworkAllowed(Context context) {
        return isAutoDownloadAllowed(context);
    }

    public static boolean isProximityEnabled(Context context) {
        return isAutoDownloadAllowed(context);
    }

    public static boolean isAutoPlayVoice(Context context) {
        return isAutoDownloadAllowed(context);
    }

    /** On a mobile network, voice messages load only when the user's setting allows it. */
    public static boolean isDownloadAllowed(Context context) {
        // The mobile test runs first, so off a mobile network the setting is never read and the
        // result is false. Because Wi-Fi gives false here too, isAutoDownloadAllowed checks the
        // type before relying on this method.
        return isMobileConnected(context)
                && UserConfigDef.isConfigValue(PrefsHelper.getUserId(context), "auto_download_audio_by_mobile_network");
    }

    /**
     * This method and the next two forward to isDownloadAllowed unchanged.
     */
    public static boolean isMobileVoiceAutoLoad(Context context) {
        return isDownloadAllowed(context);
    }

    public static boolean isSpeakerMode(Context context) {
        return isDownloadAllowed(context);
    }

    public static boolean isAutoDownloadVoice(Context context) {
        return isDownloadAllowed(context);
    }
}
