/*
 * Bridges React Native JavaScript to native user and organization data, local settings and app
 * screens. Lookup methods serialize what they find to a JSON string and resolve the promise with
 * it. When nothing is found they resolve an empty string instead of rejecting. Action methods
 * parse JSON sent from JavaScript and pass it to UIHelper or an activity start, taking the current
 * activity at call time and doing nothing when there is none. excuteAction, excuteActionString and
 * goBack post their work with runOnUiThread, because the bridge calls these methods off the main
 * thread.
 */
package com.youth.weibang.rn.modules;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.rn.codepush.RNMapConverter;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ThemeUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class RNCommonModule extends ReactContextBaseJavaModule {

    public RNCommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module through NativeModules by this exact name, so changing it
        // breaks every JavaScript caller.
        return "RNCommonModule";
    }

    @ReactMethod
    public void excuteUrlDetail(String urlDetail, String extraData) {
        Timber.i("excuteUrlDetail >>>> urlDetail = %s, extraData = %s", urlDetail, extraData);
        // An empty urlDetail or no foreground activity drops the call. extraData is not checked
        // here; it is parsed separately and passed as the extra argument.
        if (TextUtils.isEmpty(urlDetail) || getCurrentActivity() == null) {
            return;
        }

        UIHelper.openUrlDetail(getCurrentActivity(),
                UrlDetailBuilder.build(JsonUtils.parseObject(urlDetail)),
                UrlDetailBuilder.parseExtraData(JsonUtils.parseObject(extraData)));
    }

    @ReactMethod
    public void getUserInfo(String uid, Promise promise) {
        Timber.i("getUserInfo >>> uid = %s", uid);
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(uid);

        // A record with an empty uid counts as missing, so JavaScript must test for "" rather than
        // catch a rejection.
        if (userInfoDef == null || TextUtils.isEmpty(userInfoDef.getUid())) {
            promise.resolve("");
            return;
        }

        // The record goes through objectToDef and is sent as a JSON string, which JavaScript
        // parses itself.
        promise.resolve(UserInfoDef.objectToDef(userInfoDef).toString());
    }

    @ReactMethod
    public void getOrgList(Promise promise) {
        Timber.i("getOrgList >>> ");
        // The list always belongs to the logged-in user taken from UserSession; JavaScript cannot
        // ask for another user's organizations.
        List<OrgListDef> orgListDefList = OrgListDef.getDbOrgDefsByUid(UserSession.getMyUid());

        // A null list and an empty list both resolve "", so this method never sends an empty array
        // string.
        if (orgListDefList == null || orgListDefList.size() <= 0) {
            promise.resolve("");
            return;
        }

        promise.resolve(OrgListDef.convertToJSONArray(orgListDefList).toString());
    }

    @ReactMethod
    public void getOrgInfo(String orgId, Promise promise) {
        Timber.i("getOrgInfo >>> orgId = %s", orgId);
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);

        // As in getUserInfo, a record with an empty orgId is treated the same as no record.
        if (orgListDef == null || TextUtils.isEmpty(orgListDef.getOrgId())) {
            promise.resolve("");
            return;
        }

        promise.resolve(OrgListDef.convertToJsonObject(orgListDef).toString());
    }

    @ReactMethod
    public void getOrgUserInfo(String orgId, String uid, Promise promise) {
        Timber.i("getOrgUserInfo >>> orgId = %s, uid = %s", orgId, uid);
        OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid);

        // The relation is looked up by both orgId and uid together, and an empty uid on the result
        // counts as not found.
        if (orgUserListDefRelational == null || TextUtils.isEmpty(orgUserListDefRelational.getUid())) {
            promise.resolve("");
            return;
        }

        promise.resolve(OrgUserListDefRelational.convertToJsonObj(orgUserListDefRelational).toString());
    }

    @ReactMethod
    public void getLocalConfigInfoWithKey(String key, Promise promise) {
        // With no activity the value is read through the application context, so the promise
        // always settles.
        Timber.i("getLocalConfigInfoWithKey >>> key = " + key);
        // With no promise there is nowhere to deliver the value, so the lookup is skipped.
        if (promise == null) {
            return;
        }

        Activity activity = getCurrentActivity();
        promise.resolve(ThemeUtils2.getLocalConfig(activity != null ? activity : getReactApplicationContext(), key));
    }

    @ReactMethod
    public void postNotification(String name, ReadableMap readableMap) {
        Timber.i("postNotification >>>> name = %s", name);
    }

    @ReactMethod
    public void excuteAction(ReadableMap readableMap) {
        Timber.i("excuteAction >>>> data = %s", readableMap);

        // The ReadableMap is converted to a JSONObject first, and a null result ends the call
        // before any activity is touched.
        final JSONObject jsonObject = RNMapConverter.toJSONObject(readableMap);
        if (jsonObject == null) {
            return;
        }

        final Activity activity = getCurrentActivity();
        Timber.i("excuteAction >>>> currentActivity = %s, jsonObject = %s", activity, jsonObject);
        if (activity != null) {
            // startWbAction receives the JSON serialized back to a string, and it runs on the main
            // thread because this bridge method does not.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIHelper.startWbAction(activity, jsonObject.toString());
                }
            });
        }
    }

    @ReactMethod
    public void excuteActionString(String data) {
        Timber.i("excuteActionString >>>> data = %s", data);

        // Same flow as excuteAction, except it starts from a JSON string and passes the parsed
        // object itself to handleWbAction.
        final JSONObject jsonObject = JsonUtils.parseObject(data);
        if (jsonObject == null) {
            return;
        }

        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> UIHelper.handleWbAction(activity, jsonObject));
        }
    }

    @ReactMethod
    public void goBack() {
        final Activity activity = getCurrentActivity();
        Timber.i("goBack >>>> currentActivity = %s", activity);
        if (activity != null) {
            // onBackPressed is posted to the UI thread; with no current activity the request is
            // silently dropped.
            activity.runOnUiThread(activity::onBackPressed);
        }
    }

    @ReactMethod
    public void enterPersonChat(String sessionId, String enterData) {
        if (TextUtils.isEmpty(sessionId) || getCurrentActivity() == null) {
            return;
        }
        // Values are read from enterData by the keys "enter_id", "enter_type" and "enter_name".
        // The numeric enter_type is mapped through EnterType.getType before the chat screen starts
        // with an empty final argument.
        JSONObject jsonObject = JsonUtils.parseObject(enterData);
        String enterId = JsonUtils.getString(jsonObject, "enter_id");
        int enterType = JsonUtils.getInt(jsonObject, "enter_type");
        String enterName = JsonUtils.getString(jsonObject, "enter_name");

        O2OSessionActivity1.start(getCurrentActivity(), sessionId, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
    }

    @ReactMethod
    public void getMyFirstJoinOrganization(Promise promise) {
        Timber.i("getMyFirstJoinOrganization >>> ");
        OrgListDef orgListDef = OrgListDef.getFirstJoinOrgInfoDef();

        // As in getOrgInfo, an empty orgId counts as not found and resolves "".
        if (orgListDef == null || TextUtils.isEmpty(orgListDef.getOrgId())) {
            promise.resolve("");
            return;
        }
        promise.resolve(OrgListDef.convertToJsonObject(orgListDef).toString());
    }


    @ReactMethod
    public void getMyAdminOrganizationList(Promise promise) {
        Timber.i("getMyAdminOrganizationList >>> ");
        List<OrgListDef> orgList = OrgDataManager.getAdminOrgList(UserSession.getMyUid());

        // Unlike getOrgList, the list is not checked for emptiness; "" is resolved only when the
        // conversion itself returns null.
        JSONArray jsonArray = OrgListDef.convertToJSONArray(orgList);
        if (jsonArray != null) {
            promise.resolve(jsonArray.toString());
        } else {
            promise.resolve("");
        }

    }

    @ReactMethod
    public void getMyPhoneNumber(Promise promise) {
        // The number is read through the application context, so it works with no activity on
        // screen, and it is resolved exactly as stored.
        String phone = PrefsHelper.getPhoneNumber(getReactApplicationContext());
        Timber.i("getMyPhoneNumber >>>> phoneNum = %s", phone);
        promise.resolve(phone);
    }

    @ReactMethod
    public void checkAppUpgrade() {
        Timber.i("checkAppUpgrade >>> ");
        if (getCurrentActivity() == null) {
            return;
        }
        // The version check runs only inside the permission callback. The current activity's
        // simple class name is read when that callback fires, not when checkAppUpgrade was called.
        PermissionUtils.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", () -> UserSession.checkVersion(getCurrentActivity().getClass().getSimpleName()));
    }

}
