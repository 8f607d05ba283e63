/*
 * Launches native screens from React Native and passes their results back. The two launch methods
 * that expect an answer store their promise in mPromise and then start the activity.
 * onActivityResult, registered in the constructor, resolves that promise with a map holding code
 * 200 and the returned text. Only one pending promise is held, so a second launch replaces the
 * first.
 */
package com.youth.weibang.rn.modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.youth.weibang.marriage.ui.MarriageTagsActivity;
import com.youth.weibang.rn.codepush.RNMapConverter;
import com.youth.weibang.ui.SettingsPersonalInfoActivity;
import com.youth.weibang.ui.common.SelectSchoolActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RNStartActivityModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Shared by the launch methods and onActivityResult. It is set on each launch and cleared only
     * on the reject path.
     */
    Promise mPromise = null;

    public RNStartActivityModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onActivityResult is never called and stored promises never
        // settle.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "RNStartActivityModule";
    }


    @ReactMethod
    public void startMarriageTagsActivity(ReadableMap map, final Promise promise) {
        this.mPromise = promise;
        JSONObject dataObj = RNMapConverter.toJSONObject(map);

        // optString yields "" for a missing key, so absent fields do not throw here.
        String tagStr = dataObj.optString("tagStr");
        String navigationTitle = dataObj.optString("navigationTitle");
        String tagTitle = dataObj.optString("tagTitle");
        MarriageTagsActivity.launch(this.getCurrentActivity(), tagStr, navigationTitle, tagTitle);
    }

    @ReactMethod
    public void startSelectSchoolActivity(ReadableMap map, final Promise promise) throws JSONException {
        this.mPromise = promise;
        JSONObject dataObj = RNMapConverter.toJSONObject(map);

        // getString and getInt throw JSONException on a missing key, so all four fields are
        // required. The exception leaves the method after mPromise has already been set.
        String title = dataObj.getString("title");
        String hintStr = dataObj.getString("hintStr");
        String content = dataObj.getString("content");
        int isMust = dataObj.getInt("isMust");

        // isMust maps 0 to false and any other int to true; for example, 2 gives true.
        SelectSchoolActivity.start(this.getCurrentActivity(), title, hintStr, content, isMust == 0 ? false : true);
    }

    @ReactMethod
    public void startEditPersionDetailActivity(ReadableMap map, Promise promise) {
        // The promise is neither stored nor settled, so JS receives no result from this screen.
        SettingsPersonalInfoActivity.start(this.getCurrentActivity());
    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request code 51 reads the ContentValues extra and 196 reads the EXTRA_TEXT extra; a null
        // intent, such as after a cancel, rejects the promise.
        if (requestCode == 51 && data != null) {
            if (mPromise != null) {
                // The result is passed on as a string and is null if the extra is absent.
                String result = data.getStringExtra("weibang.intent.action.ContentValues");
                WritableMap params = Arguments.createMap();
                params.putInt("code", 200);
                params.putString("resultData", result);
                mPromise.resolve(params);
            }
        } else if (requestCode == 196 && data != null) {
            if (mPromise != null) {
                String result = data.getStringExtra("weibang.intent.extra.EXTRA_TEXT");
                WritableMap params = Arguments.createMap();
                params.putInt("code", 200);
                params.putString("resultData", result);
                mPromise.resolve(params);
            }
        } else if ((requestCode == 51 || requestCode == 196) && mPromise != null) {
            mPromise.reject("CANCELLED", "No result data returned");
            mPromise = null;
        }
    }
}
