/*
 * Keeps, per device, a map from each logged-in phone number to its avatar URL, stored in the app
 * preferences as one JSON object string under KEY_LOGIN_AVATAR_MAP. init keeps an application
 * context in a static field so that update can still run when it is handed a null Context. update
 * parses the login JSON, takes the thumbnail avatar URL or else avatar_url, merges that into the
 * stored map and writes the whole map back.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The login screen's account list (the list that pops under the phone field) shows the avatar of
 * each account that has logged in on this device. AppContext feeds it: init() at start, update()
 * with the login data after each login and when a stored login is restored. The avatars are kept
 * as a phone -> avatar url map in the app preferences ("login_avatar_map", which
 * PrefsHelper.getLoginAvatarMap reads for LoginActivity1).
 */
public class ListPopDialog {

    static final String KEY_LOGIN_AVATAR_MAP = "login_avatar_map";

    /**
     * Null until init runs; update then returns early when it is also given a null Context.
     */
    private static Context appContext;

    public static void init(Context context) {
        // The application context is stored when there is one, so the static field doesn't keep an
        // Activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Records the avatar of the account in the login data (the user item: phone, avatar_url). */
    public static void update(Context context, String loginData) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null || TextUtils.isEmpty(loginData)) {
            return;
        }
        JSONObject login = JsonUtils.parseObject(loginData);
        if (login == null) {
            return;
        }
        // Without a phone there is no key to store under, so the login is ignored.
        String phone = JsonUtils.optString(login, "phone");
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String avatar = JsonUtils.optString(login, "thumbnail_avatar_url");
        if (TextUtils.isEmpty(avatar)) {
            avatar = JsonUtils.optString(login, "avatar_url");
        }
        // Read, change, write back: a missing or unparsable stored map is replaced by a new one
        // holding only this login, and a phone already present has its URL overwritten.
        String mapJson = PrefsHelper.getLoginAvatarMap(ctx);
        JSONObject map = JsonUtils.parseObject(mapJson);
        if (map == null) {
            map = new JSONObject();
        }
        try {
            map.put(phone, avatar);
        } catch (JSONException e) {
            // On failure the stored map is left as it was.
            Timber.w(e, "update >>> phone = %s", phone);
            return;
        }
        PrefsHelper.putString(ctx, PrefsHelper.PREFS_NAME, KEY_LOGIN_AVATAR_MAP, map.toString());
    }
}
