/*
 * Keeps the signed-in user's uid, token and login answer in static fields that mirror the app
 * preferences, so every caller gets them back even after a process restart, and turns each server
 * push into stored rows plus event-bus announcements. setLoginData or restore fills the state, and
 * clear empties memory and preferences together. onLoginSucceed then sends three requests:
 * contacts, function switches and offline pushes, which it feeds back through handleServerMessage
 * on the main thread. handleServerMessage maps the push's numeric type to a MessageType and hands
 * it to a per-kind handler, which saves the record, updates the session or notification list and
 * posts the matching WBEventOption.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.youth.weibang.AppContext;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1.SessionType;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.LoginListener;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ServerConfig;
import com.youth.weibang.utils.ThemeUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

/**
 * The signed-in user's session: uid, token and the login answer, kept in memory and in the
 * app's preferences (so that restore() finds them after a restart); the account requests of the
 * login screens; and the server pushes, which handleServerMessage keeps and announces.
 */
public class UserSession {

    /**
     * Preference key for the first-settings flag; the current uid is appended to it, so each
     * account on the device has its own flag.
     */
    private static final String KEY_FIRST_SETTINGS_DONE = "first_settings_done";

    /**
     * Cached uid. A blank value does not prove the user is signed out, because getMyUid re-reads
     * the preferences whenever it finds this empty.
     */
    private static String myUid = "";
    private static String token = "";
    /**
     * Copy of the login answer with "pwd" removed. It is never null: every path assigns a fresh
     * object, and a failed parse leaves an empty one, so getLoginData and getConfigJson can read
     * it without checks.
     */
    private static JSONObject loginData = new JSONObject();
    /**
     * 1 when a uid is set, 0 otherwise. setLoginData and restore recompute it and clear resets it;
     * autoLogin changes myUid without touching it.
     */
    private static int loginState = 0;
    /**
     * Set only from the "my_uid" of a MSG_LAUNCH_MAP_ATTENTION push, and held in memory alone, so
     * a restart forgets it.
     */
    private static String trackedUid = "";

    /**
     * Every preferences step below checks this for null, so a call made before the application
     * context exists changes memory only.
     */
    private static Context context() {
        return AppContext.getContext();
    }

    /** 当前登录用户的 uid（未登录时为 ""） */
    public static String getMyUid() {
        // Lazy fill: while the cache is blank, each call looks the uid up in preferences again, so
        // after a restart the uid comes back even before restore has run.
        if (TextUtils.isEmpty(myUid) && context() != null) {
            myUid = PrefsHelper.getUserId(context());
        }
        // The null check keeps the result a string; callers get "" when nobody is signed in.
        return myUid == null ? "" : myUid;
    }

    /** The login answer's data (the user item plus "token"), kept as the session's login data. */
    public static void setLoginData(JSONObject data) {
        // Starting from a fresh object means that a null argument wipes the previous login answer
        // instead of keeping it.
        loginData = new JSONObject();
        if (data != null) {
            try {
                // Deep copy through the text form, so removing "pwd" below leaves the caller's
                // object untouched and later changes by the caller do not leak in. If parsing
                // fails, loginData stays empty and the uid below comes out "".
                loginData = new JSONObject(data.toString());
            } catch (Exception e) {
                Timber.e(e);
            }
            // The password is kept neither in memory nor in the preferences written below.
            loginData.remove("pwd");
        }
        // The uid comes from "uid", with "id" as the fallback. For example,
        // {"id":"u7","token":"t"} gives myUid "u7", token "t" and loginState 1; with neither key
        // the uid is "" and loginState 0.
        myUid = loginData.optString("uid", loginData.optString("id"));
        token = loginData.optString("token");
        loginState = TextUtils.isEmpty(myUid) ? 0 : 1;
        Timber.i("setLoginData >>> uid = %s", myUid);
        // Both the current pair and the "last" pair of keys are written. clear later empties the
        // current ones and KEY_LAST_TOKEN but keeps KEY_LAST_UID, so the last account's uid
        // outlives a logout.
        if (context() != null) {
            putPref(PrefsHelper.KEY_USER_ID, myUid);
            putPref(PrefsHelper.KEY_TOKEN, token);
            putPref(PrefsHelper.KEY_LAST_UID, myUid);
            putPref(PrefsHelper.KEY_LAST_TOKEN, token);
            PrefsHelper.setLoginData(context(), loginData);
        }
    }

    private static void putPref(String key, String value) {
        // A null value is written as "", so these keys always hold a string after a write.
        PrefsHelper.putString(context(), PrefsHelper.PREFS_NAME, key, value == null ? "" : value);
    }

    public static String getLoginData() {
        // Returns the copy without "pwd", or "{}" when no login answer is held.
        return loginData.toString();
    }

    public static int getLoginState() {
        return loginState;
    }

    public static String getToken() {
        // Same lazy reload as getMyUid: a blank token is looked up in preferences, so it survives
        // a restart without restore.
        if (TextUtils.isEmpty(token) && context() != null) {
            token = PrefsHelper.getToken(context());
        }
        return token == null ? "" : token;
    }

    /** The token the web pages of the gate host get (x-access-token). */
    public static String getAccessToken() {
        // Returns exactly getToken(), including its lazy reload from preferences.
        return getToken();
    }

    /** The host whose https pages get the identity headers: the web host of ServerConfig. */
    public static String getGateHost() {
        return ServerConfig.getWebHost(context());
    }

    /** The server's configuration sent with the login answer ("config"), as JSON text. */
    public static String getConfigJson(Context context) {
        // Memory is read first. When it holds no "config", as after a restart that skipped
        // restore, the login answer kept in preferences is parsed instead.
        JSONObject config = loginData.optJSONObject("config");
        if (config == null && context != null) {
            try {
                JSONObject kept = new JSONObject(PrefsHelper.getLoginData(context));
                config = kept.optJSONObject("config");
            } catch (Exception e) {
                // An empty or unreadable kept text ends up here; the result is then "{}" and never
                // null.
                Timber.w("getConfigJson >>> no login data kept");
            }
        }
        return config == null ? "{}" : config.toString();
    }

    public static UserInfoDef getCurrentUser() {
        // Looks up the local database row of the current uid; with nobody signed in, the lookup is
        // made with "".
        return UserInfoDef.getDbUserDef(getMyUid());
    }

    /** The user whose map attention request arrived last (until setTracked(false)). */
    public static String getTrackedUid() {
        // Holds "" unless a map-attention launch push has arrived since the last clear or
        // setTracked(false).
        return trackedUid;
    }

    public static void setTracked(boolean tracked) {
        // Only false has an effect; handleServerMessage is the only code that sets a uid here.
        if (!tracked) {
            trackedUid = "";
        }
    }

    public static void setFirstSettingsDone(boolean done) {
        if (context() != null) {
            // Skipped when there is no context. The key is the constant followed by the uid, e.g.
            // "first_settings_done" + "u7"; with no uid it is the bare constant, shared by
            // everyone.
            PrefsHelper.putBoolean(context(), PrefsHelper.PREFS_NAME, KEY_FIRST_SETTINGS_DONE + getMyUid(), done);
        }
    }

    /** Takes back the session kept by the last login (process restart). */
    public static void restore() {
        // Without a context, nothing changes. Otherwise memory is overwritten wholesale from
        // preferences, replacing any uid or token that autoLogin set only in memory.
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        myUid = PrefsHelper.getUserId(ctx);
        token = PrefsHelper.getToken(ctx);
        try {
            String kept = PrefsHelper.getLoginData(ctx);
            // An empty kept text gives an empty object instead of a parse error; an unreadable one
            // is caught below with the same result.
            loginData = TextUtils.isEmpty(kept) ? new JSONObject() : new JSONObject(kept);
        } catch (Exception e) {
            loginData = new JSONObject();
        }
        // Signed in here means only that a uid is present; the token is not checked.
        loginState = TextUtils.isEmpty(myUid) ? 0 : 1;
        Timber.i("restore >>> uid = %s", myUid);
    }

    /** Forgets the session (logout). */
    public static void clear() {
        Timber.i("clear >>> uid = %s", myUid);
        // Memory is cleared before the preferences, so that even without a context the process
        // forgets the user.
        myUid = "";
        token = "";
        loginData = new JSONObject();
        loginState = 0;
        trackedUid = "";
        if (context() != null) {
            // KEY_LAST_UID is left as it is, so the last user's uid is still there at the next
            // start while its token is erased.
            putPref(PrefsHelper.KEY_USER_ID, "");
            putPref(PrefsHelper.KEY_TOKEN, "");
            putPref(PrefsHelper.KEY_LAST_TOKEN, "");
            PrefsHelper.setLoginData(context(), "");
        }
    }

    /**
     * After the user's database is open: keeps the user's own info and loads the contacts,
     * reporting the progress (total, progress, complete, or fail) to the login screen.
     */
    public static void onLoginSucceed(int loginCode) {
        Timber.i("onLoginSucceed >>> loginCode = %s, uid = %s", loginCode, getMyUid());
        // Saves the user's own row from the login answer held in loginData; skipped when the
        // answer has no uid.
        UserInfoDef me = UserInfoDef.parseLoginObject(loginData);
        if (me != null && !TextUtils.isEmpty(me.getUid())) {
            UserInfoDef.saveSafely(me);
        }
        // The three requests below go out together and may answer in any order; each callback
        // reads getMyUid() at the moment it runs, not at the moment it was sent.
        PomeloClient.getInstance().request("friends.list.getContactsListByLogin",
                DataRequest.body("myUid", getMyUid()), answer -> {
                    ContentValues values = new ContentValues();
                    // On any code other than 200, only a "fail" event carrying that code is
                    // posted, and the contacts stored earlier are kept.
                    if (answer.optInt("code") != 200) {
                        values.put("fail", answer.optInt("code"));
                        WBEventBus.post(WBEventOption.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, values);
                        return;
                    }
                    JSONArray array = answer.optJSONArray("data");
                    // A missing array counts as 0 contacts. The screen receives "total" before any
                    // row is saved.
                    int total = array == null ? 0 : array.length();
                    values.put("total", total);
                    WBEventBus.post(WBEventOption.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, values);
                    List<PersonListDefRelational> friends = PersonListDefRelational.parseArray(array);
                    // The old contacts are dropped only when parsing gave a list, so a parse
                    // failure keeps the previous ones, while an empty list clears them all.
                    if (friends != null) {
                        PersonListDefRelational.clearAll();
                        for (PersonListDefRelational def : friends) {
                            PersonListDefRelational.saveSafetyDef(def);
                        }
                    }
                    ContentValues progress = new ContentValues();
                    // Progress is posted once, as 0, after all rows are saved, followed by
                    // "complete" with the total; 35 contacts give the events total 35, progress 0,
                    // complete 35.
                    progress.put("progress", 0);
                    WBEventBus.post(WBEventOption.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, progress);
                    ContentValues complete = new ContentValues();
                    complete.put("complete", total);
                    WBEventBus.post(WBEventOption.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, complete);
                });
        // the user's function switches as the operator set them (WalletActivity, WalletPaymentActivity, ... read them)
        PomeloClient.getInstance().request("userFuncSwitches.get.getUserFuncSwitch", DataRequest.body("uid", getMyUid()), answer -> {
            UserFuncSwitchDef switches = UserFuncSwitchDef.parseObject(getMyUid(), answer.optJSONObject("data"));
            if (switches != null) {
                // Earlier switches of the uid are deleted before the save, so at most one row per
                // uid remains. A null parse leaves the old row in place.
                DbHelper.deleteByArgs(UserFuncSwitchDef.class, "uid = ?", switches.getUid());
                DbHelper.save(switches);
            }
        });
        // the pushes that came while the user was signed out, kept as offline ones
        JSONObject mine = DataRequest.body("toUid", getMyUid());
        // The same body serves both the fetch and the delete below.
        PomeloClient.getInstance().request("offlineMsgs.list.getOfflineMsgs", mine, answer -> {
            JSONArray pushes = answer.optJSONArray("data");
            // The null check sits in the loop condition, so a missing array posts no work at all.
            for (int i = 0; pushes != null && i < pushes.length(); i++) {
                JSONObject push = pushes.optJSONObject(i);
                // Each push is posted to the main thread in array order with unreadAdd 1 and
                // offline true, so the sessions count it as unread but no banner event fires for
                // it.
                new Handler(Looper.getMainLooper()).post(() -> handleServerMessage(push, 1, true));
            }
            // The server copies are deleted as soon as the fetch answers, before the posted
            // handlers have run, and the delete's answer is ignored.
            if (pushes != null && pushes.length() > 0) {
                PomeloClient.getInstance().request("offlineMsgs.delete.getOfflineMsgs", mine, null);
            }
        });
    }

    /** The app came to the foreground: the connection is checked by logging the session in again. */
    public static void onAppActive() {
        Timber.i("onAppActive >>> uid = %s", getMyUid());
        // Asks again for the user's item; the answer is saved only when it is 200 and its uid
        // matches the current one.
        PomeloClient.getInstance().request("users.get.onAppActive", DataRequest.body("uid", getMyUid(),
                "myUid", getMyUid()), answer -> {
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("code") == 200 && data != null) {
                UserInfoDef def = UserInfoDef.parseLoginObject(data);
                // An answer that arrives after a switch of account carries another uid and is
                // dropped here.
                if (def != null && TextUtils.equals(def.getUid(), getMyUid())) {
                    UserInfoDef.saveSafely(def);
                }
            }
        });
    }

    /**
     * Logs in again at boot with the saved account of the last user (uid and token are the ones
     * kept at its last login); a success opens the session as a login from the login screen does.
     */
    public static void autoLogin(String uid, String lastToken) {
        Context ctx = context();
        String account = PrefsHelper.getLastLoginAccount(ctx);
        String password = "";
        // Looks up the password stored for the last account; if several pairs share that account,
        // the last one in the list wins.
        for (Pair<String, String> pair : ThemeUtils2.getLoginAccounts(ctx)) {
            if (TextUtils.equals(pair.first, account)) {
                password = pair.second;
            }
        }
        Timber.i("autoLogin >>> uid = %s, account = %s", uid, account);
        // With no account or password, the call ends before any state changes.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        // uid and token are set in memory only, without loginState or preferences, so getMyUid
        // gives the right uid while the login is under way.
        myUid = uid;
        token = lastToken;
        PomeloClient.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLogin(int code, String errorDesc, boolean isFirstLogin) {
                Timber.i("autoLogin onLogin >>> code = %s", code);
                // CODE_OK and 215 both count as success. Any other code is only logged, and the
                // in-memory uid and token set above remain.
                if (code == PomeloClient.CODE_OK || code == 215) {
                    AppContext.getInstance().onLoginSucceed(code);
                }
            }

            @Override
            public void onCertException() {
                // A refused certificate is only logged; the session is not cleared.
                Timber.w("autoLogin >>> certificate refused");
            }
        });
        PomeloClient.getInstance().login(account, password);
    }

    // ------------------------------------------------------------------ account requests

    /** Sends an SMS code to phone (type: 1 register, 2 verify, ...); WB_SEND_SMS text = tag, tag = ds. */
    public static void sendSms(String tag, String phone, int type) {
        // myUid is "" when no one is signed in. Only the code, tag and "ds" reach the event; the
        // rest of the answer is dropped.
        PomeloClient.getInstance().request("sms.send.sendSms", DataRequest.body("phone", phone, "type", type,
                "myUid", getMyUid()), answer -> WBEventBus.post(WBEventOption.WB_SEND_SMS, answer.optInt("code"),
                tag, answer.optString("ds"), null));
    }

    /** Creates the account of phone (the server's users collection, which user.login reads). */
    public static void registerByPhone(String phone, String pwd, String nickname, String smsCode) {
        // The event carries only the answer's code and "ds", not the new account's uid.
        PomeloClient.getInstance().request("users.create.registerByPhone", DataRequest.body("phone", phone,
                "pwd", pwd, "nickname", nickname, "smsCode", smsCode, "_idKey", "uid"),
                answer -> WBEventBus.post(WBEventOption.WB_REGISTER, answer.optInt("code"), answer.optString("ds")));
    }

    /** Asks for a new password of the account of phone, confirmed by the SMS code. */
    public static void resetPasswordByMobile(String phone, String smsCode) {
        // The phone goes inside "_where", picking the account to modify, while the SMS code and
        // the device time of the request travel at top level.
        JSONObject where = DataRequest.body("phone", phone);
        PomeloClient.getInstance().request("users.modify.resetPasswordByMobile", DataRequest.body("_where", where,
                "smsCode", smsCode, "resetTime", System.currentTimeMillis()),
                answer -> WBEventBus.post(WBEventOption.WB_RESET_PASSWORD_BY_MOBILE, answer.optInt("code"),
                        answer.optString("ds")));
    }

    /** Asks for the version info of the app; WB_UPDATE_VERSION_INFO text = tag, data = the info as text. */
    public static void checkVersion(String tag) {
        PomeloClient.getInstance().request("versions.get.checkVersion", DataRequest.body("platform", "android"),
                answer -> {
                    // When "data" is present its text form is posted, otherwise "ds", so the
                    // listener always gets a string, possibly "".
                    Object data = answer.opt("data");
                    WBEventBus.postWithText(WBEventOption.WB_UPDATE_VERSION_INFO, answer.optInt("code"), tag,
                            data == null ? answer.optString("ds") : data.toString());
                });
    }

    // ------------------------------------------------------------------ server pushes

    /**
     * One server push ({"route", "body"}) from ListenerServerNotify: keeps it where the screens read
     * it and announces it. unreadAdd is added to the session's unread count; offline pushes are
     * kept without the banner events.
     */
    public static void handleServerMessage(JSONObject msg, int unreadAdd, boolean offline) {
        // A null push is ignored without logging.
        if (msg == null) {
            return;
        }
        // A message without a "body" object is read as the body itself.
        JSONObject body = msg.optJSONObject("body") != null ? msg.optJSONObject("body") : msg;
        // "type" wins over "msg_type": {"msg_type":5} is read as 5, {"type":3,"msg_type":5} as 3,
        // and a push with neither as 0.
        int value = body.has("type") ? body.optInt("type") : body.optInt("msg_type");
        MessageType type = MessageType.getType(value);
        Timber.i("handleServerMessage >>> route = %s, type = %s", msg.optString("route"), type);
        // The route is checked before the type switch, so a call status is handled whatever its
        // type value is and never reaches the default branch.
        if ("callstatus.send".equals(msg.optString("route"))) {
            // a call status from the peer (UserManager.sendCallStatus)
            UserManager.onCallStatus(body);
            return;
        }
        // Person, group, org and action messages share one pattern: save the record, stop if it is
        // the user's own, then update the session and post. Discussions, notices and revokes skip
        // the session step.
        switch (type) {
            case MSG_USER_TEXT:
            case MSG_RECEIVE_O2O_FILE:
            case MSG_O2O_MARRIAGE_ACTIVITY_UNMEET_MSG:
            case MSG_O2O_SYSTEM_MSG:
                onPersonMsg(body, WBEventOption.WB_SEND_TEXT_BY_UID, unreadAdd, offline);
                break;
            case MSG_USER_AUDIO:
                onPersonMsg(body, WBEventOption.WB_SEND_SOUND_BY_UID, unreadAdd, offline);
                break;
            case MSG_USER_PICTURE:
                onPersonMsg(body, WBEventOption.WB_SEND_PIC_BY_UID, unreadAdd, offline);
                break;
            case MSG_SEND_O2O_IMG:
                onPersonMsg(body, WBEventOption.WB_SEND_O2O_IMG_API, unreadAdd, offline);
                break;
            case MSG_USER_FILE:
                onPersonMsg(body, WBEventOption.WB_SEND_FILE_BY_UID, unreadAdd, offline);
                break;
            case MSG_USER_VIDEO:
                onPersonMsg(body, WBEventOption.WB_SEND_VIDEO_BY_UID, unreadAdd, offline);
                break;
            case MSG_SEND_O2O_POS:
                onPersonMsg(body, WBEventOption.WB_SEND_POS_BY_UID, unreadAdd, offline);
                break;
            case MSG_O2O_SHARE_MEDIA:
                onPersonMsg(body, WBEventOption.WB_SEND_O2O_SHARE_MEDIA_API, unreadAdd, offline);
                break;
            case MSG_SEND_O2O_CARD:
                onPersonMsg(body, WBEventOption.WB_SEND_O2O_CARD_MSG_API, unreadAdd, offline);
                break;
            case MSG_O2O_STANDARD_SHARE:
                onPersonMsg(body, WBEventOption.WB_SEND_O2O_STANDARD_CARD_API, unreadAdd, offline);
                break;
            case MSG_QUN_TEXT:
            case MSG_RECEIVE_QUN_FILE:
                onGroupMsg(body, WBEventOption.WB_SEND_TEXT_BY_GROUPID, unreadAdd, offline);
                break;
            case MSG_QUN_AUDIO:
                onGroupMsg(body, WBEventOption.WB_SEND_SOUND_BY_GROUPID, unreadAdd, offline);
                break;
            case MSG_QUN_PICTURE:
                onGroupMsg(body, WBEventOption.WB_SEND_PIC_BY_GROUPID, unreadAdd, offline);
                break;
            case MSG_SEND_QUN_IMG:
                onGroupMsg(body, WBEventOption.WB_SEND_QUN_IMG_API, unreadAdd, offline);
                break;
            case MSG_QUN_FILE:
                onGroupMsg(body, WBEventOption.WB_SEND_FILE_BY_GROUPID, unreadAdd, offline);
                break;
            case MSG_QUN_VIDEO:
                onGroupMsg(body, WBEventOption.WB_SEND_VIDEO_BY_GROUPID, unreadAdd, offline);
                break;
            case MSG_SEND_QUN_POS:
                onGroupMsg(body, WBEventOption.WB_SEND_POS_BY_GROUPID, unreadAdd, offline);
                break;
            case MSG_QUN_SHARE_MEDIA:
                onGroupMsg(body, WBEventOption.WB_SEND_QUN_SHARE_MEDIA_API, unreadAdd, offline);
                break;
            case MSG_SEND_QUN_CARD:
                onGroupMsg(body, WBEventOption.WB_SEND_QUN_CARD_API, unreadAdd, offline);
                break;
            case MSG_QUN_STANDARD_SHARE:
                onGroupMsg(body, WBEventOption.WB_SEND_QUN_SHARE_CARD_API, unreadAdd, offline);
                break;
            case MSG_ORG_TEXT:
            case MSG_RECEIVE_ORG_FILE:
                onOrgMsg(body, WBEventOption.WB_SEND_TEXT_BY_ORGID, unreadAdd, offline);
                break;
            case MSG_ORG_AUDIO:
                onOrgMsg(body, WBEventOption.WB_SEND_SOUND_BY_ORGID, unreadAdd, offline);
                break;
            case MSG_ORG_PICTURE:
                onOrgMsg(body, WBEventOption.WB_SEND_PIC_BY_ORGID, unreadAdd, offline);
                break;
            case MSG_SEND_ORG_IMG:
                onOrgMsg(body, WBEventOption.WB_SEND_ORG_PIC_API, unreadAdd, offline);
                break;
            case MSG_ORG_FILE:
                onOrgMsg(body, WBEventOption.WB_SEND_FILE_ORGID, unreadAdd, offline);
                break;
            case MSG_ORG_VIDEO:
                onOrgMsg(body, WBEventOption.WB_SEND_VIDEO_BY_ORGID, unreadAdd, offline);
                break;
            case MSG_SEND_ORG_POS:
                onOrgMsg(body, WBEventOption.WB_SEND_POS_BY_ORGID, unreadAdd, offline);
                break;
            case MSG_ORG_SHARE_MEDIA:
                onOrgMsg(body, WBEventOption.WB_SEND_ORG_SHARE_MEDIA_API, unreadAdd, offline);
                break;
            case MSG_SEND_ORG_CARD:
                onOrgMsg(body, WBEventOption.WB_SEND_ORG_CARD_API, unreadAdd, offline);
                break;
            case MSG_ORG_STANDARD_SHARE:
                onOrgMsg(body, WBEventOption.WB_SEND_ORG_SHARE_CARD_API, unreadAdd, offline);
                break;
            case MSG_ACTION_TEXT:
            case MSG_ACTION_PIC:
            case MSG_ACTION_VOICE:
            case MSG_ACTION_VIDEO:
            case MSG_ACTION_SMS:
            case MSG_ACTIVITY_POS:
            case MSG_ACTIVITY_IMG:
            case MSG_ACTIVITY_STANDARD_SHARE:
                onActionMsg(body, WBEventOption.WB_SEND_ACTION_MSG, unreadAdd, offline);
                break;
            case MSG_ACTIVITY_SHARE_MEDIA:
                onActionMsg(body, WBEventOption.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, unreadAdd, offline);
                break;
            case MSG_ACTIVITY_CARD:
                onActionMsg(body, WBEventOption.WB_SEND_ACTIVITY_CARD_MSG_API, unreadAdd, offline);
                break;
            case MSG_LABEL_DISCUSSION_GROUP_TEXT:
            case MSG_LABEL_DISCUSSION_GROUP_PIC:
            case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
            case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                onDiscussionMsg(body);
                break;
            case MSG_NOTICE_BOARD_TEXT:
            case MSG_NOTICE_BOARD_VOICE:
            case MSG_NOTICE_BOARD_PIC:
            case MSG_NOTICE_BOARD_VIDEO:
            case MSG_NOTICE_BOARD_FILE:
            case MSG_ORG_NOTICE_BOARD_SMS:
            case MSG_NOTICE_BOARD_VOTE:
            case MSG_NOTICE_BOARD_SIGNUP:
            case MSG_NOTICE_BOARD_SCORE:
            case MSG_ORG_NOTICE_BOARD_SHARE:
                onNoticeMsg(body, offline);
                break;
            case MSG_REVOKE_MSG:
                onRevokeMsg(body);
                break;
            case MSG_DISBAND_ACTION:
                // Only the sender's uid goes out; nothing is stored locally for this push.
                WBEventBus.post(WBEventOption.WB_DISBAND_ACTION, 200, (Object) body.optString("my_uid"));
                break;
            case MSG_ADD_FRIEND:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_FRIEND, NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY);
                break;
            case MSG_AGREE_ADD_FRIEND:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_FRIEND, NotificationMsgListDef.NotifyFuncType.NOTIFY_AGREE);
                break;
            case MSG_REFUSE_ADD_FRIEND:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_FRIEND, NotificationMsgListDef.NotifyFuncType.NOTIFY_REFUSE);
                break;
            case MSG_INVITE_ADD_TO_QUN:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_GROUP, NotificationMsgListDef.NotifyFuncType.INVITE_NOTIFY);
                break;
            case MSG_APPLY_ADD_TO_QUN:
            case MSG_APPLY_JOIN_QUN_MSG:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_GROUP, NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY);
                break;
            case MSG_AGREE_ADD_TO_QUN:
            case MSG_AGREE_USER_ADD_TO_QUN:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_GROUP, NotificationMsgListDef.NotifyFuncType.NOTIFY_AGREE);
                break;
            case MSG_REFUSE_ADD_TO_QUN:
            case MSG_REFUSE_USER_ADD_TO_QUN:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_GROUP, NotificationMsgListDef.NotifyFuncType.NOTIFY_REFUSE);
                break;
            case MSG_INVITE_JOIN_ORG_MSG:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_ORG, NotificationMsgListDef.NotifyFuncType.INVITE_NOTIFY);
                break;
            case MSG_APPLY_JOIN_ORG_MSG:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_ORG, NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY);
                break;
            case MSG_ORG2_APPLY_FOR_LOWER:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP, NotificationMsgListDef.NotifyFuncType.NOTIFY_LAUNCH);
                break;
            case MSG_ORG2_AGREE_APPLY_FOR_LOWER:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP, NotificationMsgListDef.NotifyFuncType.NOTIFY_AGREE);
                break;
            case MSG_ORG2_REFUSE_APPLY_FOR_LOWER:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP, NotificationMsgListDef.NotifyFuncType.NOTIFY_REFUSE);
                break;
            case MSG_USER_ADD_TO_ORG:
                // a member the user invited agreed (agreeInviteJoinOrg pushes the member item)
                OrgDataManager.keepMember(body);
                // The event carries the org id so that listeners can reload that org's members.
                WBEventBus.post(WBEventOption.WB_ORG_USER_SYNC_BY_ID, 200, (Object) body.optString("orgId"));
                break;
            case MSG_LAUNCH_MAP_ATTENTION:
                // Set before onNotify, so listeners of its refresh event already see the new
                // tracked uid.
                trackedUid = body.optString("my_uid");
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION, NotificationMsgListDef.NotifyFuncType.NOTIFY_LAUNCH);
                break;
            case MSG_AGREE_MAP_ATTENTION:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION, NotificationMsgListDef.NotifyFuncType.NOTIFY_AGREE);
                // Besides the notification row, a separate event carries the uid of the user who
                // agreed.
                WBEventBus.post(WBEventOption.WB_AGREE_MAP_ATTENTION_NOTIFY, 200, (Object) body.optString("my_uid"));
                break;
            case MSG_REFUSE_MAP_ATTENTION:
                onNotify(body, NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION, NotificationMsgListDef.NotifyFuncType.NOTIFY_REFUSE);
                break;
            case MSG_DISBAND_MAP_ATTENTION:
                WBEventBus.post(WBEventOption.WB_DISBAND_MAP_ATTENTION_NOTIFY, 200, (Object) body.optString("my_uid"));
                break;
            case MSG_WALLET_ORDER_RESULT_MSG: {
                // The order may arrive nested under "order" or as the body itself.
                TradeListDef trade = TradeListDef.parseObject(body.optJSONObject("order") != null
                        ? body.optJSONObject("order") : body);
                TradeListDef.saveSafelyByWhere(trade);
                WBEventBus.post(WBEventOption.WB_ACCOUNT_INFO_NOTIFY, 200, trade);
                break;
            }
            case MSG_SYSTEM:
            case MSG_SYSTEM_REPORT_TEXT:
            case MSG_SYSTEM_REPORT_PICS:
                // System messages go straight to the notification list, without the fields that
                // onNotify builds and without a session refresh.
                NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.parseSystemAction(body));
                WBEventBus.post(WBEventOption.WB_REFRESH_NOTIFY_VIEW, 200);
                break;
            default:
                // Unknown types are logged with their raw value and dropped; nothing is saved.
                Timber.w("handleServerMessage >>> type %s (%s) is not kept", type, value);
                break;
        }
    }

    private static boolean isMine(JSONObject body) {
        // The sender is read from "my_uid", then "myUid", then "uid"; {"myUid":"u7"} while signed
        // in as u7 counts as the user's own.
        String sender = body.optString("my_uid", body.optString("myUid", body.optString("uid")));
        return TextUtils.equals(sender, getMyUid());
    }

    private static void onPersonMsg(JSONObject body, WBEventOption option, int unreadAdd, boolean offline) {
        PersonChatHistoryListDef def = PersonChatHistoryListDef.parseObject(body);
        if (def == null) {
            return;
        }
        // The peer is whichever end is not the user: a message from u7 to u9 while signed in as u7
        // gives u9; one from u9 gives u9 as well.
        String friendUid = TextUtils.equals(def.getFromUId(), getMyUid()) ? def.getToUId() : def.getFromUId();
        // Without a guid, the record is saved as a new row; with one, it is saved keyed on that
        // guid.
        if (TextUtils.isEmpty(def.getMsgGuid())) {
            PersonChatHistoryListDef.saveDef(def);
        } else {
            PersonChatHistoryListDef.saveByGuid(def, def.getMsgGuid());
        }
        // Saving comes first, so the user's own record is still stored keyed on its guid; only the
        // session update and the events are skipped.
        if (isMine(body)) {
            // The sender's own message coming back from the members' push: already kept and shown.
            return;
        }
        // unreadAdd is passed on as given: 1 for offline pushes from onLoginSucceed, otherwise
        // whatever ListenerServerNotify passes.
        ChatStore.keepSession(friendUid, SessionType.SESSION_PERSON, body.optString("nickname"), def.getSessionDesc(),
                def.getMsgTime(), def.getMsgId(), unreadAdd);
        WBEventBus.post(option, 200, def);
        // The banner event carries ChatStore.source of the peer; offline pushes skip it so that a
        // login does not raise one banner per stored message.
        if (!offline) {
            WBEventBus.post(WBEventOption.WB_APP_MSG_O2O, ChatStore.source(friendUid));
        }
    }

    private static void onGroupMsg(JSONObject body, WBEventOption option, int unreadAdd, boolean offline) {
        GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(body);
        if (def == null) {
            return;
        }
        if (TextUtils.isEmpty(def.getMsgGuid())) {
            GroupChatHistoryListDef.saveDef(def);
        } else {
            // The group id goes with the guid, so the lookup by guid is made within that group.
            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());
        }
        if (isMine(body)) {
            // The sender's own message coming back from the members' push: already kept and shown.
            return;
        }
        // The session title is the group name from the local group table; the session is keyed by
        // the group id.
        ChatStore.keepSession(def.getGroupId(), SessionType.SESSION_GROUP,
                GroupListDef.getDbGroupDef(def.getGroupId()).getGroupName(), def.getSessionDesc(), def.getMsgTime(),
                def.getMsgId(), unreadAdd);
        WBEventBus.post(option, 200, def);
        if (!offline) {
            WBEventBus.post(WBEventOption.WB_APP_MSG_QUN, ChatStore.source(def.getGroupId()));
        }
    }

    private static void onOrgMsg(JSONObject body, WBEventOption option, int unreadAdd, boolean offline) {
        OrgChatHistoryListDef def = OrgChatHistoryListDef.parseObject(body);
        if (def == null) {
            return;
        }
        if (TextUtils.isEmpty(def.getMsgGuid())) {
            OrgChatHistoryListDef.saveDef(def);
        } else {
            // As for groups, the guid is saved within the org's id; the session title below comes
            // from OrgListDef.
            OrgChatHistoryListDef.saveByGuid(def, def.getOrgId(), def.getMsgGuid());
        }
        if (isMine(body)) {
            // The sender's own message coming back from the members' push: already kept and shown.
            return;
        }
        ChatStore.keepSession(def.getOrgId(), SessionType.SESSION_ORG, OrgListDef.getOrgDisplayName(def.getOrgId()),
                def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), unreadAdd);
        WBEventBus.post(option, 200, def);
        if (!offline) {
            WBEventBus.post(WBEventOption.WB_APP_MSG_ORG, ChatStore.source(def.getOrgId()));
        }
    }

    private static void onActionMsg(JSONObject body, WBEventOption option, int unreadAdd, boolean offline) {
        ActionChatHistoryListDef def = ActionChatHistoryListDef.parseObject(body);
        if (def == null) {
            return;
        }
        if (TextUtils.isEmpty(def.getMsgGuid())) {
            ActionChatHistoryListDef.saveDef(def);
        } else {
            ActionChatHistoryListDef.saveByGuid(def, def.getMsgGuid());
        }
        if (isMine(body)) {
            // The sender's own message coming back from the members' push: already kept and shown.
            return;
        }
        // An action missing from the local table gives an empty session title instead of stopping
        // the message.
        ActionListDef action = ActionListDef.getDbActionDef(def.getActionId());
        ChatStore.keepSession(def.getActionId(), SessionType.SESSION_ACTION, action == null ? "" : action.getActionTitle(),
                def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), unreadAdd);
        WBEventBus.post(option, 200, def);
        if (!offline) {
            WBEventBus.post(WBEventOption.WB_APP_MSG_ACTION, ChatStore.source(def.getActionId()));
        }
    }

    private static void onDiscussionMsg(JSONObject body) {
        LabelDiscussionGroupChatsDef def = LabelDiscussionGroupChatsDef.parseObject(body);
        if (def == null) {
            return;
        }
        // Discussion messages are always saved by guid and never touch sessions or unread counts;
        // the event carries the group's title, not the record.
        LabelDiscussionGroupChatsDef.save(def, def.getMsgGuid());
        WBEventBus.post(WBEventOption.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200,
                (Object) LabelDataManager.getDiscussionGroupTitle(def.getDiscussionGroupId()));
    }

    private static void onNoticeMsg(JSONObject body, boolean offline) {
        OrgNoticeBoardListDef1 def = OrgNoticeBoardListDef1.parseObject(body);
        if (def == null) {
            return;
        }
        // Notices are saved without the own-message check and without a session update; only the
        // banner depends on offline.
        OrgNoticeBoardListDef1.saveDef(def);
        if (!offline) {
            WBEventBus.post(WBEventOption.WB_APP_MSG_NOTICE, ChatStore.source(def.getOrgId()));
        }
    }

    private static void onRevokeMsg(JSONObject body) {
        // The id is read from "revoke_msg_id", falling back to "msg_id". The row is updated in
        // person chat history with the revoke type, a revoked flag and the text; listeners get
        // only the id and the text.
        String msgId = body.optString("revoke_msg_id", body.optString("msg_id"));
        int msgType = body.optInt("revoke_msg_type");
        String revokeText = body.optString("revoke_text");
        PersonChatHistoryListDef.update(msgId, msgType, true, revokeText);
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("revoke_text", revokeText);
        WBEventBus.post(WBEventOption.WB_REVOKE_MSG_API_NOTIFY, 200, values);
    }

    /** Friend, group, org and map-attention requests and answers go to the notification list. */
    private static void onNotify(JSONObject body, NotificationMsgListDef.NotifyType notifyType,
                                 NotificationMsgListDef.NotifyFuncType funcType) {
        ContentValues values = new ContentValues();
        // The enums are stored by ordinal, so reordering NotifyFuncType or NotifyType changes what
        // the rows already stored mean.
        values.put("funcType", funcType.ordinal());
        values.put("msgId", body.optString("msg_id", body.optString("id")));
        values.put("notifyType", notifyType.ordinal());
        // The target of the notification is read from "notify_id", then "qid", then "org_id".
        values.put("notifyId", body.optString("notify_id", body.optString("qid", body.optString("org_id"))));
        values.put("callingId", body.optString("my_uid"));
        // The called side defaults to the current user when the push has no "opt_uid".
        values.put("calledId", body.optString("opt_uid", getMyUid()));
        if (notifyType == NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP) {
            // between two orgs: the one that sent it (org_id) and the one whose members it reached (NotifyListActivity
            // agrees callingId as calledId's lower org)
            values.put("callingId", body.optString("org_id"));
            values.put("calledId", body.optString("opt_org_id"));
        }
        values.put("notifyTitle", body.optString("nickname"));
        // a group's or org's name goes before the words sent with it
        String name = body.optString("qun_name", body.optString("org_name"));
        // Content is read from "content", falling back to "text_content".
        String content = body.optString("content", body.optString("text_content"));
        // qun_name "Club" with content "hi" gives "[Club] hi"; an empty content gives "[Club]"
        // once trimmed, and with no name the content stands alone.
        values.put("describe", TextUtils.isEmpty(name) ? content : ("[" + name + "] " + content).trim());
        values.put("avatarThumbnailUrl", body.optString("thumbnail_avatar_url"));
        // an application, invitation or request waits for the user's answer (同意)
        values.put("validation", funcType == NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY
                || funcType == NotificationMsgListDef.NotifyFuncType.INVITE_NOTIFY
                || funcType == NotificationMsgListDef.NotifyFuncType.NOTIFY_LAUNCH);
        // Each item is stored with unRead 0, and its time is the push's "time", or the device
        // clock when the push has none.
        values.put("unRead", 0);
        values.put("nofityTime", body.optLong("time", System.currentTimeMillis()));
        // the sender, whom the answer names (NotifyListActivity.acceptNotify reads the user kept here)
        JSONObject user = body.optJSONObject("user");
        String sender = body.optString("my_uid");
        // The sender is saved only when no local user info exists for it, taken from the pushed
        // "user" item or else built from the push's uid, nickname and avatar.
        if (!TextUtils.isEmpty(sender) && !ContactDataHelper.hasUserInfo(sender)) {
            UserInfoDef.saveSafely(UserInfoDef.parseBaseObject(user != null ? user : DataRequest.body("uid", sender,
                    "nickname", body.optString("nickname"), "thumbnail_avatar_url", body.optString("thumbnail_avatar_url"))));
        }
        // The row is appended first, then the notify session is refreshed, then the view event is
        // posted, so listeners find the new row already saved.
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
        SessionDataManager.refreshSession(SessionType.SESSION_NOTIFY);
        WBEventBus.post(WBEventOption.WB_REFRESH_NOTIFY_VIEW, 200);
    }
}
