/*
 * Static shortcuts that lists and detail screens call to open another screen or read a shared
 * setting. Every chat entry ends in openPersonChat, which starts O2OSessionActivity1. Only
 * openChat and startChat ask UIHelper.checkChatPermission first, and they stop when it reports the
 * chat as blocked. The page, video, keyboard and phone helpers pass straight on to their activity
 * or utility. All the voice-message settings read the same Wi-Fi check, so no method here keeps
 * state of its own.
 */
package com.youth.weibang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.webjs.VideoWebJSActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

/**
 * The shortcuts the lists and detail screens share: into a one-to-one chat (unless the chat is
 * blocked for that entry), a phone call, a web page (plain or with its script bridge), a video,
 * the soft keyboard, and the voice-message setting (voice messages load and play by themselves
 * on Wi-Fi).
 */
public class AppConfig {

    // ------------------------------------------------------------------ chats

    /** Opens the chat with uid, entered from enterType / enterId (enterName shown); flags as UIHelper takes them. */
    public static void openPersonChat(Activity activity, String uid, EnterType enterType, String enterId,
                                      String enterName, String flags) {
        O2OSessionActivity1.start(activity, uid, enterType, enterId, enterName, flags);
    }

    /**
     * Goes straight to openPersonChat with no permission check, as enterChat does, so a caller
     * that needs the block must use openChat.
     */
    public static void openO2OChat(Activity activity, String uid, EnterType enterType, String enterId,
                                   String enterName, String flags) {
        openPersonChat(activity, uid, enterType, enterId, enterName, flags);
    }

    public static void enterChat(Activity activity, String uid, EnterType enterType, String enterId,
                                 String enterName, String flags) {
        openPersonChat(activity, uid, enterType, enterId, enterName, flags);
    }

    /** Opens the chat unless it is blocked for this entry; true when it opened. */
    public static boolean openChat(Activity activity, String uid, EnterType enterType, String enterId,
                                   String enterName, String flags) {
        // The check runs before the start so a blocked entry never opens the chat screen; a false
        // result tells the caller that nothing opened.
        if (isPersonChatBlocked(activity, uid, enterId, enterName, enterType)) {
            return false;
        }
        openPersonChat(activity, uid, enterType, enterId, enterName, flags);
        return true;
    }

    public static void startChat(Activity activity, String uid, String enterId, String enterName, EnterType enterType) {
        // Flags are empty here, and the boolean from openChat is dropped, so a caller of startChat
        // cannot tell whether the chat opened.
        openChat(activity, uid, enterType, enterId, enterName, "");
    }

    /** True when the chat may not be entered from here (UIHelper tells the user why). */
    public static boolean isPersonChatBlocked(Activity activity, String uid, String enterId, String enterName,
                                              EnterType enterType) {
        return UIHelper.checkChatPermission(activity, uid, enterId, enterName, enterType);
    }

    /** True when the call may not be made from here. */
    public static boolean interceptCall(Activity activity, String uid, String enterId, String enterName,
                                        EnterType enterType) {
        // Uses the same UIHelper chat check as isPersonChatBlocked, so a call is stopped exactly
        // when a chat from that entry would be.
        return UIHelper.checkChatPermission(activity, uid, enterId, enterName, enterType);
    }

    public static void callPhone(Activity activity, String phone) {
        UIHelper.callPhone(activity, phone);
    }

    // ------------------------------------------------------------------ pages and videos

    /** A web page without its script bridge. */
    public static void openWebUrl(Context context, String url, String title) {
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before anything starts. The page is described by a UrlDetail of type "NoJsUrl".
        WebViewNormalActivity.startWeb((Activity) context, new UrlDetail().url(url).urlTitle(title).urlType("NoJsUrl"));
    }

    /** A web page with its script bridge (the page fills in the address's :uid, :token, ...). */
    public static void openJsWebUrl(Context context, String url, String title) {
        // Unlike openWebUrl, any Context is accepted here; the url and title travel as intent
        // extras under VideoWebJSActivity's own keys.
        context.startActivity(new Intent(context, VideoWebJSActivity.class).putExtra(VideoWebJSActivity.TARGET_URL, url)
                .putExtra(VideoWebJSActivity.WEB_TITLE, title));
    }

    public static void openVideoLive(Activity activity, String orgId, String noticeId) {
        VideoPlayingActivity.startPlaying(activity, orgId, noticeId);
    }

    public static void startVideoLive(Activity activity, String orgId, String noticeId) {
        openVideoLive(activity, orgId, noticeId);
    }

    /** A pushed video: the video of that organisation and id. */
    public static void openVideoList(Activity activity, String orgId, String videoId) {
        // The video id is passed where openVideoLive takes a notice id, so one player screen
        // serves both.
        openVideoLive(activity, orgId, videoId);
    }

    // ------------------------------------------------------------------ keyboard and input

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodUtils.hideSoftInput(context, windowToken);
    }

    /** Typed text as it is sent: blanks around it dropped. */
    public static String trimInput(String input) {
        return StringUtils2.format(input);
    }

    /** True when text is a value of that kind (TYPE_INT: a whole number). */
    public static boolean isValueOfType(ValueType type, String text) {
        if (type == ValueType.TYPE_INT) {
            // The fallback Integer.MIN_VALUE is also a real int, so the second test accepts it
            // only when the trimmed text is literally "-2147483648". For example, "12" gives 12
            // and true, "abc" gives the fallback and false, and "-2147483648" gives the fallback
            // but matches, so true.
            return StringUtils2.parseInt(text, Integer.MIN_VALUE) != Integer.MIN_VALUE
                    || String.valueOf(Integer.MIN_VALUE).equals(StringUtils2.format(text));
        }
        // Any type other than TYPE_INT, null included, gives false.
        return false;
    }

    // ------------------------------------------------------------------ voice messages

    /** Voice messages load and play by themselves while the device is on Wi-Fi. */
    public static boolean isVoiceAutoPlay() {
        // Read afresh on each call, so the answer follows the current network rather than a stored
        // choice.
        return NetworkUtils.isWifi(AppContext.getContext());
    }

    /**
     * This method and the three below all return isVoiceAutoPlay's Wi-Fi answer, so changing that
     * method changes every one of them.
     */
    public static boolean isVoiceReady() {
        return isVoiceAutoPlay();
    }

    public static boolean isWifiAutoDownload() {
        return isVoiceAutoPlay();
    }

    public static boolean isWifiVoiceAutoLoad() {
        return isVoiceAutoPlay();
    }

    public static boolean isEarpieceMode() {
        return isVoiceAutoPlay();
    }
}
