/*
 * Connects the React Native marriage screens to native sharing, login and local storage. Share
 * calls parse a card from JSON and open either a contact picker or a share screen. enterMarriage
 * sets the third-party component theme to 1 and logs in, and exitMarriage sets it back to 0. List
 * and operation calls parse data passed from JavaScript and store match records by status, which
 * getMatchStatus later reads back as a status name. A preference flag under "isUsedMarriage" and a
 * like-me counter are read and reset through further calls.
 */
package com.youth.weibang.rn.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.match.helper.LoginHelper;
import com.youth.weibang.marriage.internal.entity.MarriageDisbandDef;
import com.youth.weibang.marriage.internal.entity.MarriageLikeMeDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class RNMarriageModule extends ReactContextBaseJavaModule {

    public RNMarriageModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "RNMarriageModule";
    }

    /**
     * 婚恋分享出去
     */
    @ReactMethod
    public void forwardMarriage(final String appInfo) {
        Timber.i("forwardMarriage >>>> appInfo = %s", appInfo);

        JSONObject object = JsonUtils.parseObject(appInfo);
        // A body that does not parse, or no foreground activity, ends the call before any screen
        // opens.
        if (object == null || getCurrentActivity() == null) {
            return;
        }

        // The card is parsed the same way as in shareMarriage, but here it opens the contact
        // picker instead of the general share screen.
        SchemeCardDef scd = SchemeCardDef.parseChatObject(object);
        SelectContactActivity.startShareCard(getCurrentActivity(), scd);
    }

    /**
     * 进入婚恋
     */
    @ReactMethod
    public void enterMarriage() {
        Timber.i("enterMarriage >>>> ");
        // Theme 1 is set before LoginHelper.login runs, using the application context, so no
        // activity is needed.
        AppContext.getInstance().setThirdPartyComponentTheme(1);

        LoginHelper.login(getReactApplicationContext());
    }

    /**
     * 退出婚恋
     */
    @ReactMethod
    public void exitMarriage() {
        Timber.i("exitMarriage >>>> ");
        AppContext.getInstance().setThirdPartyComponentTheme(0);
    }


    /**
     * 分享婚恋
     */
    @ReactMethod
    public void shareMarriage(final String appInfo) {
        Timber.i("shareMarriage >>>> appInfo = %s", appInfo);

        JSONObject object = JsonUtils.parseObject(appInfo);
        if (object == null || getCurrentActivity() == null) {
            return;
        }

        SchemeCardDef scd = SchemeCardDef.parseChatObject(object);
        ShareMainActivity.startSchemeShare(getCurrentActivity(), scd);
    }

    /**
     * 获取匹配信息
     */
    @ReactMethod
    public void getMarriageUserList(final String op, final String url) {
        Timber.i("marriageOperate >>> type = %s, httpData= %s", op, url);


        // op selects the status. For LIKE, DISLIKE and WAIT, stored records of that status are
        // cleared and then replaced by the list parsed from url. The MATCH branch saves the parsed
        // list without clearing and also stores it as user info. Any other op stores nothing.
        if (TextUtils.equals("getMatchMarriageUserList", op)) {
            MarriageMatchDef.saveDetailDefs(CollectMsgParser.parseMarriageUserList(url), MarriageMatchDef.MatchStatus.MATCH.ordinal());
            MarriageUserInfoDef.saveDetailDefs(CollectMsgParser.parseMarriageUserList(url));

        } else if (TextUtils.equals("getLikeMarriageUserList", op)) {
            MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.LIKE);
            MarriageMatchDef.saveDetailDefs(CollectMsgParser.parseMarriageUserList(url), MarriageMatchDef.MatchStatus.LIKE.ordinal());

        } else if (TextUtils.equals("getPassMarriageUserList", op)) {
            MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.DISLIKE);
            MarriageMatchDef.saveDetailDefs(CollectMsgParser.parseMarriageUserList(url), MarriageMatchDef.MatchStatus.DISLIKE.ordinal());

        } else if (TextUtils.equals("getWaitMarriageUserList", op)) {
            MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.WAIT);
            MarriageMatchDef.saveDetailDefs(CollectMsgParser.parseMarriageUserList(url), MarriageMatchDef.MatchStatus.WAIT.ordinal());

        } else if (TextUtils.equals("getLikeMeMarriageUserList", op)) {

        }
    }

    @ReactMethod
    public void getMatchStatus(String targetUid, Promise promise) {
        String status = "";
        // Checks run in this order and stop at the first hit, so a uid that is both matched and
        // liked reports MATCH. A uid in none of these states resolves "".
        if (MarriageMatchDef.isMatch(targetUid)) {
            status = "MATCH";
        } else if (MarriageMatchDef.isLike(targetUid)) {
            status = "LIKE";
        } else if (MarriageMatchDef.isWait(targetUid)) {
            status = "WAIT";
        } else if (MarriageMatchDef.isDislike(targetUid)) {
            status = "DISLIKE";
        } else if (MarriageMatchDef.isDisband(targetUid)) {
            status = "DISBAND";
        }

        promise.resolve(status);
    }

    @ReactMethod
    public void marriageDisbandMatchHandle(String targetUid) {
        Timber.i("marriageDisbandMatchHandle >>> targetUid= %s", targetUid);
        if (!TextUtils.isEmpty(targetUid)) {
            // Two records are written: a DISBAND match record, which getMatchStatus reports only
            // if none of the earlier states hold, and a separate disband record. An empty
            // targetUid changes nothing.
            MarriageMatchDef.saveDef(MarriageMatchDef.newDef(targetUid, MarriageMatchDef.MatchStatus.DISBAND.ordinal()));
            MarriageDisbandDef.saveDef(MarriageDisbandDef.newDef(targetUid));
        }
    }

    /**
     * 设置用户信息
     */
    @ReactMethod
    public void getMarriageUserInfo(String httpData) {
        Timber.i("getMarriageUserInfo >>> httpData= %s", httpData);

        // httpData is parsed and the result saved; nothing is returned to JavaScript.
        MarriageUserInfoDef userInfoDef = CollectMsgParser.parseMarriageUserInfo(httpData);
        MarriageUserInfoDef.saveDef(userInfoDef);

    }

    /**
     * 收到匹配信息
     */
    @ReactMethod
    public void marriageOperate(final String op, final String httpData) {
        Timber.i("marriageOperate >>> type = %s, httpData= %s", op, httpData);

        JSONObject jsonData = JsonUtils.parseObject(httpData);

        // targetUid is read once and used by every branch below; an op matching none of the three
        // names stores nothing.
        String uid = JsonUtils.getString(jsonData, "targetUid");

        if (TextUtils.equals("marriageLike", op)) {
            // Any nonzero isMatch counts as a match. For example, {"targetUid":"u1","isMatch":1}
            // with op marriageLike stores MATCH for u1, while isMatch 0 stores LIKE.
            boolean isMatch = JsonUtils.getInt(jsonData, "isMatch") != 0;
            if (isMatch) {
                // 匹配成功
                MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid, MarriageMatchDef.MatchStatus.MATCH.ordinal()));
            } else {
                // 匹配中，等待
                MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid, MarriageMatchDef.MatchStatus.LIKE.ordinal()));
            }

        } else if (TextUtils.equals("marriagePass", op)) {
            MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid, MarriageMatchDef.MatchStatus.DISLIKE.ordinal()));

        } else if (TextUtils.equals("marriageWait", op)) {
            MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid, MarriageMatchDef.MatchStatus.WAIT.ordinal()));
        }

    }

    @ReactMethod
    public void marriageIsUsed(Promise promise) {
        if (getCurrentActivity() != null) {

            String key = "isUsedMarriage";
            boolean isUserMarriage = PrefsHelper.getBoolean(getCurrentActivity(), PrefsHelper.PREFS_NAME, key);
            // The flag is resolved as the number 1 or 0, not as a boolean. With no foreground
            // activity, 0 is resolved without reading preferences.
            int use = isUserMarriage ? 1 : 0;

            Timber.i("marriageIsUsed >>> use = %s", use);

            promise.resolve(use);
        } else {
            promise.resolve(0);
        }
    }

    @ReactMethod
    public void setMarriageIsUsed(int isUserMarriage) {
        Timber.i("setMarriageIsUsed >>> isUsed = %s", isUserMarriage);
        if (getCurrentActivity() != null) {

            // Any nonzero value stores true under the same key that marriageIsUsed reads. Without
            // an activity the value is dropped.
            PrefsHelper.putBoolean(getCurrentActivity(), PrefsHelper.PREFS_NAME, "isUsedMarriage", isUserMarriage != 0);
        }
    }


    @ReactMethod
    public void getMarriageLikeMeCount(Promise promise) {
        Timber.i("getMarriageLikeMeCount >>> ");
        // The count is resolved to JavaScript exactly as getCount returns it.
        promise.resolve(MarriageLikeMeDef.getCount());

    }

    @ReactMethod
    public void clearMarriageLikeMeCount() {
        Timber.i("clearMarriageLikeMeCount >>> ");
        // One call resets both the like-me records and the unread count of the
        // SESSION_MARR_HEARTBEAT session.
        MarriageLikeMeDef.clearAll();
        SessionDataManager.clearUnreadCount(SessionListDef1.SessionType.SESSION_MARR_HEARTBEAT);
    }
}
