/*
 * Wraps WbShared with typed reads and writes keyed by a file name and a key, plus named shortcuts
 * for the login, the server switches and the user's settings. Every file name passes through
 * file(), which swaps the user file name for WbShared.WB_USER and passes every other name on
 * unchanged. The shortcuts read the app file with fixed defaults: "" for strings, 0 for ints and
 * false for booleans, unless a method names another. init changes nothing until a user id is
 * stored.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.text.TextUtils;

import com.calnovan.common.shareprefs.WbShared;
import com.youth.weibang.utils.ThemeUtils2;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's preferences, kept through WbShared. Screens name a file and a key; every name below
 * that stands for the app's file is the same file, and the user file names stand for the file of
 * the signed-in user (WbShared.WB_USER, which changes with the user). The login keeps its state
 * here: login name (the phone number), password, login state and data, user id, token, and the
 * flags the launcher reads (needSyncOrgIds, hasShowFragmentTag).
 */
public class PrefsHelper {

    /** The app's preference file. */
    public static final String PREFS_NAME = "app_security_prefs";
    /**
     * Each of these holds the same string as PREFS_NAME, so a write through one alias and a read
     * through another touch the same entry.
     */
    public static final String PREF_FILE = PREFS_NAME;
    public static final String PREF_FILE_NAME = PREFS_NAME;
    public static final String PREF_NAME = PREFS_NAME;
    public static final String prefsName = PREFS_NAME;
    public static final String DEFAULT_PREFS = PREFS_NAME;
    public static final String DEFAULT_NAME = PREFS_NAME;
    public static final String DEFAULT_FILE = PREFS_NAME;
    public static final String CONFIG_FILE = PREFS_NAME;
    public static final String COMMON_PREFS = PREFS_NAME;
    public static final String SETTINGS_NAME = PREFS_NAME;
    public static final String PREFERENCE_NAME = PREFS_NAME;
    public static final String FILE_MAP = PREFS_NAME;
    public static final String FILE_ACCOUNT = PREFS_NAME;

    /** The signed-in user's file: resolved to WbShared.WB_USER when used. */
    public static final String WB_USER = "user_security_prefs";
    /**
     * Both equal WB_USER, so file() maps them, like WB_USER itself, to WbShared.WB_USER.
     */
    public static final String USER_FILE = WB_USER;
    public static final String USER_PREFS = WB_USER;

    // keys the login and the launcher keep (the data layer writes them with putString/putBoolean)
    public static final String KEY_LOGIN_NAME = "login_user_name";
    /**
     * Each key is a plain string in the app file; renaming one makes the getters return their
     * defaults for values already stored under the old name.
     */
    public static final String KEY_PASSWORD = "login_user_password";
    public static final String KEY_LOGGED_IN = "login_status";
    public static final String KEY_LOGIN_STATE = "login_state";
    public static final String KEY_LOGIN_DATA = "login_data";
    public static final String KEY_USER_ID = "login_user_id";
    public static final String KEY_TOKEN = "access_token";
    public static final String KEY_TOKEN_KEY = "token_key";
    public static final String KEY_SESSION_KEY = "session_key";
    public static final String KEY_PCP = "pcp";
    public static final String KEY_NEED_SYNC_ORG_IDS = "need_sync_org_ids";
    public static final String KEY_SHOW_FRAGMENT_TAG = "show_fragment_tag";
    public static final String KEY_LAST_UID = "last_uid";
    public static final String KEY_LAST_TOKEN = "last_token";
    public static final String KEY_APP_FACE_TYPE = "current_app_face_type";
    public static final String KEY_HIDDEN_SESSION_IDS = "hidden_session_ids";

    /**
     * Only an exact match with WB_USER is swapped; any other name, null included, reaches WbShared
     * as it was given.
     */
    private static String file(String name) {
        return WB_USER.equals(name) ? WbShared.WB_USER : name;
    }

    /** Points the user file names at the signed-in user's own file. */
    public static void init(Context context) {
        // The id is read from the app file, so it must be written before init is called; with no
        // id stored, init leaves WbShared as it is.
        String userId = getUserId(context);
        if (!TextUtils.isEmpty(userId)) {
            WbShared.setPerferenceNameExtra(userId);
        }
    }

    // ------------------------------------------------------------------ typed access by file

    public static String getString(Context ctx, String file, String key, String defValue) {
        // Every string read in this class ends here, with the file name already passed through
        // file().
        return WbShared.getString(ctx, file(file), key, defValue);
    }

    public static String getString(Context ctx, String file, String key) {
        // A missing key reads as "". With three strings the second is a file name; compare
        // getString(ctx, key), which reads the app file.
        return getString(ctx, file, key, "");
    }

    public static boolean putString(Context ctx, String file, String key, String value) {
        // Returns WbShared's result for the write; the login and settings setters below return
        // void and drop it.
        return WbShared.putString(ctx, file(file), key, value);
    }

    public static boolean setString(Context ctx, String file, String key, String value) {
        // Another name for putString, taking the same arguments.
        return putString(ctx, file, key, value);
    }

    public static String getPref(Context ctx, String file, String key, String defValue) {
        return getString(ctx, file, key, defValue);
    }

    public static int getInt(Context ctx, String file, String key, int defValue) {
        return WbShared.getInt(ctx, file(file), key, defValue);
    }

    public static int getInt(Context ctx, String file, String key) {
        // A missing key reads as 0.
        return getInt(ctx, file, key, 0);
    }

    public static boolean putInt(Context ctx, String file, String key, int value) {
        return WbShared.putInt(ctx, file(file), key, value);
    }

    public static long getLong(Context ctx, String file, String key, long defValue) {
        return WbShared.getLong(ctx, file(file), key, defValue);
    }

    public static boolean putLong(Context ctx, String file, String key, long value) {
        return WbShared.putLong(ctx, file(file), key, value);
    }

    public static boolean getBoolean(Context ctx, String file, String key, boolean defValue) {
        return WbShared.getBoolean(ctx, file(file), key, defValue);
    }

    public static boolean getBoolean(Context ctx, String file, String key) {
        // A missing key reads as false.
        return getBoolean(ctx, file, key, false);
    }

    public static boolean getBooleanPref(Context ctx, String file, String key, boolean defValue) {
        return getBoolean(ctx, file, key, defValue);
    }

    public static boolean putBoolean(Context ctx, String file, String key, boolean value) {
        return WbShared.putBoolean(ctx, file(file), key, value);
    }

    public static boolean setBoolean(Context ctx, String file, String key, boolean value) {
        return putBoolean(ctx, file, key, value);
    }

    /**
     * The put overloads pick the typed write by the static type of the value: put(ctx, f, k, 5)
     * stores an int, put(ctx, f, k, 5L) a long and put(ctx, f, k, 5f) a float.
     */
    public static boolean put(Context ctx, String file, String key, String value) {
        return putString(ctx, file, key, value);
    }

    public static boolean put(Context ctx, String file, String key, int value) {
        return putInt(ctx, file, key, value);
    }

    public static boolean put(Context ctx, String file, String key, long value) {
        return putLong(ctx, file, key, value);
    }

    public static boolean put(Context ctx, String file, String key, float value) {
        // Floats have no named putter, so this overload is the only way this class writes one.
        return WbShared.putFloat(ctx, file(file), key, value);
    }

    public static boolean put(Context ctx, String file, String key, boolean value) {
        return putBoolean(ctx, file, key, value);
    }

    public static String get(Context ctx, String file, String key, String defValue) {
        return getString(ctx, file, key, defValue);
    }

    public static int get(Context ctx, String file, String key, int defValue) {
        return getInt(ctx, file, key, defValue);
    }

    /**
     * There is no long or boolean get. A long default such as 0L widens to float and lands here,
     * reading through getFloat, so longs must use getLong and booleans getBoolean.
     */
    public static float get(Context ctx, String file, String key, float defValue) {
        return WbShared.getFloat(ctx, file(file), key, defValue);
    }

    /** The app file, without naming it. */
    public static String getString(Context ctx, String key) {
        // Two strings after the context mean a key in the app file, while three mean a file and a
        // key, so adding an argument changes what the second string is.
        return getString(ctx, PREFS_NAME, key, "");
    }

    public static boolean putString(Context ctx, String key, String value) {
        return putString(ctx, PREFS_NAME, key, value);
    }

    /**
     * app, appInt and appBoolean are what the shortcuts read through: the app file, with "", 0 or
     * false for a missing key.
     */
    private static String app(Context ctx, String key) {
        return getString(ctx, PREFS_NAME, key, "");
    }

    private static int appInt(Context ctx, String key) {
        return getInt(ctx, PREFS_NAME, key, 0);
    }

    private static boolean appBoolean(Context ctx, String key) {
        return getBoolean(ctx, PREFS_NAME, key, false);
    }

    // ------------------------------------------------------------------ login

    public static String getUserName(Context ctx) {
        // The phone-number getters below all end here, so they return the same stored login name,
        // or "" when none is stored.
        return app(ctx, KEY_LOGIN_NAME);
    }

    public static String getLoginName(Context ctx) {
        return getUserName(ctx);
    }

    /** The login name is the user's phone number. */
    public static String getPhoneNumber(Context ctx) {
        return getUserName(ctx);
    }

    public static String getMyPhone(Context ctx) {
        return getUserName(ctx);
    }

    public static String getMyPhoneNum(Context ctx) {
        return getUserName(ctx);
    }

    public static String getUserPhone(Context ctx) {
        return getUserName(ctx);
    }

    public static String getPassword(Context ctx) {
        return app(ctx, KEY_PASSWORD);
    }

    /** Replaces the stored password ("" forgets it, so no automatic login follows). */
    public static void setLoginInfo(Context ctx, String password) {
        // Only the password is written; the login name and the other login keys keep their values.
        putString(ctx, PREFS_NAME, KEY_PASSWORD, password);
    }

    public static boolean isLoggedIn(Context ctx) {
        // Reads false until setLoggedIn(ctx, true) has written the key.
        return appBoolean(ctx, KEY_LOGGED_IN);
    }

    public static boolean getLoginStatus(Context ctx) {
        return isLoggedIn(ctx);
    }

    public static void setLoggedIn(Context ctx, boolean loggedIn) {
        putBoolean(ctx, PREFS_NAME, KEY_LOGGED_IN, loggedIn);
    }

    public static void setLoginState(Context ctx, int state) {
        // Stored as an int under its own key, apart from the boolean that setLoggedIn writes;
        // nothing here keeps the two in step.
        putInt(ctx, PREFS_NAME, KEY_LOGIN_STATE, state);
    }

    /** The login reply as the data layer keeps it (its text form). */
    public static void setLoginData(Context ctx, Object data) {
        // A null reply is stored as "", which getLoginData returns just as it does for a missing
        // key. Anything else is stored through toString, so only its text comes back.
        putString(ctx, PREFS_NAME, KEY_LOGIN_DATA, data == null ? "" : data.toString());
    }

    public static String getLoginData(Context ctx) {
        return app(ctx, KEY_LOGIN_DATA);
    }

    public static String getUserId(Context ctx) {
        // init reads this value to name the user file.
        return app(ctx, KEY_USER_ID);
    }

    public static String getCurrentUserId(Context ctx) {
        return getUserId(ctx);
    }

    public static String getToken(Context ctx) {
        return app(ctx, KEY_TOKEN);
    }

    public static String getTokenKey(Context ctx) {
        return app(ctx, KEY_TOKEN_KEY);
    }

    public static String getSessionKey(Context ctx) {
        return app(ctx, KEY_SESSION_KEY);
    }

    public static String getPcp(Context ctx) {
        return app(ctx, KEY_PCP);
    }

    public static String getLastUid(Context ctx) {
        return app(ctx, KEY_LAST_UID);
    }

    public static String getLastToken(Context ctx) {
        return app(ctx, KEY_LAST_TOKEN);
    }

    public static boolean needSyncOrgIds(Context ctx) {
        // Both launcher flags read false when unset.
        return appBoolean(ctx, KEY_NEED_SYNC_ORG_IDS);
    }

    public static boolean getNeedSyncOrgIds(Context ctx) {
        return needSyncOrgIds(ctx);
    }

    public static boolean hasShowFragmentTag(Context ctx) {
        return appBoolean(ctx, KEY_SHOW_FRAGMENT_TAG);
    }

    public static boolean getShowFragmentTag(Context ctx) {
        return hasShowFragmentTag(ctx);
    }

    public static String getLastLoginAccount(Context ctx) {
        // The getter and setter share this literal key, so a change to one spelling must be made
        // in both.
        return app(ctx, "last_login_account");
    }

    public static void setLastLoginAccount(Context ctx, String account) {
        putString(ctx, PREFS_NAME, "last_login_account", account);
    }

    public static String getLoginAvatarMap(Context ctx) {
        return app(ctx, "login_avatar_map");
    }

    public static void setCertificate(Context ctx, String certificate) {
        putString(ctx, PREFS_NAME, "login_certificate", certificate);
    }

    public static void setContactsSynced(Context ctx, boolean synced) {
        putBoolean(ctx, PREFS_NAME, "contacts_synced", synced);
    }

    public static void setHomeStarted(Context ctx, boolean started) {
        putBoolean(ctx, PREFS_NAME, "home_started", started);
    }

    public static void setLoginClicked(Context ctx, boolean clicked) {
        putBoolean(ctx, PREFS_NAME, "login_clicked", clicked);
    }

    // ------------------------------------------------------------------ server switches (login screens)

    public static int getDisableRegister(Context ctx) {
        // Each server switch is an int that reads 0 until it is written.
        return appInt(ctx, "disable_register");
    }

    public static int getDisableSmsFastReset(Context ctx) {
        return appInt(ctx, "disable_sms_fast_reset");
    }

    public static int getValidateReset(Context ctx) {
        return appInt(ctx, "validate_reset");
    }

    public static int getTouristLoginFlag(Context ctx) {
        return appInt(ctx, "tourist_login");
    }

    public static int getInformCount(Context ctx) {
        return appInt(ctx, "inform_count");
    }

    public static int getFastRegisterSwitch(Context ctx) {
        return appInt(ctx, "fast_register_switch");
    }

    public static int getNormalRegisterSwitch(Context ctx) {
        return appInt(ctx, "normal_register_switch");
    }

    public static String getFastRegisterSmsNumber(Context ctx) {
        // Returns "" when no number is stored.
        return app(ctx, "fast_register_sms_number");
    }

    // ------------------------------------------------------------------ the user's settings

    public static void setAppFaceType(Context ctx, int faceType) {
        putInt(ctx, PREFS_NAME, KEY_APP_FACE_TYPE, faceType);
    }

    public static int getAppFaceType(Context ctx) {
        // Returns 0 when no face type has been set.
        return appInt(ctx, KEY_APP_FACE_TYPE);
    }

    public static void setSkinChanged(Context ctx, boolean changed) {
        putBoolean(ctx, PREFS_NAME, "skin_changed", changed);
    }

    public static boolean isAutoDownloadApkOnWifi(Context ctx) {
        // Unlike most flags here, a missing key reads as true, so automatic download stays on
        // until it is turned off.
        return getBoolean(ctx, PREFS_NAME, "auto_download_apk_on_wifi", true);
    }

    public static void setAutoDownloadApkOnWifi(Context ctx, boolean on) {
        putBoolean(ctx, PREFS_NAME, "auto_download_apk_on_wifi", on);
    }

    public static boolean isAutoStart(Context ctx, boolean defValue) {
        // The caller supplies the default, so two callers can read different values from an unset
        // key.
        return getBoolean(ctx, PREFS_NAME, "auto_start", defValue);
    }

    public static void setAutoStart(Context ctx, boolean on) {
        putBoolean(ctx, PREFS_NAME, "auto_start", on);
    }

    public static boolean isBootStartEnabled(Context ctx, boolean defValue) {
        // Reads boot_start_enabled, while setBootStarted writes the separate boot_started key.
        return getBoolean(ctx, PREFS_NAME, "boot_start_enabled", defValue);
    }

    public static void setBootStarted(Context ctx, boolean started) {
        putBoolean(ctx, PREFS_NAME, "boot_started", started);
    }

    public static boolean isPowerHungryDialogShown(Context ctx) {
        return appBoolean(ctx, "power_hungry_dialog_shown");
    }

    public static void setPowerHungryDialogShown(Context ctx, boolean shown) {
        putBoolean(ctx, PREFS_NAME, "power_hungry_dialog_shown", shown);
    }

    public static boolean isSimpleMode(Context ctx) {
        return appBoolean(ctx, "simple_mode");
    }

    public static boolean isPreferentialHidden(Context ctx) {
        return appBoolean(ctx, "preferential_hidden");
    }

    public static String getAppType(Context ctx) {
        return app(ctx, "app_type");
    }

    public static void saveAppListFlag(Context ctx, String flag) {
        putString(ctx, PREFS_NAME, "app_list_flag", flag);
    }

    public static String getActTagsVersion(Context ctx) {
        return app(ctx, "act_tags_version");
    }

    public static String getHotStrings(Context ctx) {
        return app(ctx, "video_hot_strings");
    }

    public static String getVideoHotTexts(Context ctx) {
        return getHotStrings(ctx);
    }

    public static String getProvinceName(Context ctx) {
        return app(ctx, "province_name");
    }

    public static String getServiceOrgId(Context ctx) {
        return app(ctx, "service_org_id");
    }

    public static String getTargetDirection(Context ctx) {
        return app(ctx, "target_direction");
    }

    public static String getYouthOrgSysId(Context ctx) {
        return app(ctx, "youth_org_sys_id");
    }

    public static String getStoredValue(Context ctx) {
        return app(ctx, "stored_value");
    }

    /** The label ids chosen for an industry, comma-joined. */
    public static String getSelectedLabelIds(Context ctx, String industryId) {
        // The key carries the industry id: industry "12" is stored under selected_label_ids_12,
        // and a null id under selected_label_ids_null.
        return app(ctx, "selected_label_ids_" + industryId);
    }

    public static void saveSelectedLabelIds(Context ctx, String industryId, String ids) {
        putString(ctx, PREFS_NAME, "selected_label_ids_" + industryId, ids);
    }

    /** Ids of users whose phone numbers stay hidden, comma-joined. */
    public static String getHiddenUserIds(Context ctx) {
        return app(ctx, "hidden_user_ids");
    }

    // ------------------------------------------------------------------ sessions hidden from the home list

    /** The sessions (groups, chats) the user hid from the home list. */
    public static Set<String> getHiddenSessionIds(Context ctx) {
        // LinkedHashSet keeps the stored order and drops repeats, so "a,b,a" reads as {a, b}.
        // split drops trailing empty pieces, so "a,b," also reads as {a, b}.
        Set<String> ids = new LinkedHashSet<>();
        String joined = app(ctx, KEY_HIDDEN_SESSION_IDS);
        if (!TextUtils.isEmpty(joined)) {
            ids.addAll(Arrays.asList(joined.split(",")));
        }
        return ids;
    }

    public static Set<String> getMutedGroupIds(Context ctx) {
        // Reads the same key as getHiddenSessionIds, so hiding and muting share one list.
        return getHiddenSessionIds(ctx);
    }

    public static void setSessionHidden(Context ctx, String id, boolean hidden) {
        // An empty or null id is ignored rather than stored as an empty entry.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The whole list is read, changed and written back. With "a,b" stored, hiding c writes
        // "a,b,c" and showing a then writes "b,c"; hiding b again writes "b,c" unchanged. Removing
        // the last id writes "", which reads back as an empty set.
        Set<String> ids = getHiddenSessionIds(ctx);
        if (hidden) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        putString(ctx, PREFS_NAME, KEY_HIDDEN_SESSION_IDS, TextUtils.join(",", ids));
    }

    // ------------------------------------------------------------------ PreferenceStore's names

    public static int getMaxFileSizeMb(Context ctx) {
        // Reads 20 when the key is unset.
        return getInt(ctx, PREFS_NAME, "max_file_size_mb", 20);
    }

    public static int getMaxFileSize(Context ctx) {
        return getMaxFileSizeMb(ctx);
    }

    public static String getPhone(Context ctx) {
        // The same stored login name that getUserName returns.
        return getUserName(ctx);
    }

    public static boolean isDialDisabled(Context ctx) {
        return appBoolean(ctx, "dial_disabled");
    }

    public static boolean isLocationWarningShown(Context ctx) {
        return appBoolean(ctx, "location_warning_shown");
    }

    public static void setLocationWarningShown(Context ctx, boolean shown) {
        putBoolean(ctx, PREFS_NAME, "location_warning_shown", shown);
    }

    public static boolean isMapAttented(Context ctx) {
        return appBoolean(ctx, "map_attented");
    }

    public static boolean isLocationEnabled(Context ctx) {
        // A missing key reads as true, so location stays on until it is turned off.
        return getBoolean(ctx, PREFS_NAME, "location_enabled", true);
    }

    public static long getLastUploadTime(Context ctx) {
        // Returns 0 when no time is stored; putLastUploadTime writes the same key.
        return getLong(ctx, PREFS_NAME, "map_attention_last_upload_time", 0L);
    }

    public static void putLastUploadTime(Context ctx, long time) {
        putLong(ctx, PREFS_NAME, "map_attention_last_upload_time", time);
    }

    /** The style of the skin the user chose (see ThemeUtils2). */
    public static int getSkin(Context ctx) {
        // Nothing is read from the preference files here: every skin and theme getter below asks
        // ThemeUtils2, so they all return the same int.
        return ThemeUtils2.getAppTheme(ctx);
    }

    public static int getSkinTheme(Context ctx) {
        return getSkin(ctx);
    }

    public static int getSkinStyle(Context ctx) {
        return getSkin(ctx);
    }

    public static int getThemeId(Context ctx) {
        return getSkin(ctx);
    }

    public static int getThemeType(Context ctx) {
        return getSkin(ctx);
    }

    public static int getThemeName(Context ctx) {
        // Returns that same int, not a name.
        return getSkin(ctx);
    }

    public static int getThemeSetting(Context ctx) {
        return getSkin(ctx);
    }

    public static int getThemeIndex(Context ctx) {
        return getSkin(ctx);
    }
}
