/*
 * Keeps per-user local state behind PrefsHelper and its app prefs file. The skin is stored as an
 * app face type and turned into a style resource on every read, so a face type written by
 * applySkin reaches each screen built afterwards through getAppTheme or any of its same-result
 * aliases. Remembered accounts are kept as a JSON array under one key and praised tags as a
 * comma-joined id string under another, and both go through the getString/putString pair further
 * down. Login state, hidden sessions and the face type use PrefsHelper's own accessors, while the
 * legal host check reads a list kept by WbSharedUtil.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.calnovan.common.shareprefs.WbSharedUtil;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin the user chose and the local settings kept with it. The skin is stored as the app face
 * type the server also keeps (current_app_face_type): 1 经典黑, 2 清新绿, 3 天空蓝, 4 高贵红 (the
 * default), 5 琉璃蓝; each maps to its style youth_weibang_Skin_Weibang5, 4, 6, 7 and 8. Every
 * getXxxTheme/Skin/Style name below answers that style id. Also kept here: the accounts the login
 * screen remembers, sessions hidden from the home list, praised tags and small local settings.
 */
public class ThemeUtils2 {

    /**
     * Face type codes as PrefsHelper stores them; styleOfFace and faceOfStyle translate between
     * these and the style resources, and any value outside 1..5 behaves as FACE_RED.
     */
    public static final int FACE_BLACK = 1;
    public static final int FACE_GREEN = 2;
    public static final int FACE_SKY_BLUE = 3;
    public static final int FACE_RED = 4;
    public static final int FACE_GLASS_BLUE = 5;

    /**
     * Keys in PrefsHelper.PREFS_NAME: one holds the JSON account list, the other the comma-joined
     * praised tag ids.
     */
    private static final String KEY_LOGIN_ACCOUNTS = "login_accounts";
    private static final String KEY_PRAISED_TAGS = "praised_tag_ids";

    /** The style of an app face type; an unknown type gives the default (高贵红). */
    public static int styleOfFace(int faceType) {
        // Example: a stored 9 is not a case, falls to default and gives Weibang7, the same as 4;
        // so faceOfStyle(styleOfFace(9)) gives 4, not 9.
        switch (faceType) {
            case FACE_BLACK:
                return R.style.youth_weibang_Skin_Weibang5;
            case FACE_GREEN:
                return R.style.youth_weibang_Skin_Weibang4;
            case FACE_SKY_BLUE:
                return R.style.youth_weibang_Skin_Weibang6;
            case FACE_GLASS_BLUE:
                return R.style.youth_weibang_Skin_Weibang8;
            case FACE_RED:
            default:
                return R.style.youth_weibang_Skin_Weibang7;
        }
    }

    /** The app face type of a skin style (the inverse of styleOfFace); other styles give 4. */
    public static int faceOfStyle(int style) {
        if (style == R.style.youth_weibang_Skin_Weibang5) {
            return FACE_BLACK;
        } else if (style == R.style.youth_weibang_Skin_Weibang4) {
            return FACE_GREEN;
        } else if (style == R.style.youth_weibang_Skin_Weibang6) {
            return FACE_SKY_BLUE;
        } else if (style == R.style.youth_weibang_Skin_Weibang8) {
            return FACE_GLASS_BLUE;
        }
        // Weibang7 needs no branch of its own: it and every unrecognised style end here.
        return FACE_RED;
    }

    /** Stores the chosen face type; screens opened from now on take its style. */
    public static void applySkin(Context context, int faceType) {
        // Writes only the face type; a screen already open keeps its style until it reads
        // getAppTheme again.
        PrefsHelper.setAppFaceType(context, faceType);
    }

    public static int getAppTheme(Context context) {
        // Reads the face type on every call and maps it through styleOfFace, so an unset or
        // unknown stored value yields the red style; each alias below returns exactly this value.
        return styleOfFace(PrefsHelper.getAppFaceType(context));
    }

    public static int getCurrentTheme(Context context) {
        return getAppTheme(context);
    }

    public static int getSkinStyle(Context context) {
        return getAppTheme(context);
    }

    public static int getSkinStyleId(Context context) {
        return getAppTheme(context);
    }

    public static int getSkinTheme(Context context) {
        return getAppTheme(context);
    }

    public static int getSkinType(Context context) {
        return getAppTheme(context);
    }

    public static int getTheme(Context context) {
        return getAppTheme(context);
    }

    public static int getThemeColor(Context context) {
        return getAppTheme(context);
    }

    public static int getThemeId(Context context) {
        return getAppTheme(context);
    }

    public static int getThemeIndex(Context context) {
        return getAppTheme(context);
    }

    public static int getThemeKey(Context context) {
        return getAppTheme(context);
    }

    public static int getThemeStyle(Context context) {
        return getAppTheme(context);
    }

    public static int getThemeType(Context context) {
        return getAppTheme(context);
    }

    public static int getAvatarType(Context context) {
        return getAppTheme(context);
    }

    // ------------------------------------------------------------------ login

    public static boolean isLoggedIn(Context context) {
        return PrefsHelper.isLoggedIn(context);
    }

    /** A login is to be restored at start: the user was logged in and the user id is known. */
    public static boolean isReconnect(Context context) {
        // Both parts are needed: a set login flag with a null or empty user id returns false, so
        // no restore is tried without an id.
        return PrefsHelper.isLoggedIn(context) && !TextUtils.isEmpty(PrefsHelper.getUserId(context));
    }

    /** Forgets the login (log out); the remembered accounts and the settings stay. */
    public static void clear(Context context) {
        // After this first write isReconnect already answers false, whatever the login data still
        // holds.
        PrefsHelper.setLoggedIn(context, false);
        PrefsHelper.setLoginData(context, "");
    }

    /** The accounts the login screen offers, newest first: (phone, password). */
    public static List<Pair<String, String>> getLoginAccounts(Context context) {
        List<Pair<String, String>> accounts = new ArrayList<>();
        // A missing key reads as empty, so when nothing has been saved yet the result is an empty
        // list.
        String json = getString(context, KEY_LOGIN_ACCOUNTS);
        if (TextUtils.isEmpty(json)) {
            return accounts;
        }
        // Only the JSONArray parse can throw here, so unreadable JSON yields an empty list rather
        // than an error.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Items that are not objects are skipped, and a missing field reads as an empty
                // string, so neither half of a pair is null.
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    accounts.add(new Pair<>(o.optString("account"), o.optString("password")));
                }
            }
        } catch (JSONException e) {
            return accounts;
        }
        return accounts;
    }

    /**
     * Replaces the whole stored list, keeping the given order. A null or empty list is stored as
     * an empty array, which getLoginAccounts reads back as an empty list. A null phone or password
     * is written as empty, so the round trip never yields null.
     */
    public static void saveLoginAccounts(Context context, List<Pair<String, String>> accounts) {
        JSONArray array = new JSONArray();
        if (accounts != null) {
            for (Pair<String, String> p : accounts) {
                JSONObject o = new JSONObject();
                try {
                    o.put("account", p.first == null ? "" : p.first);
                    o.put("password", p.second == null ? "" : p.second);
                } catch (JSONException e) {
                    // put with a literal key and a String value does not throw, so this only turns
                    // the checked exception into an unchecked one.
                    throw new IllegalStateException(e);
                }
                array.put(o);
            }
        }
        putString(context, KEY_LOGIN_ACCOUNTS, array.toString());
    }

    /** Sets the remembered password of one account ("" forgets it). */
    public static void setAccountPassword(Context context, String account, String password) {
        // Reads, edits and rewrites the whole list. Every entry with that phone is replaced in
        // place; an unknown account leaves the entries as they were, although the list is still
        // written back.
        List<Pair<String, String>> accounts = getLoginAccounts(context);
        for (int i = 0; i < accounts.size(); i++) {
            if (TextUtils.equals(accounts.get(i).first, account)) {
                accounts.set(i, new Pair<>(account, password));
            }
        }
        saveLoginAccounts(context, accounts);
    }

    // ------------------------------------------------------------------ sessions hidden from the home list

    /** Shows the session on the home list again. */
    public static void showSession(Context context, String id) {
        PrefsHelper.setSessionHidden(context, id, false);
    }

    /** Hides the session from the home list. */
    public static void hideSession(Context context, String id) {
        PrefsHelper.setSessionHidden(context, id, true);
    }

    /**
     * Both toast helpers only show info as a short toast; neither changes a session's hidden flag.
     */
    public static void toastHidden(Context context, String info) {
        ToastUtils.show(context, info);
    }

    public static void toastShown(Context context, String info) {
        ToastUtils.show(context, info);
    }

    // ------------------------------------------------------------------ praised tags

    public static boolean isTagPraised(Context context, String tagId) {
        // Wrapping both the stored list and the id in commas matches whole ids only. With "12,345"
        // stored, id "34" looks for ",34," in ",12,345," and is false, while "345" is true. An
        // empty id is never praised.
        return !TextUtils.isEmpty(tagId) && ("," + getString(context, KEY_PRAISED_TAGS) + ",").contains("," + tagId + ",");
    }

    public static void setTagPraised(Context context, String tagId) {
        // Skipping an id that is already praised keeps duplicates out. The first id is stored
        // alone and later ones are appended after a comma, for example "12" and then "12,345".
        if (TextUtils.isEmpty(tagId) || isTagPraised(context, tagId)) {
            return;
        }
        String ids = getString(context, KEY_PRAISED_TAGS);
        putString(context, KEY_PRAISED_TAGS, TextUtils.isEmpty(ids) ? tagId : ids + "," + tagId);
    }

    // ------------------------------------------------------------------ local settings (the app file)

    public static String getString(Context context, String key) {
        // All of these helpers use PrefsHelper.PREFS_NAME; a missing string reads as empty and a
        // missing int as 0.
        return PrefsHelper.getString(context, PrefsHelper.PREFS_NAME, key, "");
    }

    public static String getLocalConfig(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        PrefsHelper.putString(context, PrefsHelper.PREFS_NAME, key, value);
    }

    public static int getInt(Context context, String key) {
        return PrefsHelper.getInt(context, PrefsHelper.PREFS_NAME, key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsHelper.putInt(context, PrefsHelper.PREFS_NAME, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        PrefsHelper.putLong(context, PrefsHelper.PREFS_NAME, key, value);
    }

    /**
     * True when the url's host is one of the legal host names the server last sent
     * (WbSharedUtil.LEGAL_HOST_NAMES_VERIFIER, comma-separated), or ends with "." + one of them.
     */
    public static boolean isLegalHostName(Context context, String url) {
        // Returns false whenever the url, its host or the stored list is empty, so an empty list
        // admits no url.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A url without a readable authority gives a null host and so false.
        String host = Uri.parse(url).getHost();
        String names = WbSharedUtil.getComString(context, WbSharedUtil.LEGAL_HOST_NAMES_VERIFIER);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(names)) {
            return false;
        }
        for (String name : names.split(",")) {
            String n = name.trim();
            // Matching ignores case. The leading dot keeps suffix matches to real subdomains: with
            // "example.com" listed, "a.example.com" passes but "badexample.com" does not. Blank
            // items left by doubled or trailing commas are skipped.
            if (n.length() > 0 && (host.equalsIgnoreCase(n) || host.toLowerCase().endsWith("." + n.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }
}
