/*
 * Static helpers that start app screens, system intents and dialogs, and that carry out action
 * JSON sent by the server. An action string enters through startWbAction, which parses it on the
 * UI thread and passes it to handleWbAction. That method handles list, topic, unread, React Native
 * and map actions itself and turns any other type into a QRActionDef for handleQRAction.
 * handleQRAction starts a screen, opens a url through startWebViewFromQRAction and openUrlDetail,
 * or shows a dialog. Menu items and error fallbacks feed their own action JSON back into
 * startWbAction, and confirm dialogs report the user's choice through OrgDataManager.requestJump.
 * The other helpers build intents with fixed extra keys and request codes, put pickers and calls
 * behind PermissionUtils, and format text for display.
 */
package com.youth.weibang.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.util.PinyinUtils;
import com.youth.weibang.AppContext;
import com.youth.weibang.alirtc.activity.AliRtcChatBgActivity;
import com.youth.weibang.logic.cache.MarriageCache;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.common.EmojiFont;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WeibangVisitTracker;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.AppListUnreadDef;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MenuItemDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import selnerex.matisse.MimeType;
import selnerex.matisse.Matisse;
import selnerex.matisse.SelectionCreator;
import selnerex.matisse.engine.impl.GlideEngine;
import selnerex.matisse.filter.GifSizeFilter;
import com.youth.weibang.link.WebLinkOpener;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.ui.MarriagEditMateStandardActivity;
import com.youth.weibang.marriage.ui.MarriageEditInfoExtraActivity;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.rn.ui.ReactNativeAppActivity;
import com.youth.weibang.ui.ActionMenuHelper;
import com.youth.weibang.ui.AuthorityOrgMemmberActivity;
import com.youth.weibang.ui.AuthorizationManageActivity;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.ui.EditVideoAdressActivity;
import com.youth.weibang.ui.FeedbackSelectOrgActivity;
import com.youth.weibang.ui.GroupDetailActivity;
import com.youth.weibang.ui.HobbyDiscussGroupMsgActivity1;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.InputActivity;
import com.youth.weibang.ui.LocationShareResultActivity;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.MapServiceDetailActivity;
import com.youth.weibang.ui.MapServiceListActivity;
import com.youth.weibang.ui.MapServicePosDetailActivity;
import com.youth.weibang.ui.MapServiceSelectLocationActivity;
import com.youth.weibang.ui.MapServiceStatisticActivity;
import com.youth.weibang.ui.MapServiceStatisticCityActivity;
import com.youth.weibang.ui.MultSelectOrgMemmberActivity;
import com.youth.weibang.ui.MultipleSelectContactsActivity;
import com.youth.weibang.ui.PersonDetailActivity;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.ui.NoticeEditActivity;
import com.youth.weibang.ui.NoticeEditTypeSelectActivity;
import com.youth.weibang.ui.NoticeScoreDetailActivity;
import com.youth.weibang.ui.NoticeScoreItemDetailActivity;
import com.youth.weibang.ui.NoticeSignupListActivity;
import com.youth.weibang.ui.NoticeVoteDetailActivity;
import com.youth.weibang.ui.NoticeVoteItemDetailActivity;
import com.youth.weibang.ui.OrgAdminRegionActivity;
import com.youth.weibang.ui.OrgDetailCodeActivity;
import com.youth.weibang.ui.OrgShareMediaCreatorActivity;
import com.youth.weibang.ui.OrgSmsJoinActivity;
import com.youth.weibang.ui.PTLiveActivity;
import com.youth.weibang.ui.PrivacyActivity;
import com.youth.weibang.ui.RecordingActivity1;
import com.youth.weibang.ui.SelectAvatarActivity;
import com.youth.weibang.ui.SelectCategory;
import com.youth.weibang.ui.SettingsPersonalInfoActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.UploadFileActivity;
import com.youth.weibang.ui.VideoActivity;
import com.youth.weibang.ui.WalletChargeActivity;
import com.youth.weibang.ui.YouzanActivity;
import com.youth.weibang.ui.login.LoginActivity1;
import com.youth.weibang.ui.orgdetail.OrgDetailSimplifyActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.youthbuildcloud.internal.model.EnterListDef;
import com.youth.weibang.youthbuildcloud.internal.model.ModifyListItemsDef;
import com.youth.weibang.youthbuildcloud.ui.TopicActionCreateTypeListActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicDetailActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicEditActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicListActivity;
import com.youth.weibang.youthbuildcloud.ui.YouthCloudListActivity;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 控制页面跳转工具类
 */

public class UIHelper {

    /**
     * Kinds of value that can be named when calling checkDataType.
     */
    public enum DataType {
        NONE,
        TYPE_INT,
        TYPE_DOUBLE,
        TYPE_LONG,
        TYPE_BOOLEAN
    }
    public static boolean checkDataType(DataType type, String value) {
        return true;
    }

    /**
     * 是否允许移动网络下自动下载语音
     */
    public static boolean isAutoDownloadAudioByMobileNetwork() {
        // Reads the per-user flag from UserConfigDef for the signed-in uid, so the answer changes
        // when the account changes.
        return UserConfigDef.isConfigValue(UserSession.getMyUid(), "auto_download_audio_by_mobile_network");
    }

    public static boolean checkAppAndDevice() {
        // Both checks are stored in locals before they are combined, so the device check still
        // runs when the app check fails.
        boolean appChecked = AppVersion.checkApp(AppContext.getContext());
        boolean deviceChecked = DeviceUtils.checkDevice(AppContext.getContext());
        return appChecked && deviceChecked;
    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        // hideSoftInputFromWindow needs a window token. When nothing has focus, a new View built
        // on the activity stands in so there is still a view to take a token from.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        imm.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus)
                .getWindowToken(), 0);
    }

    public static String getStringFilter(String str) {
        try {
            Matcher matcher = Pattern.compile("").matcher(str);
            Timber.i("getStringFilter >>> isMatches = %s", matcher.matches());
            return matcher.replaceAll("").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean firstCharFilter(String str) {
        Matcher matcher = Pattern.compile("").matcher(str);
        Timber.i("firstCharFilter >>> isMatches = %s", matcher.matches());
        return matcher.matches();
    }

    /**
     * 获取小写拼音
     * @param str
     * @return
     */
    public static String getPinyin(String str) {
        // Returns the lowercased PinyinUtils result. Null or empty input, an empty conversion
        // result and a BadHanyuPinyinOutputFormatCombination all give "".
        if (!TextUtils.isEmpty(str)) {
            try {
                String pinyin = PinyinUtils.getPinyin(str);
                if (!TextUtils.isEmpty(pinyin)) {
                    return pinyin.toLowerCase();
                }
            } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void startPrivacy(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }

    /**
     * 跳转到选择城市
     * @param activity
     */
    public static void startSelectCategory(Activity activity) {
        // Uses request code 256, the same code as startSelectCategoryWithExtra, so the caller's
        // onActivityResult sees both with one code.
        Intent intent = new Intent(activity, SelectCategory.class);
        activity.startActivityForResult(intent, 256);
    }

    public static void startSelectCategoryWithExtra(Activity activity, String extra) {
        Intent intent = new Intent(activity, SelectCategory.class);
        intent.putExtra("", extra);
        activity.startActivityForResult(intent, 256);
    }

    /**
     * 调用短信程序
     * @param context
     * @param phoneNum
     */
    public static void invokeSms(Context context, String phoneNum, String smsBody) {
        // An empty number returns before the visit is tracked, so only real attempts are counted
        // under "EnterSms".
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        WeibangVisitTracker.trackVisit(UserSession.getMyUid(), "EnterSms");
        // The smsto: URI with ACTION_SENDTO opens the messaging app with the number filled in. The
        // body goes in the "sms_body" extra.
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Timber.i("invokeAndroidSMS >>> smsToUri = %s", smsToUri.toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        context.startActivity(intent);
    }

    /**
     * 解码电话号码（Base64 后 RC4）
     * @param encoded
     * @return
     */
    public static String decodePhoneNumber(String encoded) {
        // Null or empty input is returned as it is, not turned into "".
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }
        try {
            // Base64-decodes with flags 0, builds a String with the platform default charset and
            // passes the result to PhoneUtils.decrypt. An exception from either step is logged and
            // gives "".
            String decoded = new String(Base64.decode(encoded, 0));
            Timber.i("decodeBase64 decode phone num = %s", decoded);
            String phoneNum = PhoneUtils.decrypt("", decoded);
            Timber.i("decode rc4 phone num = %s", phoneNum);
            return phoneNum;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 进入婚恋红娘详情
     * @param activity
     * @param phoneNumBase64 用户ID
     */
    public static void startMatchMakerDetail(Activity activity, String phoneNumBase64) {
        // Builds
        // {"action_type":"EnterReactNativeApp","moduleName":"wbsquare","serverData":{"routeName":"MatchMakerDetailPage","params":{"uid":...}}}.
        // startWbAction then routes it to ReactNativeAppActivity.launch with moduleName and the
        // serverData string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_type", "EnterReactNativeApp");
            jsonObject.put("moduleName", "wbsquare");
            JSONObject serverData = new JSONObject();
            serverData.put("routeName", "MatchMakerDetailPage");
            JSONObject params = new JSONObject();
            params.put("uid", phoneNumBase64);
            serverData.put("params", params);
            jsonObject.put("serverData", serverData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startWbAction(activity, jsonObject.toString());
    }
    /**
     * 进入婚恋用户资料
     * @param activity
     * @param phoneNumBase64 用户ID
     */
    public static void startMarriageUserInfo(Activity activity, String phoneNumBase64) {
        // Delegates with an empty "from" value, so the React Native page gets params {"uid":...,
        // "from":""}.
        startMarriageUserInfoFrom(activity, phoneNumBase64, "");
    }

    /**
     * Same envelope as startMatchMakerDetail with route "marriageUserInfo". It also passes
     * recommend as params.from, for example "msgRecommend" from onClickO2OAvatar.
     */
    public static void startMarriageUserInfoFrom(Activity activity, String phoneNumBase64, String recommend) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_type", "EnterReactNativeApp");
            jsonObject.put("moduleName", "wbsquare");
            JSONObject serverData = new JSONObject();
            serverData.put("routeName", "marriageUserInfo");
            JSONObject params = new JSONObject();
            params.put("uid", phoneNumBase64);
            params.put("from", recommend);
            serverData.put("params", params);
            jsonObject.put("serverData", serverData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startWbAction(activity, jsonObject.toString());
    }
    public static void startMarriageSayHelloDetail(Activity activity, String phoneNumBase64) {
        // Same envelope with route "marriageSayHelloDetail" and only the uid in params.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_type", "EnterReactNativeApp");
            jsonObject.put("moduleName", "wbsquare");
            JSONObject serverData = new JSONObject();
            serverData.put("routeName", "marriageSayHelloDetail");
            JSONObject params = new JSONObject();
            params.put("uid", phoneNumBase64);
            serverData.put("params", params);
            jsonObject.put("serverData", serverData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startWbAction(activity, jsonObject.toString());
    }

    /**
     * Sends an empty serverData object with no routeName or params. The wbsquare module therefore
     * opens without a target page.
     */
    public static void startReactNativeSquare(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_type", "EnterReactNativeApp");
            jsonObject.put("moduleName", "wbsquare");
            JSONObject serverData = new JSONObject();
            jsonObject.put("serverData", serverData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startWbAction(activity, jsonObject.toString());
    }

    /**
     * 执行微帮动作
     * @param activity 当前窗口
     * @param jsonString json字符串
     */
    public static void startWbAction(Activity activity, final String jsonString) {
        // The raw string is logged before validation. A null or empty string or a null activity
        // returns without doing anything.
        Timber.i("startWbAction >>> jsonStr = %s", jsonString);
        if (TextUtils.isEmpty(jsonString) || activity == null) {
            return;
        }
        // Parsing and dispatch are posted to the activity's UI thread, so callers may call this
        // from a background thread. A string that does not parse gives a null object, which
        // handleWbAction ignores.
        activity.runOnUiThread(() -> handleWbAction(activity, JsonUtils.toJsonObject(jsonString)));
    }

    public static void handleWbAction(Activity activity, JSONObject jsonObject) {

        if (jsonObject == null || activity == null) {
            return;
        }

        // Dispatches on "action_type". The types handled here stay out of QRActionDef parsing.
        // Every other type, including an empty one, falls through to handleQRAction.
        String wbActionType = JsonUtils.getString(jsonObject, "action_type");

        // 显示发现标签
        if (TextUtils.equals(wbActionType, "ShowDiscoverUnread")) {
            // The unread record is always saved and broadcast. The session list is only changed
            // when the record clears an app's badge.
            AppListUnreadDef appUnreadDef = AppListUnreadDef.parseObject(jsonObject);

            //保存到数据表, 并通知应用发现标签刷新
            AppListUnreadDef.saveDef(appUnreadDef);
            WBEventBus.post(WBEventBus.WBEventOption.SHOW_DISCOVER_UNREAD);

            //如果是对应AppId的取消未读, 则更新会话列表中对应的会话, 先读取db中AppListDef以得到其对应的ConversationChildId
            if (appUnreadDef != null && !TextUtils.isEmpty(appUnreadDef.getAppId()) &&
                    (TextUtils.equals(appUnreadDef.getShowType(), "RedPoint") && appUnreadDef.getShowAppRedPoint() == 0 || //红点
                            TextUtils.equals(appUnreadDef.getShowType(), "UnreadCount") && appUnreadDef.getAppUnreadCount() == 0 //数字
                            )) {
                AppListDef appListDef = AppListDef.getDbAppDef(appUnreadDef.getAppId());
                // Apps without a stored AppListDef or without a conversation child id keep their
                // session counts as they are.
                if (appListDef != null && !TextUtils.isEmpty(appListDef.getConversationChildId())) {
                    Timber.i("SHOW_DISCOVER_UNREAD >>> getConversationChildId = %s", appListDef.getConversationChildId());
                    SessionDataManager.setUnreadCount(appListDef.getConversationChildId(),
                            SessionListDef1.SessionType.SESSION_THIRD_APP, 0);
                }
            }

        } else if (TextUtils.equals(wbActionType, "EnterList")) {
            //列表
            EnterListDef enterDef = EnterListDef.parseObject(jsonObject);
            // A currency type other than "TopicList" or "ConversationNewsList" is parsed but opens
            // nothing.
            if (enterDef != null) {
                Timber.i("startWbAction >>> enterDef.getCurrencyType() = %s", enterDef.getCurrencyType());
                //话题列表
                if (TextUtils.equals(enterDef.getCurrencyType(), "TopicList")) {
                    TopicListActivity.start(activity, enterDef);

                } else if (TextUtils.equals(enterDef.getCurrencyType(), "ConversationNewsList")) {
                    YouthCloudListActivity.start(activity, enterDef);
                }
            }

        } else if (TextUtils.equals(wbActionType, "EnterModifyTopic") || TextUtils.equals(wbActionType, "EnterCreateTopic")) {
            //创建或修改话题
            TopicDetail topicDetail = CollectMsgParser.parseTopicDetail(JsonUtils.getString(jsonObject, "topicDetail"));
            // Both the create and the modify action open TopicEditActivity with false as the first
            // flag. A topicDetail that does not parse opens nothing.
            if (topicDetail != null) {
                TopicEditActivity.start(activity, false, topicDetail);
            }

        } else if (TextUtils.equals(wbActionType, "RemoveListItems") || TextUtils.equals(wbActionType, "ModifyListItems")
                 || TextUtils.equals(wbActionType, "AddListItems") || TextUtils.equals(wbActionType, "RefreshList")) {
            //刷新列表
            ModifyListItemsDef modifyDef = ModifyListItemsDef.parseObject(jsonObject);
            // Remove, modify, add and refresh are not handled here. All four post the parsed
            // ModifyListItemsDef on MODIFY_LIST_ITEMS for whichever list is listening.
            WBEventBus.post(WBEventBus.WBEventOption.MODIFY_LIST_ITEMS, modifyDef);

        } else if (TextUtils.equals(wbActionType, "EnterReactNativeApp")) {
            // serverData is passed on as a JSON string. startMatchMakerDetail and its related
            // helpers rely on this branch.
            ReactNativeAppActivity.launch(activity, JsonUtils.getString(jsonObject, "moduleName"), JsonUtils.getString(jsonObject, "serverData"));

        } else if (TextUtils.equals(wbActionType, "CheckUserInfoAndAlert")) {
            //检查用户基本信息是否完整，不完整则弹窗提示
            showCompleteUserInfoDialog(activity, jsonObject);
        } else if (TextUtils.equals(wbActionType, "EnterGotoMapWithPosInfo")) {
            //地图定位到第三方位置信息
            String serverData = JsonUtils.getString(jsonObject, "serverData");
            // serverData arrives as a string inside the action and is parsed again here.
            // "address_title" becomes the share page title, and lat/lng are read as doubles.
            JSONObject serverDataJson = JsonUtils.toJsonObject(serverData);
            Timber.d("ENTER_GOTO_MAP_WITH_POSINFO: serverData = %s", serverDataJson);
            String title = JsonUtils.getString(serverDataJson, "title");
            String title2 = JsonUtils.getString(serverDataJson, "address_title");
            String address = JsonUtils.getString(serverDataJson, "address");
            double lat = JsonUtils.getDouble(serverDataJson, "lat");
            double lng = JsonUtils.getDouble(serverDataJson, "lng");
            requestLocationShare(activity, address, title2, lat, lng);

        } else {
            //定义的QR动作类型
            QRActionDef qrActionDef = QRActionDef.parseBaseObject(jsonObject);
            // Any type not matched above is parsed as a QRActionDef. An unknown type there matches
            // no branch and does nothing.
            handleQRAction(activity, qrActionDef);

        }

    }

    /**
     * 处理QR动作
     * @param activity 当前窗口
     * @param qrActionDef QR动作定义
     */
    public static void handleQRAction(final Activity activity, QRActionDef qrActionDef) {
        // Each action type maps to exactly one branch. "DoNothing" and unmatched types have no
        // effect.
        if (qrActionDef == null || activity == null) {
            return;
        }

        Timber.i("startWbAction >>> actionType = %s", qrActionDef.getActionType());

        // The signed-in uid is read once and used by the "Jump" request and the user-detail
        // branch.
        String currentUid = UserSession.getMyUid();

        if (TextUtils.equals(qrActionDef.getActionType(), "DoNothing")) {
            //no-ops
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterEditSeniorMarriageUserInfo")) {
            //进入编辑我的资料页(Marriage)
            MarriageEditInfoExtraActivity.launch(activity, qrActionDef.getEditInfo());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterEditStandardOfSpouseSelectionMarriageUserInfo")) {
            //进入编辑择偶标准(Marriage)
            MarriagEditMateStandardActivity.start(activity, qrActionDef.getEditInfo());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "ConfirmAndJump")) {
            //弹窗确认，后续跳转
            showConfirmDialog(activity, qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "RemoveSystemMsg")) {
            //移除系统消息
            NotificationMsgListDef.deleteDef(qrActionDef.getCurrencyId());
            WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_NOTIFY_VIEW);

            SessionDataManager.refreshSession(SessionListDef1.SessionType.SESSION_NOTIFY);
            WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "RemoveSystemMsgButton")) {
            //移除系统消息按钮
            NotificationMsgListDef.updateVerify(qrActionDef.getCurrencyId());
            WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_NOTIFY_VIEW);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "AddFriend") || TextUtils.equals(qrActionDef.getActionType(), "EnterUserDetail")) {
            //进入用户详情
            String friendUid = currentUid;
            // Looks up the nickname for the uid held in friendUid, which is the signed-in uid. The
            // target user is qrActionDef.getUid(), and isNotFriend is true only for "AddFriend".
            String nickname = ChatMessageSender.getNickname(friendUid);
            boolean isNotFriend = TextUtils.equals(qrActionDef.getActionType(), "AddFriend");
            PersonDetailActivity.start(activity, qrActionDef.getUid(), isNotFriend, friendUid,
                    nickname, PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal(), "");

        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterEditUserDetail")) {
            //进入编辑用户详情
            SettingsPersonalInfoActivity.start(activity);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterOrgDetail")) {
            //进入组织详情页
            OrgDetailSimplifyActivity.start(activity, qrActionDef.getOrgId(), qrActionDef.getOrgId());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "ApplyJoinOrg")) {
            //申请加入组织
            OrgDetailSimplifyActivity.startWithRelation(activity, qrActionDef.getOrgId(), qrActionDef.getOrgId(), true, 0, null, 0);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "ApplyJoinQun") || TextUtils.equals(qrActionDef.getActionType(), "EnterQunDetail")) {
            //打开群详情页面
            GroupDetailActivity.start(activity, qrActionDef.getQid());

        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterVideoDetail")) {
            //进入视频详情
            VideoPlayingActivity.startVideoPlaying(activity, "", qrActionDef.getNoticeId(), qrActionDef.getFromPage());

        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterNoticeDetail")) {
            //进入通知详情
            NoticeCommentActivity3.startWithIds(activity, qrActionDef.getOrgId(), qrActionDef.getNoticeId());

        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenUrl")) {
            //打开网页
            startWebViewFromQRAction(activity, qrActionDef);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "MiddleMenu")) {
            //菜单弹窗
            showMenuDialog(activity, qrActionDef);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "Jump")) {
            //跳转下一步
            OrgDataManager.requestJump(currentUid, qrActionDef.getJumpKey(), "", "", false);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "ShareToOut")) {
            //分享出外部
            ShareMainActivity.startWebpageShare(activity, "", qrActionDef.getTitle(), qrActionDef.getText(),
                    qrActionDef.getIcon(), "", qrActionDef.getUrl());

        } else if (TextUtils.equals(qrActionDef.getActionType(), "CopyText")) {
            //复制到剪切板
            ClipboardUtils.copyText(activity, qrActionDef.getText());
            ToastUtils.show(activity, "内容已复制到剪切板");

        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenToBrowser")) {
            //打开网页到浏览器
            openUrlInBrowser(activity, qrActionDef.getUrl());

        } else if (TextUtils.equals(qrActionDef.getActionType(), "ListDialog")) {
            //中间弹窗（列表形式）
            showMenuDialog(activity, qrActionDef);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "NormalDialog")) {
            //普通弹窗
            showNormalDialog(activity, qrActionDef);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterMarriageUserDetail")) {
            //进入婚恋用户详情
            if (!TextUtils.isEmpty(qrActionDef.getUid())) {
                startMarriageUserInfo(activity, qrActionDef.getUid());
            }
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterEditMarriageUserInfo")) {
            //编辑婚恋用户资料
            startReactNativeSquare(activity);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterMarriageSayHelloDetail")) {
            //进入婚恋打招呼详情
            startMarriageSayHelloDetail(activity, qrActionDef.getUid());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterCreateNoticePage")) {
            // getCurrencyType() must hold a decimal integer. Otherwise Integer.parseInt throws
            // NumberFormatException here.
            NoticeEditActivity.startWithRecordCheck(activity, qrActionDef.getOrgId(), Integer.parseInt(qrActionDef.getCurrencyType()),
                    qrActionDef.getEnterId(), qrActionDef.getEnterType());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "KickUserAndClearPassword")) {
            //从服务器被踢下
            LoginActivity1.start(activity, 715, qrActionDef.getText());

        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterTopicDetail")) {
            //话题详情
            TopicDetailActivity.launch(activity, qrActionDef.getCurrencyId(), false);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterCreateActivityList")) {
            //话题活动类型列表
            TopicActionCreateTypeListActivity.start(activity, qrActionDef.getCurrencyId());

        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenThirdApplication")) {
            //打开第三方应用
            new ActionMenuHelper(activity, UserSession.getMyUid()).handleAction(qrActionDef);

        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenSchema")) {
            //按包名或Scheme打开外部应用
            if (TextUtils.equals("package", qrActionDef.getUrlType())) {
                // urlType "package" treats url as a package name. Any other urlType treats it as a
                // URI. Both paths run getErrorAction() through startWbAction when the launch
                // fails.
                openThirdPartyApp(activity, qrActionDef.getUrl(), qrActionDef.getErrorAction());
            } else {
                openSystemBrowserWithScheme(activity, qrActionDef.getUrl(), qrActionDef.getErrorAction());
            }
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterSquareAuthorizationManager")) {
            //授权管理
            AuthorizationManageActivity.start(activity);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "PopPage")) {
            //弹出当前页面
            final Activity topCurrentActivity = AppContext.currentActivity;
            // Reads the top activity instead of the one passed in. HomeTabsActivity is excluded so
            // that "PopPage" does not back out of the home screen.
            if (topCurrentActivity != null && !(topCurrentActivity instanceof HomeTabsActivity)) {
                topCurrentActivity.runOnUiThread(() -> AppContext.currentActivity.onBackPressed());
            }
        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenWebViewByYouzan")) {
            //有赞跳转
            YouzanActivity.start(activity, qrActionDef.getUrl(), qrActionDef.getOutUrl(), qrActionDef.getUrlTitle());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterLiveWheat")) {
            AliRtcChatBgActivity.launchChatBg(activity, qrActionDef.getCurrencyId(), "");
        }
    }

    /**
     * 开启显示菜单弹窗
     * @param activity
     */
    public static void showMenuDialog(Activity activity, QRActionDef qrActionDef) {
        // The dialog is shown on AppContext.currentActivity, not on the activity argument. It is
        // skipped when there is no current activity.
        if (qrActionDef == null || AppContext.currentActivity == null) {
            return;
        }

        List<ListMenuItem> menuItems = new ArrayList<>();
        if (qrActionDef.getMenuItemDefs() != null && qrActionDef.getMenuItemDefs().size() > 0) {
            // Every menu item carries two actions. Tapping the clue icon runs getClueAction() and
            // tapping the item runs getActionJson(), and both go back through startWbAction on the
            // current activity at tap time. A null or empty list still shows the dialog with no
            // items.
            for (final MenuItemDef menuDef : qrActionDef.getMenuItemDefs()) {
                ListMenuItem item = new ListMenuItem(menuDef.getText(), menuDef.getShowClue() != 0, menuDef.getClueIconText(),
                        menuDef.getClueIconColor(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWbAction(AppContext.currentActivity, menuDef.getClueAction());
                    }
                }, new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        startWbAction(AppContext.currentActivity, menuDef.getActionJson());
                    }
                });
                menuItems.add(item);

            }
        }

        ListMenuDialog.show(AppContext.currentActivity, qrActionDef.getConfirmTitle(), menuItems);
    }

    /**
     * 弹出对话框
     */
    public static void showNormalDialog(Activity activity, QRActionDef qrActionDef) {
        Timber.i("dlgNormal >>> ");

        // 如果存在顶层页面则优先使用顶层页面
        BaseActivity topCurrentActivity = AppContext.currentActivity;
        // A current top activity takes priority over the argument. A null qrActionDef returns only
        // after that swap.
        if (topCurrentActivity != null) {
            activity = topCurrentActivity;
        }


        if (qrActionDef == null || activity == null) {
            return;
        }


        // Both cases end in showConfirmDialog, which picks the input or button layout itself from
        // getHasInputText().
        if (qrActionDef.getHasInputText()) {
            showConfirmDialog(activity, qrActionDef);
        } else {
            showConfirmDialog(activity, qrActionDef);
        }

    }

    /**
     * 根据QR动作打开网页
     * @param activity 当前上下文窗口
     * @param qrActionDef QR动作定义
     */
    public static void startWebViewFromQRAction(Activity activity, QRActionDef qrActionDef) {


        // Ensures extra values exist, then writes "orgid" and "fromPage" into them and stores them
        // back. openUrlDetail and the pages it starts can read those keys. An existing "orgid" or
        // "fromPage" entry is overwritten.
        if (qrActionDef == null || activity == null) {
            return;
        }

        ContentValues extraValues = qrActionDef.getExtraValues();
        if (extraValues == null) {
            extraValues = new ContentValues();
        }

        extraValues.put("orgid", qrActionDef.getOrgId());
        extraValues.put("fromPage", qrActionDef.getFromPage());
        qrActionDef.setExtraValues(extraValues);

        // Prefers the structured UrlDetail when it has a url. Otherwise it builds one from the
        // flat url, urlType, outUrl and urlTitle fields with null for the last two builder
        // arguments.
        if (qrActionDef.getUrlDetail() != null && !TextUtils.isEmpty(qrActionDef.getUrlDetail().getUrl())) {
            openUrlDetail(activity, qrActionDef.getUrlDetail(), qrActionDef.getExtraValues());
        } else {
            Timber.e("startWebView urlDetial is NUll!!!");
            UrlDetail urlDetail = UrlDetailBuilder
                    .build(qrActionDef.getUrl(), qrActionDef.getUrlType(), qrActionDef.getOutUrl(),
                            qrActionDef.getUrlTitle(), null, null);
            openUrlDetail(activity, urlDetail, qrActionDef.getExtraValues());
        }

    }

    /**
     * 通过Scheme打开外部应用
     * @param activity 当前窗口
     * @param url 地址
     * @param errorAction 失败时执行的动作
     */
    public static void openSystemBrowserWithScheme(Activity activity, final String url, final String errorAction) {
        Timber.i("systemBrowserWithScheme >>> url = %s, errorAction= %s", url, errorAction);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // startActivity can throw, for example ActivityNotFoundException when no app handles the
        // scheme. In that case a non-empty errorAction runs as a new action, and otherwise a "not
        // installed" toast is shown.
        try {
            Intent intentMain = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intentMain);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(errorAction)) {
                startWbAction(activity, errorAction);

            } else {
                ToastUtils.show(activity, "没有安装应用");
            }
        }

    }

    public static void openSystemBrowser(Activity activity, String url) {
        openSystemBrowserWithScheme(activity, url, "");
    }

    /**
     * 启动到第三方应用
     * @param activity 当前窗口
     * @param packageName 包名
     * @param errorAction 失败时执行的动作
     */
    public static void openThirdPartyApp(Activity activity, final String packageName, final String errorAction) {
        Timber.i("systemBrowserWithPackageName >>> packageName = %s", packageName);
        // An empty package name shows its own toast and never runs errorAction.
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.show(activity, "启动失败，第三方应用包名为空");
            return;
        }

        // The package manager returns a null launch intent when the package is missing or has no
        // launcher activity. That null case takes the same errorAction-or-toast fallback as
        // openSystemBrowserWithScheme.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);

        } else if (!TextUtils.isEmpty(errorAction)) {
            startWbAction(activity, errorAction);
        } else {
            ToastUtils.show(activity, "没有安装应用");
        }
    }

    /**
     * 直接打开网页地址
     * @param activity
     * @param url
     */
    public static void openUrlInBrowser(Activity activity, String url) {
        final String httpHead = "http";
        String urlAdd;
        if (!url.startsWith(httpHead)) {
            urlAdd = "http://" + url;

        } else {
            urlAdd = url;
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlAdd));
        activity.startActivity(i);
    }
    /**
     * 拨打电话
     *
     */
    public static void callPhone(final Activity activity, final String phoneNumber) {

        // The call intent is built only inside the permission callback, after CALL_PHONE is
        // granted.
        PermissionUtils.requestPermission(Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(Intent.ACTION_CALL); //意图
                Uri data = Uri.parse("" + phoneNumber);
                intent.setData(data);
                activity.startActivity(intent);
            }
        });

    }
    /**
     * 文本分享功能
     */

    public static void shareText(Activity context, String url){
        // Sends url as plain EXTRA_TEXT through ACTION_SEND, so any app that accepts text/plain
        // can receive it.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,url);
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
    }


    /**
     * 按地址类型打开网页
     * @param url
     */
    public static void openUrlDetail(Activity activity, UrlDetail url, ContentValues contentValues) {

        // Routing order matters. The YouzanActivity check runs first, then UrlRouter special
        // links, then the urlType branches, and each earlier match returns before the later
        // checks.
        if (url == null || activity == null) {
            return;
        }

        // The YouzanActivity route is skipped when fromPage is "youzan", so a url opened from that
        // page is not sent back to YouzanActivity again.
        if (!TextUtils.equals("youzan", ContentValuesUtils.getString(contentValues, "fromPage"))
                && UrlRouter.isYouzanUrl(activity, url.getUrl())) {
            YouzanActivity.start(activity, url.getUrl(), url.getOutUrl(), url.getUrlTitle());
            return;
        }

        if (UrlRouter.isSpecialUrl(url.getUrl())) {
            WebLinkOpener.open(activity, url.getUrl(), "", "");
            return;
        }

        // "WBBridageUrl" opens in WebUrlDetailActivity with the extra values. The three Browser*
        // types open in the system browser. Any other type, including null, opens
        // WebViewNormalActivity.
        if (TextUtils.equals(url.getUrlType(), "WBBridageUrl")) {
            // 微帮网页

            WebUrlDetailActivity.startDetail(activity, url, contentValues);

        } else if (TextUtils.equals(url.getUrlType(), "BrowserDefaultUrl") ||
                TextUtils.equals(url.getUrlType(), "BrowserUidUrl") ||
                TextUtils.equals(url.getUrlType(), "BrowserMobileUrl")) {
            openUrlInBrowser(activity, UrlDetailBuilder.buildHttpUrl(activity, UserSession.getMyUid(),
                    UrlDetailBuilder.buildUrl(url), null, contentValues));

        } else {
            // 正常网页

            WebViewNormalActivity.startWeb(activity, url);
        }
    }

    /**
     * 开启组织二维码页面
     * @param activity
     * @param orgId 组织ID
     * @param optOrgId 操作组织ID
     */
    public static void startOrgDetailCode(Activity activity, String orgId, String optOrgId) {
        Timber.i("OrgDetailCodeActivity >>> activityName = %s, orgid = %s, spID = %s");
        // Passes both ids as extras. orgId and optOrgId may be the same, as handleQRAction does
        // for "EnterOrgDetail".
        Intent intent = new Intent(activity, OrgDetailCodeActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("opt_org_id", optOrgId);
        activity.startActivity(intent);
    }

    /**
     * 开启组织下的切换地区
     * @param activity
     * @param org_Id 组织ID
     */
    public static void startOrgAdminRegion(Activity activity, String fromtag, String org_Id) {
        Intent intent = new Intent(activity, OrgAdminRegionActivity.class);
        intent.putExtra("activity_name", fromtag);
        intent.putExtra("intent_org_id", org_Id);
        activity.startActivity(intent);
    }

    /**
     * 开启组织选取成员
     * @param act
     * @param hint
     * @param orgId
     * @param selectUsers
     */
    public static void startMultSelectOrgMember(Activity act, String hint, String orgId, ArrayList<String> selectUsers) {
        // selectUsers goes in as an ArrayList<String> extra for preselection. The result returns
        // under request code 259.
        Intent intent = new Intent(act, MultSelectOrgMemmberActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("title", hint);
        intent.putExtra("selected_user_id", selectUsers);
        act.startActivityForResult(intent, 259);
    }

    /**
     * 跳到录制音频
     * @param activity
     * @param fromTag
     * @param fromName
     */
    public static void startRecordingActivity(Activity activity, String fromTag, String fromName) {
        // Without a connection it shows a toast and never opens the recorder. The result comes
        // back under request code 1008.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.show(activity, "");
            return;
        }

        Timber.i("startRecordingActivity >>> activityName = %s, desc = %s", fromTag, fromName);

        Intent intent = new Intent(activity, RecordingActivity1.class);
        intent.putExtra("weibang.intent.action.ACTIVITY_NAME", fromTag);
        intent.putExtra("weibang.intent.action.VOICE_DESC", fromName);
        activity.startActivityForResult(intent, 1008);
    }

    /**
     * 跳到录制视频
     * @param activity
     * @param fromTag
     * @param fromName
     */
    public static void startVideoActivity(Activity activity, String fromTag, String fromName) {
        Timber.i("startVideoActivity >>> inputText = %s", fromName);

        // Result request code 1004. The text arrives under the INPUT_TEXT key, not under the
        // VOICE_DESC key the recorder uses.
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("weibang.intent.action.ACTIVITY_NAME", fromTag);
        intent.putExtra("weibang.intent.action.INPUT_TEXT", fromName);
        activity.startActivityForResult(intent, 1004);
    }

    /**
     * 跳到编辑视频地址
     * @param activity
     * @param fromTag
     * @param fromName
     * @param flags
     */
    public static void startEditVideoAddress(Activity activity, String fromTag, String fromName, String flags) {
        // Uses request code 258, the same code as the startInputActivity family, so a caller that
        // uses both can't tell the results apart by code alone.
        Intent intent = new Intent(activity, EditVideoAdressActivity.class);
        intent.putExtra("input_content", fromTag);
        intent.putExtra("input_content_adress", fromName);
        intent.putExtra("input_content_voice", flags);
        activity.startActivityForResult(intent, 258);

    }

    /**
     * 跳到讨论组消息
     * @param activity
     * @param hobbyDiscussId
     * @param flags
     */
    public static void startHobbyDiscussGroupMsg(Activity activity, String hobbyDiscussId, String flags) {
        Intent intent = new Intent(activity, HobbyDiscussGroupMsgActivity1.class);
        intent.putExtra("weibang.intent.action.TAG_DISCUSS_ID", hobbyDiscussId);
        // flags must not be null. The check is a substring match, so any string containing
        // "flag_activity_clear_top" sets CLEAR_TOP, which brings back an existing instance instead
        // of stacking a new one.
        if (flags.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }
    public static void startHobbyDiscussGroupSimple(Activity activity, String hobbyDiscussId) {
        startHobbyDiscussGroupMsg(activity, hobbyDiscussId, "");
    }

    /**
     * 跳转到用户详情页面
     * @param activity 当前页面上下文
     * @param personId 用户ID
     * @param currentEnterType 获取页面类型
     * @param enterId 资源Id
     * @param flags 标记
     */
    public static void startNewPersonDetail(Activity activity, String personId, PersonChatHistoryListDef.EnterType currentEnterType, String enterId, String enterName, String flags) {
        Intent intent = new Intent(activity, PersonDetailActivity.class);
        intent.putExtra("weibang.intent.action.PERSON_UID", personId);
        intent.putExtra("weibang.intent.action.ENTER_ID", enterId);
        intent.putExtra("weibang.intent.action.ENTER_NAME", enterName);
        intent.putExtra("weibang.intent.action.ENTER_TYPE", currentEnterType.ordinal());
        // currentEnterType must not be null because its ordinal() is stored. The extras use the
        // "weibang.intent.action.*" key family.
        if (flags.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
        // The transition is applied after startActivity, so it affects the change to the page just
        // started.
        ActivityTransition.applyTransition(activity);
    }

    /**
     * 跳转到钱包充值界面
     * @param activity 当前页面上下文
     * @param optId 充值对象的Id
     * @param accountType 账户类型
     */
    public static void startWalletCharge(Activity activity, String optId, int accountType) {
        Intent intent = new Intent(activity, WalletChargeActivity.class);
        intent.putExtra("account_type", accountType);
        intent.putExtra("opt_id", optId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到直播页面
     * @param activity activity上下文
     * @param isEdit 是否编辑模式
     * @param orgId 组织ID
     * @param noticeId 通知ID
     */
    public static void startPTLive(Activity activity,
                                   boolean isEdit,
                                   String orgId,
                                   String noticeId) {
        // 记录直播提醒状态
        PrefsHelper.setBoolean(activity, PrefsHelper.PREFS_NAME, "pt_live_remind", true);
        // The "pt_live_remind" preference is set to true before the live page starts, so it is
        // already stored when PTLiveActivity reads preferences.
        Intent intent = new Intent(activity, PTLiveActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_id", noticeId);
        activity.startActivity(intent);
    }

    /**
     * 跳转至多选联系人界面
     * @param activity activity上下文
     * @param id 组织ID
     * @param enterName 名称
     * @param enterType 跳转的列表类型
     * @param flags 标记
     */
    public static void startMultipleSelectContacts(Activity activity, String id, String enterName, PersonChatHistoryListDef.EnterType enterType, String flags) {

        // checkChatPermission returns true when it has blocked the action and shown a dialog. The
        // contact picker then does not open. optUid is passed as "", and id serves as the org id.
        if (checkChatPermission(activity, "", id, enterName, enterType)) {
            return;
        }

        Intent intent = new Intent(activity, MultipleSelectContactsActivity.class);
        intent.putExtra("org_id", id);
        if (flags.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * 获取不带城市规则的显示名字
     * @param cityName 城市名
     * @return 不带城市规则的显示名字
     */
    public static String getDisplayCityName(String cityName) {
        // cityName must not be null. At most one of the three prefix checks applies, cutting 2, 4
        // or 5 characters past the match. The cut only happens when that index is still inside the
        // string, so it never leaves an empty remainder.
        Timber.i("getDisplayCityName >>> %s", cityName);
        if (cityName.contains("")) {
            int index = cityName.indexOf("") + 2;
            if (index < cityName.length()) {
                cityName = cityName.substring(index);
            }
        } else if (cityName.contains("")) {
            int index = cityName.indexOf("") + 4;
            if (index < cityName.length()) {
                cityName = cityName.substring(index);
            }
        } else if (cityName.contains("")) {
            int index = cityName.indexOf("") + 5;
            if (index < cityName.length()) {
                cityName = cityName.substring(index);
            }
        }
        cityName = cityName.replace("", "");
        cityName = cityName.replace("", "");

        return cityName;
    }

    public static String joinCityTitles(CityNodeDef cityNodeDef) {
        if (cityNodeDef == null) {
            return "";
        }
        // Joins the non-empty titles from super to own, separated by commas. For super "A", parent
        // "" and title "C", the string becomes "A,C," and the trailing comma is then removed to
        // give "A,C".
        String jsonStr = "";
        if (!TextUtils.isEmpty(cityNodeDef.getSuperTitle())) {
            jsonStr = cityNodeDef.getSuperTitle() + ",";
        }
        if (!TextUtils.isEmpty(cityNodeDef.getParentTitle())) {
            jsonStr += cityNodeDef.getParentTitle() + ",";
        }
        if (!TextUtils.isEmpty(cityNodeDef.getTitle())) {
            jsonStr += cityNodeDef.getTitle() + ",";
        }

        // When every title is empty the string stays "" and substring is skipped, which avoids
        // substring(0, -1).
        return jsonStr.isEmpty() ? jsonStr : jsonStr.substring(0, jsonStr.length() - 1);
    }
    public static String getCityDisplayTitle(CityNodeDef cityNodeDef) {
        if (cityNodeDef == null) {
            return "";
        }
        // supertitle must not be null because contains is called on it. The first branch joins all
        // three titles. Otherwise a non-empty parent gives "parent,title" and an empty one leaves
        // title alone.
        String supertitle = cityNodeDef.getSuperTitle();
        String parenttitle = cityNodeDef.getParentTitle();
        String title = cityNodeDef.getTitle();
        Timber.i("supertitle = %s, parenttitle = %s, title = %s", supertitle, parenttitle, title);
        if (supertitle.contains("")) {
            title = supertitle + "," + parenttitle + "," + title;
        } else if (!TextUtils.isEmpty(parenttitle)) {
            title = parenttitle + "," + title;
        }
        // The joined title then goes through getDisplayCityName, so prefix stripping applies to
        // the combined string.
        return getDisplayCityName(title);
    }

    /**
     * 跳转至信息地址设置界面
     * @param activity activity上下文
     * @param activityName 来源页面名称
     * @param orgId 传入界面的组织Id
     * @param servicePointId 传入界面的码客Id
     * @param isAddressEmpty 是否是新建地址
     */
    public static void startSelectLocation(Activity activity, String activityName, String orgId, String servicePointId,
                                           boolean isAddressEmpty) {
        Timber.i("startSelectLocationActivity >>> activityName = %s, orgid = %s, spID = %s", activityName, orgId, servicePointId);
        // The selected location returns under request code 119. address_empty tells the page
        // whether it is creating a new address.
        Intent intent = new Intent(activity, MapServiceSelectLocationActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_point_id", servicePointId);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("address_empty", isAddressEmpty);
        activity.startActivityForResult(intent, 119);
    }

    /**
     * 拼接两段不同颜色的文字
     */
    public static Spanned buildTwoColorText(String text1, String color1, String text2, String color2) {
        // The texts and colors are inserted into HTML without escaping.
        // ("Hi","#ff0000","you","#000000") gives two font spans, and a "<" inside a text would be
        // read as markup.
        return Html.fromHtml("<font color=\"" + color1 + "\">" + text1 + "</font><font color=\"" + color2 + "\">" + text2 + "</font>");
    }

    /**
     * 应用自定义字体
     * @param view
     */
    public static void applyCustomFont(TextView view) {
        // Sets the shared EmojiFont typeface only when one is loaded. Otherwise the view keeps its
        // current typeface.
        EmojiFont fontManager = EmojiFont.getInstance();
        if (fontManager.hasTypeface()) {
            view.setTypeface(fontManager.getTypeface());
        }
    }

    /**
     * 跳转至图库选择器，限制选择张数
     * @param activity activity上下文
     * @param count 图片上限张数
     */
    public static void pickImageWithMax(Activity activity, int count) {
        // The picker is built only after WRITE_EXTERNAL_STORAGE is granted. It allows count
        // images, numbered in order of selection, with camera capture, images only, and the result
        // under request code 27.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                SelectionCreator matisse = Matisse.from(activity).choose(MimeType.ofImage(), false);
                matisse.theme(ThemeUtils.getThemeId(activity));
                matisse.countable(true);
                matisse.capture(true);
                matisse.maxSelectable(count);
                matisse.spanCount(3);
                matisse.restrictOrientation(1);
                matisse.thumbnailScale(0.85f);
                // Every picker here adds the same GifSizeFilter(500, 500, 100 * 1024) and Glide
                // image engine, so GIF rules and loading stay the same across entry points.
                matisse.addFilter(new GifSizeFilter(500, 500, 100 * 1024));
                matisse.imageEngine(new GlideEngine());
                matisse.editdescable(false);
                matisse.editImageable(false);
                matisse.editDesc("");
                matisse.showSingleMediaType(true);
                matisse.forResult(27);
            }
        });
    }

    /**
     * 跳转至图库选择器，单张并按尺寸裁剪
     * @param activity activity上下文
     * @param cropWidth 宽
     * @param cropHeight 高
     * @param requestCode 请求码
     */
    public static void pickImageWithSizes(Activity activity, int cropWidth, int cropHeight, int requestCode) {
        // Single image with crop shape 0 and the caller's crop sizes. The result uses the caller's
        // requestCode, unlike the other pickers, which use 27.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            SelectionCreator matisse = Matisse.from(activity).choose(MimeType.ofImage(), false);
            matisse.theme(ThemeUtils.getThemeId(activity));
            matisse.maxSelectable(1);
            matisse.spanCount(3);
            matisse.capture(true);
            matisse.restrictOrientation(1);
            matisse.thumbnailScale(0.85f);
            matisse.addFilter(new GifSizeFilter(500, 500, 100 * 1024));
            matisse.imageEngine(new GlideEngine());
            matisse.showSingleMediaType(true);
            matisse.crop(true);
            matisse.cropShape(0);
            matisse.cropShapeX(cropWidth);
            matisse.cropShapeY(cropHeight);
            matisse.forResult(requestCode);
        });
    }

    /**
     * 跳转至图库选择器，单张选择并裁剪
     * @param activity activity上下文
     */
    public static void pickImageSingleCrop(Activity activity) {
        // Single image with crop enabled and crop shape 1, and no caller-supplied sizes. The
        // result returns under request code 27.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                SelectionCreator matisse = Matisse.from(activity).choose(MimeType.ofImage(), false);
                matisse.theme(ThemeUtils.getThemeId(activity));
                matisse.maxSelectable(1);
                matisse.capture(true);
                matisse.spanCount(3);
                matisse.restrictOrientation(1);
                matisse.thumbnailScale(0.85f);
                matisse.addFilter(new GifSizeFilter(500, 500, 100 * 1024));
                matisse.imageEngine(new GlideEngine());
                matisse.showSingleMediaType(true);
                matisse.crop(true);
                matisse.cropShape(1);
                matisse.forResult(27);
            }
        });
    }

    /**
     * 跳转至图库选择器，单张选择
     * @param activity activity上下文
     * @param isCompressed 压缩标识
     * @param path 路径
     */
    public static void pickImageWithCaption(Activity activity, boolean isCompressed, String path) {
        // Single image without a counter. isCompressed turns on both caption editing and image
        // editing, and path is passed as the initial caption.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                SelectionCreator matisse = Matisse.from(activity).choose(MimeType.ofImage(), false);
                matisse.theme(ThemeUtils.getThemeId(activity));
                matisse.countable(false);
                matisse.capture(true);
                matisse.maxSelectable(1);
                matisse.spanCount(3);
                matisse.restrictOrientation(1);
                matisse.thumbnailScale(0.85f);
                matisse.addFilter(new GifSizeFilter(500, 500, 100 * 1024));
                matisse.imageEngine(new GlideEngine());
                matisse.showSingleMediaType(true);
                matisse.editdescable(isCompressed);
                matisse.editImageable(isCompressed);
                matisse.editDesc(path);
                matisse.forResult(27);
            }
        });
    }

    /**
     * 跳转至图库选择器，最多选择9张
     * @param activity activity上下文
     * @param result 路径
     */
    public static void pickImageForPath(Activity activity, String result) {
        // Up to 9 numbered images with caption and image editing turned on, and result as the
        // initial caption. The result returns under 27.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                SelectionCreator matisse = Matisse.from(activity).choose(MimeType.ofImage(), false);
                matisse.theme(ThemeUtils.getThemeId(activity));
                matisse.countable(true);
                matisse.capture(true);
                matisse.maxSelectable(9);
                matisse.spanCount(3);
                matisse.restrictOrientation(1);
                matisse.thumbnailScale(0.85f);
                matisse.addFilter(new GifSizeFilter(500, 500, 100 * 1024));
                matisse.imageEngine(new GlideEngine());
                matisse.editdescable(true);
                matisse.editImageable(true);
                matisse.editDesc(result);
                matisse.showSingleMediaType(true);
                matisse.forResult(27);
            }
        });
    }

    /**
     * 跳转至图库选择单张图片
     * @param activity activity上下文
     */
    public static void pickSingleImage(Activity activity) {
        // Single image, no capture, with qrcodeable on. The result returns under 27.
        PermissionUtils.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                SelectionCreator matisse = Matisse.from(activity).choose(MimeType.ofImage(), false);
                matisse.theme(ThemeUtils.getThemeId(activity));
                matisse.maxSelectable(1);
                matisse.spanCount(3);
                matisse.restrictOrientation(1);
                matisse.thumbnailScale(0.85f);
                matisse.addFilter(new GifSizeFilter(500, 500, 100 * 1024));
                matisse.imageEngine(new GlideEngine());
                matisse.showSingleMediaType(true);
                matisse.qrcodeable(true);
                matisse.forResult(27);
            }
        });
    }

    /**
     * 跳转至图片选择器
     * @param activity activity上下文
     * @param isCompressed 压缩标识
     */
    public static void startImagePicker(Activity activity, boolean isCompressed) {
        // Delegates with an empty caption, so editing is on or off only through isCompressed.
        pickImageWithCaption(activity, isCompressed, "");
    }

    /**
     * 跳转至位置分享结果页
     * @param activity activity上下文
     * @param address 地址
     * @param title 标题
     * @param lat 纬度
     * @param lng 经度
     */
    public static void requestLocationShare(Activity activity, final String address, final String title, final double lat, final double lng) {
        // Location permission is requested before the share page opens, and lat/lng are passed as
        // double extras.
        PermissionUtils.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, LocationShareResultActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("title", title);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 请求定位权限，首次获得权限时启动足迹上传
     * @param callback 权限回调
     */
    public static void requestLocationPermission(PermissionUtils.PermissionCallback callback) {
        // Permission is sampled before the request. The footprint upload starts only when it was
        // missing before and the grant callback then runs, not when it was already held.
        boolean hadPermission = PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // A null callback is allowed. The upload side effect still runs on a first grant.
        PermissionUtils.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, () -> {
            if (!hadPermission) {
                FootprintUploadServer.startUpload();
            }
            if (callback != null) {
                callback.onPermission();
            }
        });
    }

    /**
     * 跳转至地图关注定位界面
     * @param activity activity上下文
     * @param uid 用户ID
     */
    public static void startMapAttention(Activity activity, String uid) {
        Intent intent = new Intent(activity, MapAttentionActivity.class);
        intent.putExtra(MapAttentionActivity.calledUidExtraKey, uid);
        activity.startActivity(intent);
    }

    /**
     * 跳转至输入界面
     */
    public static void startInputActivity(Activity activity, String left, String right, String hint, int maxSum, int type) {
        // Input screen results return under request code 258. The variants differ only in extras:
        // "enable_null" in the WithNull and StyledNull forms, "edit_type" instead of "type" in the
        // Edit form, and color and link extras in the Styled forms.
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", left);
        intent.putExtra("limit", maxSum);
        intent.putExtra("type", type);
        intent.putExtra("default_str", right);
        intent.putExtra("hint_str", hint);
        activity.startActivityForResult(intent, 258);
    }
    public static void startInputActivityWithNull(Activity activity, String left, String right, String hint, int maxSum, int type, boolean isNull) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", left);
        intent.putExtra("limit", maxSum);
        intent.putExtra("type", type);
        intent.putExtra("default_str", right);
        intent.putExtra("hint_str", hint);
        intent.putExtra("enable_null", isNull);
        activity.startActivityForResult(intent, 258);
    }
    public static void startInputActivityEdit(Activity activity, String left, String right, String hint, int maxSum, boolean intentEdit, boolean isNull) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", left);
        intent.putExtra("limit", maxSum);
        intent.putExtra("edit_type", intentEdit);
        intent.putExtra("default_str", right);
        intent.putExtra("hint_str", hint);
        intent.putExtra("enable_null", isNull);
        activity.startActivityForResult(intent, 258);
    }
    public static void startInputActivityStyled(Activity activity, String title, String defaultStr, String hint, String color, int maxSum, int type, boolean flag, boolean colorBtn, boolean linkBtn) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", maxSum);
        intent.putExtra("type", type);
        intent.putExtra("default_str", defaultStr);
        intent.putExtra("hint_str", hint);
        intent.putExtra("color_btn", colorBtn);
        intent.putExtra("", flag);
        intent.putExtra("link_btn", linkBtn);
        intent.putExtra("color_str", color);
        activity.startActivityForResult(intent, 258);
    }
    public static void startInputActivityStyledNull(Activity activity, String title, String defaultStr, String hint, String color, int maxSum, int type, boolean flag, boolean colorBtn, boolean linkBtn, boolean isNull) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", maxSum);
        intent.putExtra("type", type);
        intent.putExtra("default_str", defaultStr);
        intent.putExtra("hint_str", hint);
        intent.putExtra("color_btn", colorBtn);
        intent.putExtra("", flag);
        intent.putExtra("link_btn", linkBtn);
        intent.putExtra("color_str", color);
        intent.putExtra("enable_null", isNull);
        activity.startActivityForResult(intent, 258);
    }
    /**
     * 跳转至组织人员权限
     * @param activity activity上下文
     * @param fromUid
     * @param theFromName
     */
    public static void startAuthorityOrgMember(Activity activity, String fromUid, String theFromName) {
        Intent intent = new Intent(activity, AuthorityOrgMemmberActivity.class);
        // Always asks for the by-uid mode and passes the uid and display name under the activity's
        // own extra keys.
        intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_AUTHORITY_TYPE, AuthorityOrgMemmberActivity.TYPE_BY_UID);
        intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_NAME, theFromName);
        intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_UID, fromUid);
        activity.startActivity(intent);
    }

    /**
     * 跳转至短信加入组织
     * @param activity activity上下文
     * @param fromTag 组织ID
     * @param theFromName 通知ID
     * @param flags 短信类型
     */
    public static void startOrgSmsJoin(Activity activity, String fromTag, String theFromName, int flags) {
        Intent intent = new Intent(activity, OrgSmsJoinActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", fromTag);
        intent.putExtra("weibang.intent.action.NOTICE_ID", theFromName);
        intent.putExtra("weibang.intent.action.SMS_TYPE", flags);
        activity.startActivity(intent);
    }

    /**
     * 跳转至反馈选择组织
     * @param activity activity上下文
     * @param reqScan 请求代码
     */
    public static void startFeedbackSelectOrg(Activity activity, int reqScan) {
        // The caller chooses the request code, so the result reaches whatever code reqScan holds.
        activity.startActivityForResult(new Intent(activity, FeedbackSelectOrgActivity.class), reqScan);
    }

    /**
     * 更换头像
     * @param activity activity上下文
     * @param avatarUrl 当前头像
     * @param avatarDefaultResId 系统头像资源
     * @param usage 更换类型
     */
    public static void startSelectAvatar(Activity activity, String avatarUrl, int avatarDefaultResId, int usage) {
        // The chosen avatar returns under request code 4104 with the current url, the default
        // resource id and the usage value as input.
        Intent intent = new Intent(activity, SelectAvatarActivity.class);
        intent.putExtra("avatar_url", avatarUrl);
        intent.putExtra("avatar_resid", avatarDefaultResId);
        intent.putExtra("usage", usage);
        activity.startActivityForResult(intent, 4104);
    }

    /**
     * 跳转至码客位置详情页面
     * @param activity activity上下文
     * @param servicePointDef 码客定义
     * @param latLng 位置信息
     */
    public static void startMapServicePosDetail(Activity activity, OrgServicePointDef servicePointDef, LatLng latLng) {
        Intent intent = new Intent(activity, MapServicePosDetailActivity.class);
        // servicePointDef and latLng go in as extras. The putExtra overload chosen at compile time
        // decides how each is packed.
        intent.putExtra("service_point_def", servicePointDef);
        intent.putExtra("pin_latlng", latLng);
        activity.startActivity(intent);
    }

    /**
     * 跳转到通话记录页面
     * @param activity 当前页面上下文
     */
    public static void startCallRecords(Activity activity) {
        Intent intent = new Intent(activity, CallRecordsActivity.class);
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity);
    }

    /**
     * 分享组织下的内容
     * @param activity activity上下文
     * @param orgId 组织ID
     */
    public static void shareOrgMedia(Activity activity, String orgId) {
        // The org is recorded in shortcut history before the share page opens, so it appears in
        // history even if the user backs out.
        ShortcutHistoryDef.addOrgShortcutHistory(orgId);
        OrgShareMediaCreatorActivity.start(activity, orgId);
    }

    /**
     * 系统分享
     * @param activity activity上下文
     * @param content 分享内容
     * @param type 分享类型
     */
    public static void startShareMain(Activity activity,
                                      String content,
                                      int type,
                                      String desc) {
        // Extras use the INTENT_SHARE_* keys declared below. The page reads type, content and desc
        // from them.
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra(INTENT_SHARE_TYPE, type);
        intent.putExtra(INTENT_SHARE_CONTENT, content);
        intent.putExtra(INTENT_SHARE_DESC, desc);
        activity.startActivity(intent);
    }

    /**
     * 跳转至报名列表界面
     * @param activity activity上下文
     * @param noticeId 报名ID
     */
    public static void startNoticeSignupList(Activity activity, String noticeId, String currencyId, String toString) {
        // Without a connection it shows a toast and never opens the list. noticeId travels as the
        // signup id, currencyId as the org id and toString as the title.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.show(activity, "");
            return;
        }

        Timber.i("startNoticeSignupListActivity >>> signupId = %s", noticeId);

        Intent intent = new Intent(activity, NoticeSignupListActivity.class);
        intent.putExtra("weibang.intent.action.SIGNUP_ID", noticeId);
        intent.putExtra("weibang.intent.action.ORG_ID", currencyId);
        intent.putExtra("weibang.intent.action.title", toString);

        activity.startActivity(intent);
    }

    /**
     * 跳转至评分结果界面
     * @param activity activity上下文
     * @param scoreId 评分ID
     */
    public static void startNoticeScoreDetail(Activity activity, String scoreId) {
        Intent intent = new Intent(activity, NoticeScoreDetailActivity.class);
        intent.putExtra("weibang.intent.action.SCORE_ID", scoreId);
        activity.startActivity(intent);
    }

    /**
     * 跳转至投票结果界面
     * @param activity activity上下文
     * @param voteId 投票ID
     */
    public static void startNoticeVoteDetail(Activity activity, String voteId) {
        Intent intent = new Intent(activity, NoticeVoteDetailActivity.class);
        intent.putExtra("weibang.intent.action.VOTE_ID", voteId);
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity);
    }

    /**
     * 跳转至评分Item页面
     * @param activity activity上下文
     * @param scoreItemId 评分项ID
     */
    public static void startNoticeScoreItemDetail(Activity activity, String scoreItemId) {
        Intent intent = new Intent(activity, NoticeScoreItemDetailActivity.class);
        intent.putExtra("weibang.intent.action.SCORE_ITEM_ID", scoreItemId);
        activity.startActivity(intent);
    }

    /**
     * 跳转至投票Item页面
     * @param activity activity上下文
     * @param voteItemId 投票项ID
     */
    public static void startNoticeVoteItemDetail(Activity activity, String voteItemId) {
        Intent intent = new Intent(activity, NoticeVoteItemDetailActivity.class);
        intent.putExtra("weibang.intent.action.VOTE_ITEM_ID", voteItemId);
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity);
    }

    /**
     * 跳转至统计信息界面(地图)
     * @param activity activity上下文
     * @param statisticsDef 定义
     * @param orgStatistics 子统计
     * @param fromOptions 是否调用统计接口
     * @param myPointLatlng 当前坐标
     * @param pinLatlng 终点坐标
     * @param restart 是否来自地图
     */
    public static void startMapServiceStatistic(Activity activity, ServiceStatisticsDef statisticsDef,
                                                List<ServiceStatisticsDef> orgStatistics, boolean fromOptions,
                                                LatLng myPointLatlng, LatLng pinLatlng, boolean restart) {

        Intent intent = new Intent(activity, MapServiceStatisticActivity.class);
        intent.putExtra("total_statistic", statisticsDef);
        intent.putExtra("do_statistic_api", fromOptions);
        // The list is cast to Serializable for putExtra. An implementation that is not
        // Serializable would fail with ClassCastException here.
        intent.putExtra("child_statistic", (Serializable) orgStatistics);
        intent.putExtra("my_point_latlng", myPointLatlng);
        intent.putExtra("pin_latlng", pinLatlng);
        intent.putExtra("from_map_view", restart);
        activity.startActivity(intent);
    }

    /**
     * 跳转至城市统计信息界面(地图)
     * @param activity activity上下文
     * @param statisticsDef 定义
     * @param myPointLatlng 当前坐标
     * @param pinLatlng 终点坐标
     * @param restart 是否来自地图
     */
    public static void startMapServiceStatisticCity(Activity activity, ServiceStatisticsDef statisticsDef,
                                                    LatLng myPointLatlng, LatLng pinLatlng, boolean restart) {

        Intent intent = new Intent(activity, MapServiceStatisticCityActivity.class);
        intent.putExtra("total_statistic", statisticsDef);
        intent.putExtra("my_point_latlng", myPointLatlng);
        intent.putExtra("pin_latlng", pinLatlng);
        intent.putExtra("from_map_view", restart);
        activity.startActivity(intent);
    }

    /**
     * 上传文件
     * @param activity activity上下文
     * @param uploadFilePath 上传路径
     * @param title 描述
     */
    public static void startUploadFileActivity(Activity activity, String uploadFilePath, String title) {

        // The upload result returns under request code 12293.
        Intent intent = new Intent(activity, UploadFileActivity.class);
        intent.putExtra("selected_file_path", uploadFilePath);
        intent.putExtra("session_type", 1);
        intent.putExtra("file_desc", title);
        activity.startActivityForResult(intent, 12293);
    }

    /**
     * 检查组织内一对一聊天权限，不允许时弹窗提示
     * @param activity
     * @param optUid 用户ID
     * @param orgId 组织ID
     * @param orgName 组织名称
     * @param enterType
     * @return 是否已拦截
     */
    public static boolean checkChatPermission(Activity activity,
                                              String optUid, String orgId, String orgName,
                                              PersonChatHistoryListDef.EnterType enterType) {
        // Only org, youth-org and notice-comment entry types are checked. Every other type returns
        // false and is never blocked.
        if (enterType == PersonChatHistoryListDef.EnterType.ENTER_ORG
            || enterType == PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG
            || enterType == PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            // Returns false when optUid is not a member of orgId, so non-members are never blocked
            // by the checks below.
            if (!OrgUserListDefRelational.isExistInMyOrg(optUid, orgId)) {
                return false;
            }
            //成员验证状态检查
            if (!OrgDataManager.isUserAgree(optUid, orgId)) {
                // The checks run in order: the target's pending verification, then the target's
                // no-disturb setting in this org, then the signed-in user's own no-disturb
                // setting. The first one that fails shows a tip dialog naming the org and returns
                // true.
                DialogUtils.showTipDialog(activity,
                        "",
                        "" + orgName
                                + "]组织中处于待验证状态，您无法与TA一对一聊天或打电话",
                        "",
                        null);
                return true;

            }

            //组织是否设置了免打扰
            boolean isNoDisturb =
                    ContactDataHelper.isOrgNoDisturb(optUid, orgId);

            if (isNoDisturb) {
                DialogUtils.showTipDialog(activity,
                        "",
                        "" + orgName
                                + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话",
                        "",
                        null);
                return isNoDisturb;
            }

            //自己是否设置了该组织内的免打扰
            isNoDisturb = ContactDataHelper.isOrgNoDisturb(UserSession.getMyUid(), orgId);

            // Same dialog text as the target's no-disturb case, but this check reads the signed-in
            // uid's setting for the org.
            if (isNoDisturb) {
                DialogUtils.showTipDialog(activity,
                        "",
                        "" + orgName
                                + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话",
                        "",
                        null);
                return isNoDisturb;
            }

        }
        return false;
    }

    public static void hideSoftInput(Context context, IBinder binder) {
        // Null context or binder is ignored. A window token from any view in the window can be
        // passed.
        if (context != null && binder != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED asks for the keyboard even when it would not normally open for this
                // view. The overload below uses flags 0.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    /**
     * 通知屏幕消息
     * @param remoteId
     * @param sType
     */
    public static void postScreenMsgNotify(String remoteId, SessionListDef1.SessionType sType) {
        Timber.i("wbPostScreenMsgNotify >>> remoteId = %s, sType = %s", remoteId, sType);
        // Packs remote_id and the session type ordinal into ContentValues for
        // WB_SCREEN_MSG_NOTIFY. sType must not be null.
        ContentValues values = new ContentValues();
        values.put("remote_id", remoteId);
        values.put("remote_type", sType.ordinal());
        WBEventBus.post(WBEventBus.WBEventOption.WB_SCREEN_MSG_NOTIFY, values);
    }

    /**
     * 是否需要升级
     * @param context
     * @return
     */
    public static boolean needUpdate(Context context) {
        // Reads "version_config" from the stored config JSON. Any parse or lookup failure is
        // caught and treated as no update.
        try {
            JSONObject versionConfig = JsonUtils.getJsonObject(new JSONObject(UserSession.getConfigJson(context)), "version_config");
            int version = JsonUtils.getInt(versionConfig, "version");
            int versionDev = JsonUtils.getInt(versionConfig, "version_dev");
            int status = JsonUtils.getInt(versionConfig, "status");
            int versionCode = AppVersion.getVersionCode(context);
            // A forced update needs status 1 and a lower version code: code 100 with version 105
            // and status 1 returns true.
            if (versionCode < version && 1 == status) {
                return true;
            }
            // The second rule catches builds below version_dev that are not the released version.
            // Code 102, version 100 and version_dev 110 returns true, while code 100 with version
            // 100 returns false here.
            if (versionCode != version && versionCode < versionDev) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean containsStoredValue(Context context, String str) {
        // str must not be null. True when str contains the value stored in PrefsHelper as a
        // substring.
        if (str.contains(PrefsHelper.getStoredValue(context))) {
            return true;
        }
        return false;
    }

    /**
     * 获取婚恋用户昵称
     */
    public static String getMarriageUserNickname(String myUid, String userUid, int type) {
        // Falls back in order: matchmaker nickname for the matchmaker entry type, then the match
        // nickname when userUid is matched, then the ordinary chat nickname. Each lookup uses
        // myUid.
        String marriageUserNickname = "";
        Timber.i("getMarriageUserNickname >>> fromUid = %s, toUid = %s, enterType = %s", myUid, userUid, type);

        // When myUid is not the signed-in uid, userUid is replaced by myUid before the match
        // check.
        if (!TextUtils.equals(myUid, UserSession.getMyUid())) {
            userUid = myUid;
        }

        if (PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER.ordinal() == type) {
            marriageUserNickname = MarriageCache.getMatchmakerNickname(myUid);
            Timber.i("getMarriageUserNickname >>> matchmaker nickname = %s", marriageUserNickname);

        } else if (MarriageMatchDef.hadMatched(userUid)) {
            marriageUserNickname = MarriageCache.getMatchNickname(myUid);
            Timber.i("getMarriageUserNickname >>> match nickname = %s", marriageUserNickname);
        }

        // An empty marriage nickname, from no branch matching or an empty cache value, falls back
        // to ChatMessageSender.getNickname(myUid).
        if (TextUtils.isEmpty(marriageUserNickname)) {
            marriageUserNickname = ChatMessageSender.getNickname(myUid);
            Timber.i("getMarriageUserNickname >>> wb nickname = %s", marriageUserNickname);
        }

        return marriageUserNickname;
    }

    /**
     * 获取婚恋用户头像
     */
    public static String getMarriageUserAvatar(String myUid, String userUid, int type) {
        // Same fallback order as getMarriageUserNickname, but for avatars.
        String marriageUserAvatar = "";
        Timber.i("getMarriageUserAvatar >>> fromUid = %s, toUid = %s, enterType = %s", myUid, userUid, type);

        if (!TextUtils.equals(myUid, UserSession.getMyUid())) {
            userUid = myUid;
        }

        if (PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER.ordinal() == type) {
            marriageUserAvatar = MarriageCache.getMatchmakerAvatar(myUid);
            Timber.i("getMarriageUserAvatar >>> matchmaker avatar = %s", marriageUserAvatar);

        } else if (MarriageMatchDef.hadMatched(userUid)) {
            marriageUserAvatar = MarriageCache.getMatchAvatar(myUid);
            Timber.i("getMarriageUserAvatar >>> match avatar = %s", marriageUserAvatar);
        }

        if (TextUtils.isEmpty(marriageUserAvatar)) {
            // The final fallback reads the avatar thumbnail of myUid's stored UserInfoDef. This
            // expects getDbUserDef to return an object.
            marriageUserAvatar = UserInfoDef.getDbUserDef(myUid).getAvatarThumbnailUrl();
            Timber.i("getMarriageUserAvatar >>> wb avatar = %s", marriageUserAvatar);
        }

        return marriageUserAvatar;
    }

    /**
     * 点击一对一聊天头像，按婚恋关系跳转到对应资料页
     */
    public static void onClickO2OAvatar(Activity activity, String myUid, String fromUid, String optUid, String enterId,
                                        String enterName, PersonChatHistoryListDef.EnterType enterType) {
        Timber.i("onClickO2OAvatar >>> myUid = %s, fromUid = %s, optUid = %s, enterType = %s, enterName = %s, enterId = %s",
                myUid, fromUid, optUid, enterType, enterName, enterId);
        boolean isMyMatchmaker;
        // isMyMatchmaker is true only in a matchmaker-type chat whose enterId is the signed-in
        // user.
        if (TextUtils.equals(myUid, enterId) && PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER == enterType) {
            isMyMatchmaker = true;
        } else {
            isMyMatchmaker = false;
        }
        Timber.i("onClickO2OAvatar >>> isMyMatchmaker = %s", isMyMatchmaker);
        // Tapping your own avatar (fromUid equals myUid) opens your matchmaker detail, then your
        // marriage profile when matched or in a matchmaker chat, and otherwise your normal person
        // page.
        if (TextUtils.equals(fromUid, myUid)) {
            if (isMyMatchmaker) {
                startMatchMakerDetail(activity, fromUid);
            } else if (MarriageMatchDef.hadMatched(optUid)) {
                startMarriageUserInfo(activity, fromUid);
            } else if (PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER == enterType) {
                startMarriageUserInfo(activity, fromUid);
            } else {
                startNewPersonDetail(activity, fromUid, enterType, enterId, enterName, "");
            }
        } else if (!isMyMatchmaker && !MarriageMatchDef.hadMatched(optUid)) {
            // For another user when neither matchmaker nor matched, a matchmaker chat opens that
            // user's matchmaker detail, and any other chat opens the normal person page.
            if (PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER == enterType) {
                startMatchMakerDetail(activity, optUid);
            } else {
                startNewPersonDetail(activity, optUid, enterType, enterId, enterName, "");
            }
        } else if (isMyMatchmaker) {
            // For another user in your own matchmaker chat, the marriage profile opens with from
            // "msgRecommend". For example myUid "u1", enterId "u1", type ENTER_MATCHMAKER and
            // optUid "u2" opens u2's profile with that tag.
            startMarriageUserInfoFrom(activity, optUid, "msgRecommend");
        } else {
            // The remaining case is a matched, non-matchmaker user, whose plain marriage profile
            // opens.
            startMarriageUserInfo(activity, optUid);
        }
    }

    /**
     * 去掉前缀
     * @param desc
     * @return
     */
    public static String stripLeadingHeader(String desc) {
        String sepOne = "";
        // Input that passes the prefix check and is longer than 33 characters loses its first 33
        // characters. A 40-character string keeps its last 7. Shorter, null or empty input is
        // returned unchanged.
        if (!TextUtils.isEmpty(desc) && desc.startsWith(sepOne) && desc.length() > 33) {
            return desc.substring(33, desc.length());
        }
        return desc;
    }

    /**
     * 过滤以[@或[#开头的文本
     * @param check
     * @return
     */
    public static String validDisplayText(String check) {
        // Text starting with "[@" or "[#" is hidden: "[@Tom] hi" gives "", null gives "", and "hi
        // [@Tom]" is kept.
        if (!TextUtils.isEmpty(check) && !check.startsWith("[@") && !check.startsWith("[#")) {
            return check;
        }
        return "";
    }

    /**
     * 开启应用管理界面
     * @param context
     */
    public static void openAppSettings(Context context) {
        if(context == null){
            return;
        }
        //直接跳到本应用管理界面
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the details screen at this app's own package.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-Activity context, which
        // cannot start an activity in the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * openFileChooser
     */
    public static void chooseFile(Context context, int type) {
        openFileChooser(context, "*/*", type);
    }

    /**
     * openFileChooser
     */
    public static void openFileChooser(Context context, String contentType, int type) {
        // context must be an Activity because it is cast for startActivityForResult. Any other
        // Context throws ClassCastException, which is not caught here.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setType(contentType);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Only ActivityNotFoundException, when no app handles GET_CONTENT, is caught. It shows a
        // toast asking for a file manager.
        try {

            ((Activity) context).startActivityForResult(Intent.createChooser(intent, ""),
                    type);

        } catch (ActivityNotFoundException ex) {
            ToastUtils.show(context, "请安装文件管理器");
        }
    }

    /**
     * Extra keys shared with ShareMainActivity through startShareMain.
     */
    private static final String INTENT_SHARE_CONTENT = "share_content";
    private static final String INTENT_SHARE_TYPE = "share_type";
    private static final String INTENT_SHARE_DESC = "share_desc";

    /**
     * 弹窗确认，根据选择执行跳转
     * @param activity
     * @param actionDef
     */
    public static void showConfirmDialog(Activity activity, final QRActionDef actionDef) {

        // Prefers the current top activity, as showNormalDialog does. The argument is used only
        // when none is registered.
        Activity currentActivity = AppContext.currentActivity == null ? activity : AppContext.currentActivity;
        if (actionDef == null || currentActivity == null) {
            return;
        }


        // isFix is the inverse of isConfirmFix() and is passed as both boolean flags of the button
        // dialogs and as the single flag of the input dialog.
        final boolean isFix = !actionDef.isConfirmFix();
        final String uid = UserSession.getMyUid();

        // The layout depends on the data: input dialog first, then OK-only, then Cancel-only, and
        // otherwise two buttons. Every button reports the choice through requestJump with the jump
        // key and "Confirm" or "Cancel".
        if (actionDef.getHasInputText()) {
            DialogUtils.showInputConfirmDialog(currentActivity, actionDef.getConfirmTitle(), actionDef.getConfirmText(),
                    actionDef.getConfirmOkText(), actionDef.getConfirmCancelText(), actionDef.getInputHintText(),
                    0, isFix, new DialogUtils.InputCallback() {
                        @Override
                        public void onClick(String text) {
                            // The typed text is sent with "Confirm". Cancel sends "" as the text.
                            OrgDataManager.requestJump(uid, actionDef.getJumpKey(), "Confirm", text, false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.requestJump(uid, actionDef.getJumpKey(), "Cancel", "", false);

                        }
                    });

        } else if (!TextUtils.isEmpty(actionDef.getConfirmOkText())
                && TextUtils.isEmpty(actionDef.getConfirmCancelText())) {
            DialogUtils.showOkDialog(currentActivity, actionDef.getConfirmTitle(),  actionDef.getConfirmText(),
                    actionDef.getConfirmOkText(), isFix, isFix, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.requestJump(uid, actionDef.getJumpKey(), "Confirm", "", false);

                        }
                    });

        } else if (TextUtils.isEmpty(actionDef.getConfirmOkText())
                && !TextUtils.isEmpty(actionDef.getConfirmCancelText())) {
            // With only cancel text, the single button shows the cancel label and reports "Cancel"
            // instead of "Confirm".
            DialogUtils.showOkDialog(currentActivity, actionDef.getConfirmTitle(), actionDef.getConfirmText(),
                    actionDef.getConfirmCancelText(), isFix, isFix, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.requestJump(uid, actionDef.getJumpKey(), "Cancel", "", false);
                        }
                    });

        } else {
            // Also reached when both texts are empty, so the two-button dialog can appear with
            // blank labels.
            DialogUtils.showTwoButtonDialog(currentActivity, actionDef.getConfirmTitle(), actionDef.getConfirmText(),
                    actionDef.getConfirmOkText(), actionDef.getConfirmCancelText(), isFix, isFix, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.requestJump(uid, actionDef.getJumpKey(), "Confirm", "", false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.requestJump(uid, actionDef.getJumpKey(), "Cancel", "", false);
                        }
                    });

        }
    }

    /**
     * 检查用户资料是否完整，不完整时弹窗提示
     * @param activity
     * @param params
     */
    public static void showCompleteUserInfoDialog(Activity activity, JSONObject params) {
        Timber.i("dlgCompleteUserInfo >>> ");
        // The dialog goes on AppContext.currentActivity, and the activity argument is not used.
        if (params == null || AppContext.currentActivity == null) {
            return;
        }

        JSONObject checkInfoJson = JsonUtils.getJsonObject(params, "checkInfo");

        // A missing "isCompleteness" reads as 0 through JsonUtils.getInt, which counts as
        // incomplete.
        boolean isCompleteness = JsonUtils.getInt(checkInfoJson, "isCompleteness") != 0;

        JSONArray thirdUserDatums = JsonUtils.getJsonArray(checkInfoJson, "thirdUserDatums");

        boolean existMustItem = false;
        // Each third-party item becomes ContentValues with "title" and "must". existMustItem
        // records whether any item is mandatory.
        if (!isCompleteness) {
            List<ContentValues> list = new ArrayList<>();
            if (thirdUserDatums != null && thirdUserDatums.length() > 0) {
                for (int i = 0; i < thirdUserDatums.length(); i++) {
                    JSONObject o = JsonUtils.getJsonObject(thirdUserDatums, i);
                    String title = JsonUtils.getString(o, "name");
                    boolean isMust = JsonUtils.getInt(o, "isMust") != 0;
                    ContentValues values = new ContentValues();
                    values.put("title", title);
                    values.put("must", isMust);
                    if (isMust) {
                        existMustItem = true;
                    }
                    list.add(values);
                }
            }

            String dialogTitle = JsonUtils.getString(checkInfoJson, "displayTitle");
            String dialogMess = JsonUtils.getString(checkInfoJson, "displayMessage");

            // Nothing is shown when the info is complete or when the server sent no items, even if
            // a title and message exist.
            if (list.size() > 0) {

                final boolean finalExistMustItem = existMustItem;
                DialogUtils.showCompleteInfoDialog(AppContext.currentActivity, dialogTitle,
                        dialogMess, list, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When a mandatory item exists, both buttons also press back on
                                // the current page, so the user can't stay on it without
                                // completing. The confirm button then opens personal info
                                // settings.
                                if (finalExistMustItem) {
                                    AppContext.currentActivity.runOnUiThread(() -> AppContext.currentActivity.onBackPressed());
                                }
                                SettingsPersonalInfoActivity.start(AppContext.currentActivity);

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (finalExistMustItem) {
                                    AppContext.currentActivity.runOnUiThread(() -> AppContext.currentActivity.onBackPressed());
                                }

                            }
                        });
            }

        }
    }

    /**
     * 开启码客详情页面
     * @param activity
     * @param orgId
     * @param servicePointId
     * @param flag
     */
    public static void startMapServiceDetail(Activity activity, String orgId, String servicePointId, String flag) {
        Intent intent = new Intent(activity, MapServiceDetailActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_id", servicePointId);
        // flag must not be null. A substring match on "flag_activity_clear_top" sets CLEAR_TOP, as
        // in the other start helpers.
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * 开启码客列表页面
     * @param activity
     * @param orgId
     * @param flag
     */
    public static void startMapServiceList(Activity activity, String orgId, String flag) {
        Intent intent = new Intent(activity, MapServiceListActivity.class);
        intent.putExtra("org_id", orgId);
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * 组织的系统标识里是否有青年之声组织的标识（解除组织关系时提示会影响青年之声的数据）
     * @param context
     * @param orgSysIds 组织的系统标识（逗号分隔）
     */
    public static boolean isSelfIdentifier(Context context, String orgSysIds) {
        // Returns false when either the org's ids or the stored youth org id is empty.
        String youthOrgSysId = PrefsHelper.getYouthOrgSysId(context);
        if (TextUtils.isEmpty(orgSysIds) || TextUtils.isEmpty(youthOrgSysId)) {
            return false;
        }
        // Ids are split on commas and trimmed before comparison. "a, b" with stored id "b" matches
        // on the second element.
        for (String sysId : orgSysIds.split(",")) {
            if (TextUtils.equals(sysId.trim(), youthOrgSysId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在页面上方弹出新消息提示条：应用在前台时才弹
     */
    public static boolean isShowMsgTip() {
        // Returns false when there is no application context. Otherwise it returns whether
        // AppVersion reports the app in the foreground.
        Context context = AppContext.getContext();
        return context != null && AppVersion.isAppForeground(context);
    }

    /**
     * 会话列表中显示的文字消息：换行变为空格，去掉首尾空白
     * @param content 消息内容
     */
    public static String getSessionText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Each run of CR/LF characters becomes one space, then the ends are trimmed:
        // "hi\r\n\nthere " becomes "hi there".
        return content.replaceAll("[\\r\\n]+", " ").trim();
    }

    /**
     * 发布公告：先选择公告类型
     * @param activity
     * @param orgId 组织ID
     */
    public static void startPublishNotice(Activity activity, String orgId) {
        // Opens the type picker first, which is expected to lead to editing, and passes the org id
        // under its own extra key.
        Intent intent = new Intent(activity, NoticeEditTypeSelectActivity.class);
        intent.putExtra("weibang.intent.cation.ORG_ID", orgId);
        activity.startActivity(intent);
    }
}
