/*
 * Turns a JSON action description into a flat, serializable value object that callers read back
 * through getters. Text goes through parseBaseObject(String) to parseBaseObject(JSONObject). That
 * overload creates a blank instance and lets parseObject copy each known key into it. The nested
 * android object is applied last, so it overrides url and url_type. The newInsDef factories
 * instead build OPEN_URL actions directly from their arguments. Java serialization stores every
 * field by default except extraValues, which writeObject and readObject carry separately as
 * marshalled Parcel bytes.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.os.Parcel;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.utils.JsonUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 扫描二维码的Action定义类
 */

public class QRActionDef implements Serializable {

    /**
     * Fixed at 1, so adding or removing fields does not by itself make earlier serialized
     * instances unreadable. Removed fields are skipped on reading. A newly added field reads back
     * as null, false or 0, not its initializer value, because the constructor of a Serializable
     * class is not run during deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only OPEN_URL is assigned inside this class, by the newInsDef overloads. The other constants
     * are plain string values, and their exact spelling, including case, is all that any string
     * comparison against them sees.
     */
    public static final String OpenContactsTransferCardMsg = "OpenContactsTransferCardMsg";
    public static final String OpenContactsTransferShareMediaMsg = "OpenContactsTransferShareMediaMsg";
    public static final String OpenContactsTransferStandardShareMsg = "OpenContactsTransferStandardShareMsg";
    public static final String RemoveSystemMsgButton = "RemoveSystemMsgButton";

    public static final String DO_NOTHING = "DoNothing";
    public static final String SHOW_DISCOVER_UNREAD = "ShowDiscoverUnread";
    public static final String SHARE_TO_OUT = "ShareToOut";
    public static final String BUILD_JOIN_ORG_SMS_CONTENT = "BuildJoinOrgSmsContent";
    public static final String CONFIRM_AND_JUMP = "ConfirmAndJump";
    public static final String CHECK_USER_INFO_AND_ALERT = "CheckUserInfoAndAlert";
    public static final String ENTER_MARRIAGE_USER_DETAIL = "EnterMarriageUserDetail";
    public static final String OPEN_SCHEMA = "OpenSchema";
    public static final String BUILD_QR_CODE = "BuildQRCode";
    public static final String OPEN_THIRD_APPLICATION = "OpenThirdApplication";
    public static final String OPEN_URL = "OpenUrl";
    public static final String POP_PAGE = "PopPage";
    public static final String JUMP = "Jump";
    public static final String ALIPAY_PAYMENT = "AlipayPayment";
    public static final String APPLY_JOIN_ORG = "ApplyJoinOrg";
    public static final String APPLY_JOIN_QUN = "ApplyJoinQun";
    public static final String ADD_FRIEND = "AddFriend";
    public static final String ENTER_USER_DETAIL = "EnterUserDetail";
    public static final String SIGNUP_MANAGER_REPLACE_USER_SIGNIN_SELECT = "SignupManagerReplaceUserSigninSelect";
    public static final String SIGNUP_MANAGER_REPLACE_USER_SIGNIN_LOSE = "SignupManagerReplaceUserSigninLose";
    public static final String SIGNUP_MANAGER_REPLACE_USER_SIGNIN_SUCCESS = "SignupManagerReplaceUserSigninSuccess";
    public static final String ENTER_ORG_DETAIL = "EnterOrgDetail";
    public static final String ENTER_QUN_DETAIL = "EnterQunDetail";
    public static final String ENTER_TOPIC_DETAIL = "EnterTopicDetail";
    public static final String ENTER_LIVE_WHEAT = "EnterLiveWheat";
    public static final String ENTER_VIDEO_DETAIL = "EnterVideoDetail";
    public static final String ENTER_NOTICE_DETAIL = "EnterNoticeDetail";
    public static final String KICK_USER_AND_CLEAR_PASSWORD = "KickUserAndClearPassword";
    public static final String OPEN_TO_BROWSER = "OpenToBrowser";
    public static final String ENTER_SQUARE_AUTHORIZATION_MANAGER = "EnterSquareAuthorizationManager";
    public static final String ADD_LIST_ITEMS = "AddListItems";
    public static final String MODIFY_LIST_ITEMS = "ModifyListItems";
    public static final String REMOVE_LIST_ITEMS = "RemoveListItems";
    public static final String COPY_TEXT = "CopyText";
    public static final String OPEN_WEBVIEW_BY_YOUZAN = "OpenWebViewByYouzan";
    public static final String RELOAD_WEBVIEW = "ReloadWebView";
    public static final String ENTER_GOTO_MAP_WITH_POSINFO = "EnterGotoMapWithPosInfo";
    public static final String ENTER_REACT_NATIVE_APP = "EnterReactNativeApp";
    public static final String ENTER_SIGN_BY_SINGUP_NOTICE = "EnterSignBySingupNotice";
    /**
     * The constant name is spelled CREAT but its value is EnterCreateNoticePage; only the value
     * exists at runtime.
     */
    public static final String ENTER_CREAT_NOTICE_PAGE = "EnterCreateNoticePage";

    public static final String MIDDLE_MENU = "MiddleMenu";
    public static final String UPPER_RIGHT_CORNER_MENU = "UpperRightCornerMenu";
    public static final String REMOVE_SYSTEM_MSG = "RemoveSystemMsg";

    public static final String ENTER_CREATE_TOPIC = "EnterCreateTopic";
    public static final String ENTER_MODIFY_TOPIC = "EnterModifyTopic";
    public static final String ENTER_CREATE_ACTIVITY_LIST = "EnterCreateActivityList";
    public static final String REFRESH_LIST = "RefreshList";

    public static final String ENTER_MARRIAGE_SAY_HELLO_DETAIL = "EnterMarriageSayHelloDetail";

    /**
     * 编辑婚友的人主页
     */
    public static final String ENTER_EDIT_MARRIAGE_USER_INFO = "EnterEditMarriageUserInfo";
    /**
     * 编辑重点用户的婚友主页
     */
    public static final String ENTER_EDIT_SENIOR_MARRIAGE_USER_INFO = "EnterEditSeniorMarriageUserInfo";
    /**
     * 编辑择偶标准
     */
    public static final String ENTER_EDIT_STANDARD_SPOUSE_SELECTION_MARRIAGE_USER_INFO = "EnterEditStandardOfSpouseSelectionMarriageUserInfo";
    /**
     * 编辑个人主页
     */
    public static final String ENTER_EDIT_USER_DETAIL = "EnterEditUserDetail";

    /**
     * 会话匹配：找不到用户提示
     */
    public static final String ENTER_CHAT_MATCH_NOT_FOUND_USER = "enter_chat_match_not_found_user";
    /**
     * 会话匹配：连接在线的客服会话页面
     */
    public static final String ENTER_CHAT_MATCH_ONLINE_SERVICER = "enter_chat_match_online_servicer";

    /**
     * 进入会话消息
     */
    public static final String CONVERSATION_NEWS_LIST = "ConversationNewsList";

    public final static String ENTER_LIST = "EnterList";

    public final static String LIST_DIALOG = "ListDialog";

    public final static String NORMAL_DIALOG = "NormalDialog";

    public final static String TOPIC_LIST = "TopicList";

    /**
     * Every String field starts as an empty string rather than null. The setters and parseObject
     * store whatever they are given, though, so a field can still hold null afterwards.
     */
    private String uid = "";
    private String orgId = "";
    private String qid = "";
    private String noticeId = "";
    private String channelId = "";
    private String shareId = "";
    private String url = "";
    private String urlTitle = "";
    private String urlType = "";
    private String actionType = "";
    private String joinOrgSmsNo = "";
    private String joinOrgSmsContent = "";
    private String phone = "";
    private String sid = "";
    private String spid = "";
    private String actId = "";
    private String actName = "";
    private String outUrl = "";
    private String qrCode = "";
    private String qrCodeAvatar = "";
    private String expiredDesc = "";
    private String funcDesc = "";

    // 确认对话框
    private String confirmTitle = "";
    private String confirmText = "";
    private String confirmOkText = "";
    private String confirmCancelText = "";
    /**
     * Filled by parseObject from the integer confirm_fix, where any nonzero value becomes true: 1
     * and -1 both give true, and 0 gives false.
     */
    private boolean confirmFix = false;

    private String jumpKey = "";
    /**
     * Parsed form of url_detail. urlDetailJson below holds the same entry as raw text, but the two
     * are set independently. parseObject fills both, while newInsDef(UrlDetail, ContentValues)
     * fills only this one and leaves urlDetailJson empty.
     */
    private UrlDetail urlDetail = null;
    private String urlDetailJson = "";

    // 扩展内容
    private transient ContentValues extraValues = null;

    // 从那个入口进入处理
    private String entryAction = "";

    // 应用ID
    private String appId = "";

    // 是否带输入框
    private Boolean hasInputText = false;

    // 自有货币id
    private String currencyId = "";

    // 货币种类
    private String currencyType = "";

    // 输入框提示内容
    private String inputHintText = "";

    // 授权信息
    private String signInfo = "";

    // 分类类型
    private String categoryType = "";

    // 入口id
    private String enterId = "";

    // 入口type
    private String enterType = "";

    /**
     * Only set from the nested android object in parseObject, never from a top-level key.
     */
    private String errorAction = "";

    //头像
    private String icon = "";
    //标题
    private String title = "";
    //详情
    private String text = "";

    /**
     * Null until set; parseObject stores whatever JsonUtils.getStringArray returns for the texts
     * key.
     */
    private String[] texts = null;

    /**
     * Null until set; parseObject fills it from the JSON items array through
     * MenuItemDef.parseArray.
     */
    private List<MenuItemDef> menuItemDefs = null;
    //编辑对象
    public  String editInfo = "";

    /**
     * editInfo and fromPage are public as well as having setters, so other code can change them
     * without going through a setter.
     */
    public String fromPage = "";

    /**
     * Json串转化对象
     * @param qr
     * @return
     */
    public static QRActionDef parseBaseObject(String qr) {
        // Null or empty text skips JSON conversion and yields a fresh instance with default field
        // values. Otherwise the converted object goes to the JSONObject overload. If the
        // conversion yields null, parseObject returns early and the defaults are kept there too.
        if (!TextUtils.isEmpty(qr)) {
            return QRActionDef.parseBaseObject(JsonUtils.toJsonObject(qr));
        }
        return new QRActionDef();
    }

    /**
     * 创建二维码Action对象
     * @param urlTitle
     * @param urlType
     * @param url
     * @param clickUrl
     * @return
     */
    public static QRActionDef newInsDef(String urlTitle, String urlType, String url, String clickUrl) {
        // Delegates with entryAction and appId as empty strings, which match those fields'
        // defaults.
        return newInsDef(urlTitle, urlType, url, clickUrl, "", "");
    }

    /**
     * 创建二维码Action对象
     * @param urlTitle
     * @param urlType
     * @param url
     * @param clickUrl
     * @param entryAction
     * @param appId
     * @return
     */
    public static QRActionDef newInsDef(String urlTitle, String urlType, String url, String clickUrl, String entryAction, String appId) {
        // clickUrl is stored as outUrl, separate from url. actionType is forced to OPEN_URL
        // whatever the arguments are.
        QRActionDef def = new QRActionDef();
        def.setUrlTitle(urlTitle);
        def.setUrlType(urlType);
        def.setUrl(url);
        def.setOutUrl(clickUrl);
        def.setActionType(OPEN_URL);
        def.setEntryAction(entryAction);
        def.setAppId(appId);
        return def;
    }

    /**
     * Builds an OPEN_URL action from an already parsed UrlDetail. url, urlType and urlDetailJson
     * stay at their empty defaults. extraValues is kept by reference and is the one field
     * serialized through a Parcel.
     */
    public static QRActionDef newInsDef(UrlDetail urlDetail, ContentValues extraValues) {
        QRActionDef def = new QRActionDef();
        def.setUrlDetail(urlDetail);
        def.setExtraValues(extraValues);
        def.setActionType(OPEN_URL);

        return def;
    }

    /**
     * Json对象转对象
     * @param jsonObject
     * @return
     */
    public static QRActionDef parseBaseObject(JSONObject jsonObject) {
        // Returns a new instance, never null, even when jsonObject is null.
        QRActionDef def = new QRActionDef();
        parseObject(jsonObject, def);
        return def;
    }
    /**
     * Fills an instance chosen by the caller, overwriting each mapped field with what JsonUtils
     * returns for its key. entryAction, appId and extraValues are not touched here, so values set
     * on the target before the call survive.
     */
    protected static void parseObject(JSONObject dataObj, QRActionDef def) {

        // With a null object or a null target, nothing is written and the target keeps its current
        // values.
        if (dataObj == null || def == null) return;

        def.setUid(JsonUtils.getString(dataObj, "uid"));
        def.setOrgId(JsonUtils.getString(dataObj, "org_id"));
        def.setQid(JsonUtils.getString(dataObj, "qid"));
        def.setNoticeId(JsonUtils.getString(dataObj, "notice_id"));
        def.setChannelId(JsonUtils.getString(dataObj, "channel_id"));
        // Top-level url and url_type are provisional: the android block at the end overwrites both
        // whenever that nested object is present.
        def.setUrl(JsonUtils.getString(dataObj, "url"));
        def.setActionType(JsonUtils.getString(dataObj, "action_type"));
        def.setUrlType(JsonUtils.getString(dataObj, "url_type"));
        def.setJoinOrgSmsNo(JsonUtils.getString(dataObj, "join_org_sms_no"));
        def.setJoinOrgSmsContent(JsonUtils.getString(dataObj, "join_org_sms_content"));
        def.setPhone(JsonUtils.getString(dataObj, "phone"));
        def.setShareId(JsonUtils.getString(dataObj, "share_id"));
        def.setUrlTitle(JsonUtils.getString(dataObj, "url_title"));
        def.setSid(JsonUtils.getString(dataObj, "sid"));
        def.setSpid(JsonUtils.getString(dataObj, "spid"));
        def.setActId(JsonUtils.getString(dataObj, "act_id"));
        def.setActName(JsonUtils.getString(dataObj, "act_name"));
        def.setOutUrl(JsonUtils.getString(dataObj, "out_url"));
        def.setQrCode(JsonUtils.getString(dataObj, "qr_code"));
        def.setQrCodeAvatar(JsonUtils.getString(dataObj, "qr_code_avatar"));
        def.setExpiredDesc(JsonUtils.getString(dataObj, "expired_desc"));
        def.setFuncDesc(JsonUtils.getString(dataObj, "func_desc"));

        def.setConfirmTitle(JsonUtils.getString(dataObj, "confirm_title"));
        def.setConfirmText(JsonUtils.getString(dataObj, "confirm_text"));
        def.setConfirmOkText(JsonUtils.getString(dataObj, "confirm_ok_text"));
        def.setConfirmCancelText(JsonUtils.getString(dataObj, "confirm_cancel_text"));
        // The flag arrives as an integer and any nonzero value means true, e.g. 1 gives true and 0
        // gives false.
        def.setConfirmFix(JsonUtils.getInt(dataObj, "confirm_fix") != 0);

        def.setJumpKey(JsonUtils.getString(dataObj, "jump_key"));

        // Same integer-to-boolean rule as confirm_fix. The value stored here is never a null
        // Boolean, since the comparison always yields true or false.
        def.setHasInputText(JsonUtils.getInt(dataObj, "has_input_text") != 0);
        def.setCurrencyId(JsonUtils.getString(dataObj, "currency_id"));
        def.setCurrencyType(JsonUtils.getString(dataObj, "currency_type"));
        def.setInputHintText(JsonUtils.getString(dataObj, "input_hint_text"));

        // The JSON key is sign, while the field is signInfo.
        def.setSignInfo(JsonUtils.getString(dataObj, "sign"));

        // The same url_detail entry is read twice: as raw text into urlDetailJson, and as an
        // object converted by UrlDetailBuilder.
        def.setUrlDetailJson(JsonUtils.getString(dataObj, "url_detail"));
        UrlDetail urlDetail = UrlDetailBuilder.build(JsonUtils.getJSONObject(dataObj, "url_detail"));
        def.setUrlDetail(urlDetail);

        // The list comes from the items array, not from a key named after the field.
        def.setMenuItemDefs(MenuItemDef.parseArray(JsonUtils.getJSONArray(dataObj, "items")));

        def.setIcon(JsonUtils.getString(dataObj, "icon"));
        def.setTitle(JsonUtils.getString(dataObj, "title"));
        def.setText(JsonUtils.getString(dataObj, "text"));
        def.setTexts(JsonUtils.getStringArray(dataObj, "texts"));

        // These four keys are read in camelCase, unlike the snake_case keys above and from_page
        // below, so the sender must use exactly these spellings.
        def.setCategoryType(JsonUtils.getString(dataObj, "categoryType"));
        def.setEnterId(JsonUtils.getString(dataObj, "enterId"));
        def.setEnterType(JsonUtils.getString(dataObj, "enterType"));
        def.setEditInfo(JsonUtils.getString(dataObj, "editInfo"));
        def.setFromPage(JsonUtils.getString(dataObj, "from_page"));

        // Runs after every top-level key so its values win. Example: top-level url "a" and
        // android.url "b" leave url as "b". If the android object exists but lacks url, url
        // becomes whatever JsonUtils.getString returns for a missing key, not "a".
        JSONObject androidObj = JsonUtils.getJSONObject(dataObj, "android");
        if (androidObj != null) {
            def.setUrl(JsonUtils.getString(androidObj, "url"));
            def.setUrlType(JsonUtils.getString(androidObj, "type"));
            // errorAction has no top-level counterpart and is filled only here, from the key
            // errorAction inside the android object.
            def.setErrorAction(JsonUtils.getString(androidObj, "errorAction" ));
        }
    }

    public String getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAppId() {
        return appId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getConfirmCancelText() {
        return confirmCancelText;
    }

    public String getConfirmOkText() {
        return confirmOkText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getConfirmTitle() {
        return confirmTitle;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getEditInfo() {
        return editInfo;
    }

    public String getEnterId() {
        return enterId;
    }

    public String getEnterType() {
        return enterType;
    }

    public String getEntryAction() {
        return entryAction;
    }

    public String getErrorAction() {
        return errorAction;
    }

    public String getExpiredDesc() {
        return expiredDesc;
    }

    /**
     * May be null. After deserialization it is rebuilt from Parcel bytes only if it was non-null
     * when the object was written.
     */
    public ContentValues getExtraValues() {
        return extraValues;
    }

    public String getFromPage() {
        return fromPage;
    }

    public String getFuncDesc() {
        return funcDesc;
    }

    /**
     * Boxed value. It is non-null unless null was passed to setHasInputText.
     */
    public Boolean getHasInputText() {
        return hasInputText;
    }

    public String getIcon() {
        return icon;
    }

    public String getInputHintText() {
        return inputHintText;
    }

    public String getJoinOrgSmsContent() {
        return joinOrgSmsContent;
    }

    public String getJoinOrgSmsNo() {
        return joinOrgSmsNo;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are visible in this
     * object.
     */
    public List<MenuItemDef> getMenuItemDefs() {
        return menuItemDefs;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getQid() {
        return qid;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrCodeAvatar() {
        return qrCodeAvatar;
    }

    public String getShareId() {
        return shareId;
    }

    public String getSid() {
        return sid;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getSpid() {
        return spid;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's texts.
     */
    public String[] getTexts() {
        return texts;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public UrlDetail getUrlDetail() {
        return urlDetail;
    }

    public String getUrlDetailJson() {
        return urlDetailJson;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getUrlType() {
        return urlType;
    }

    public boolean isConfirmFix() {
        return confirmFix;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setConfirmCancelText(String confirmCancelText) {
        this.confirmCancelText = confirmCancelText;
    }

    public void setConfirmFix(boolean confirmFix) {
        this.confirmFix = confirmFix;
    }

    public void setConfirmOkText(String confirmOkText) {
        this.confirmOkText = confirmOkText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setEditInfo(String editInfo) {
        this.editInfo = editInfo;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public void setEntryAction(String entryAction) {
        this.entryAction = entryAction;
    }

    public void setErrorAction(String errorAction) {
        this.errorAction = errorAction;
    }

    public void setExpiredDesc(String expiredDesc) {
        this.expiredDesc = expiredDesc;
    }

    /**
     * Stored by reference. The field is transient, so it is skipped by default serialization and
     * written separately by writeObject.
     */
    public void setExtraValues(ContentValues extraValues) {
        this.extraValues = extraValues;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setFuncDesc(String funcDesc) {
        this.funcDesc = funcDesc;
    }

    public void setHasInputText(Boolean hasInputText) {
        this.hasInputText = hasInputText;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInputHintText(String inputHintText) {
        this.inputHintText = inputHintText;
    }

    public void setJoinOrgSmsContent(String joinOrgSmsContent) {
        this.joinOrgSmsContent = joinOrgSmsContent;
    }

    public void setJoinOrgSmsNo(String joinOrgSmsNo) {
        this.joinOrgSmsNo = joinOrgSmsNo;
    }

    public void setJumpKey(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public void setMenuItemDefs(List<MenuItemDef> menuItemDefs) {
        this.menuItemDefs = menuItemDefs;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeAvatar(String qrCodeAvatar) {
        this.qrCodeAvatar = qrCodeAvatar;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlDetail(UrlDetail urlDetail) {
        this.urlDetail = urlDetail;
    }

    public void setUrlDetailJson(String urlDetailJson) {
        this.urlDetailJson = urlDetailJson;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    /**
     * Called by Java serialization in place of the default. It writes all non-transient fields
     * first, then one extra object: the marshalled ContentValues bytes, or null. readObject must
     * read them back in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = null;
        // A null extraValues leaves bytes null, so readObject can tell an absent ContentValues
        // apart from an empty one.
        if (extraValues != null) {
            // The Parcel comes from the platform pool and is recycled in finally, even when
            // writeToParcel or marshall throws.
            Parcel parcel = Parcel.obtain();
            try {
                extraValues.writeToParcel(parcel, 0);
                bytes = parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        // Written even when null, so the stream always has exactly one extra object after the
        // default fields.
        out.writeObject(bytes);
    }

    /**
     * Mirror of writeObject: default fields first, then the single byte array.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The cast matches writeObject, which always writes either a byte[] or null at this point.
        byte[] bytes = (byte[]) in.readObject();
        // Null bytes leave extraValues null, which is also its value after default reading because
        // the field is transient.
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position at the end of the data; resetting to 0 lets
                // createFromParcel read from the start.
                parcel.setDataPosition(0);
                // Rebuilds the ContentValues through its CREATOR, reading the same layout that
                // writeToParcel produced.
                extraValues = ContentValues.CREATOR.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }
    }
}
