/*
 * Keeps the locally stored app list in step with the server and changes the user's subscription to
 * an app. requestAppList first reads the user's subscription states, then the app list, and stores
 * each app with its state, replacing any earlier row. setSubscribe modifies the subscription
 * record, creating it when the modify answers 404, and updates the stored row. The remaining
 * helpers read stored apps or mark a news item read.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The apps of the app list (collection apps) and the user's subscriptions to them (collection
 * appsubscribes: {uid, app_id, subscribe 1 subscribed / 2 cancelled}), kept in app_list.
 */
public class AppFeatureManager {

    /** The app exists and the user has it (subscribed, or not set and subscribed by default). */
    public static boolean isAppEnabled(AppListDef.AppType type) {
        // subscribe 1 means subscribed. 0 means never set, in which case the app's isSubscribeDef
        // default decides. Any other value, such as 2 for cancelled, gives false.
        AppListDef def = AppListDef.getDbAppDef(type);
        return !TextUtils.isEmpty(def.getAppId())
                && (def.getSubscribe() == 1 || (def.getSubscribe() == 0 && def.isSubscribeDef()));
    }

    /** The server icon of the app when it has one, else "". */
    public static String getNormalIconUrl(Context context, AppListDef app) {
        // A null app and an app without the server-icon flag both give the empty string.
        return app != null && app.isUseServerIcon() ? app.getIconUrl() : "";
    }

    /** The app's avatar: its icon url. */
    public static String getAvatarUrl(Context context, AppListDef app) {
        // Unlike getNormalIconUrl, this ignores the server-icon flag.
        return app == null ? "" : app.getIconUrl();
    }

    /**
     * The apps (of the industry when industryId is not empty) with the user's subscriptions,
     * kept in app_list; data = the newest app's time as the list's flag.
     */
    public static void requestAppList(String uid, String industryId) {
        // Subscriptions are fetched first so their states are in hand when the app rows are built.
        PomeloClient.getInstance().request("appsubscribes.list.requestAppList", DataRequest.body("uid", uid),
                subscribes -> {
                    Map<String, Integer> states = new HashMap<>();
                    JSONArray array = subscribes.optJSONArray("data");
                    // A missing data array leaves the map empty, so every app is then stored as
                    // not set.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // A later entry for the same app_id overwrites an earlier one.
                        states.put(item.optString("app_id"), item.optInt("subscribe"));
                    }
                    // Without an industry the body is empty and every app is requested.
                    DataRequest.send("apps.list.requestAppList", TextUtils.isEmpty(industryId) ? DataRequest.body()
                            : DataRequest.body("industry_id", industryId), WBEventOption.WB_GET_APP_LIST, answer -> {
                        JSONArray apps = answer.optJSONArray("data");
                        long newest = 0;
                        for (int i = 0; apps != null && i < apps.length(); i++) {
                            JSONObject item = apps.optJSONObject(i);
                            // app_id is preferred, with the record id as fallback; the same key is
                            // used for the subscription lookup and for the stored row.
                            String appId = item.optString("app_id", item.optString("id"));
                            Integer state = states.get(appId);
                            // Apps with no subscription record get state 0, which isAppEnabled
                            // resolves through the app's default.
                            AppListDef def = AppListDef.parseObject(item, state == null ? 0 : state);
                            // Deleting before saving replaces any earlier row for the app rather
                            // than adding a second one.
                            DbHelper.deleteByArgs(AppListDef.class, "appId = ?", appId);
                            DbHelper.save(def);
                            // newest stays 0 when no app carries a createTime, so the event data
                            // is then "0".
                            newest = Math.max(newest, item.optLong("createTime"));
                        }
                        return String.valueOf(newest);
                    });
                });
    }

    private static void setSubscribe(String appId, int subscribe, WBEventOption option) {
        String uid = UserSession.getMyUid();
        // The record is selected by the session user's uid together with the app id.
        JSONObject where = DataRequest.body("uid", uid, "app_id", appId);
        PomeloClient.getInstance().request("appsubscribes.modify.subscribeApp", DataRequest.body("_where", where,
                "subscribe", subscribe), answer -> {
            // Shared by both branches. On success the stored app row takes the new subscribe
            // value, and appId becomes the event data.
            DataRequest.OnSuccess keep = kept -> {
                ContentValues values = new ContentValues();
                values.put("subscribe", subscribe);
                DbHelper.update(AppListDef.class, values, "appId = ?", appId);
                return appId;
            };
            // On 404 a record is created with the same values instead, and DataRequest.send posts
            // the event for that path.
            if (answer.optInt("code") == 404) {
                DataRequest.send("appsubscribes.create.subscribeApp", DataRequest.body("uid", uid, "app_id", appId,
                        "subscribe", subscribe), option, keep);
                return;
            }
            Object data = null;
            try {
                // Only a 200 updates the stored row; other codes post null data with the server's
                // text.
                data = answer.optInt("code") == 200 ? keep.apply(answer) : null;
            } catch (Exception e) {
                Timber.e(e);
            }
            WBEventBus.postWithText(option, answer.optInt("code"), answer.optString("ds"), data);
        });
    }

    public static void subscribeApp(String uid, String appId) {
        // 1 subscribes, while cancelApp sends 2.
        setSubscribe(appId, 1, WBEventOption.WB_SUBSCRIBE_APP);
    }

    public static void cancelApp(String appId) {
        setSubscribe(appId, 2, WBEventOption.WB_APP_CANCEL);
    }

    /** The news item of that time has been read. */
    public static void markNewsRead(long createTime) {
        // Rows are matched by createTime, so every stored news item with that exact time is marked
        // read.
        ContentValues values = new ContentValues();
        values.put("newsReaded", 1);
        try {
            DbHelper.update(OrgNewsListDef.class, values, "createTime = ?", String.valueOf(createTime));
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
