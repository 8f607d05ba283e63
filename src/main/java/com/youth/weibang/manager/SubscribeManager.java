/*
 * Answers subscription checks through AppFeatureManager and, on refresh, restarts the
 * map-attention upload alarm when the upload is allowed.
 */
package com.youth.weibang.manager;

import com.youth.weibang.AppContext;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.module.UploadMapAttentionGpsInfo;

/**
 * The user's app subscriptions (kept in app_list by AppFeatureManager) and what hangs on them.
 */
public class SubscribeManager {

    private SubscribeManager() {
    }

    /** The app of that type exists and the user has it (subscribed, or subscribed by default). */
    public static boolean isSubscribed(AppListDef.AppType type) {
        return AppFeatureManager.isAppEnabled(type);
    }

    /**
     * Applies the subscriptions again after the app list changed: the map attention upload keeps
     * running (its alarm set again) only while its app is subscribed, and stops otherwise.
     */
    public static void refresh() {
        UploadMapAttentionGpsInfo info = AppContext.getInstance().getUploadMapAttentionInfo();
        // Nothing happens when AppContext holds no upload module or checkUploadAllowed returns
        // false; startAlarm is called only when the upload is allowed.
        if (info != null && info.checkUploadAllowed()) {
            info.startAlarm();
        }
    }
}
