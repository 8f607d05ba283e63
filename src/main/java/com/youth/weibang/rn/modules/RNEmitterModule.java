/*
 * Lets JavaScript read per-app unread badge data and hide or show the home tab bar.
 * getSquareUnreadData copies each AppListUnreadDef into a map of six fields and resolves an array
 * of those maps. hiddenHomeTabBar changes the tab bar's visibility on the UI thread, but only
 * while the home tab screen is in front.
 */
package com.youth.weibang.rn.modules;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.youth.weibang.def.AppListUnreadDef;
import com.youth.weibang.ui.HomeTabsActivity;

import java.util.List;

import timber.log.Timber;

public class RNEmitterModule extends ReactContextBaseJavaModule {


    public RNEmitterModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "RNEmitterModule";
    }

    @ReactMethod
    public void getSquareUnreadData(Promise promise) {
        // The array is created before the lookup, so the promise always resolves with an array,
        // which is empty when the list is null or has no entries.
        WritableArray writableArray = Arguments.createArray();
        List<AppListUnreadDef> defs = AppListUnreadDef.getAppListUnreadDefs();

        if (defs != null && defs.size() > 0) {
            for (AppListUnreadDef unreadDef : defs) {
                WritableMap writableMap = Arguments.createMap();

                writableMap.putString("appId", unreadDef.getAppId());
                writableMap.putString("showType", unreadDef.getShowType());
                writableMap.putInt("showAppRedPoint", unreadDef.getShowAppRedPoint());
                writableMap.putInt("showTopRedPoint", unreadDef.getShowTopRedPoint());
                writableMap.putInt("topUnreadCount", unreadDef.getTopUnreadCount());
                writableMap.putInt("appUnreadCount", unreadDef.getAppUnreadCount());

                writableArray.pushMap(writableMap);
            }
        }

        Timber.i("getSquareUnreadData >>> writableArray = %s", writableArray);

        promise.resolve(writableArray);
    }

    @ReactMethod
    public void hiddenHomeTabBar(boolean hidden) {
        Timber.i("hiddenHomeTabBar >>> hide = %s", hidden);
        final Activity activity = getCurrentActivity();
        // The instanceof test also rules out null, so nothing happens unless HomeTabsActivity is
        // in front. true sets GONE, which also releases the bar's layout space; false sets
        // VISIBLE.
        if (activity != null && activity instanceof HomeTabsActivity) {
            activity.runOnUiThread(() -> {
                if (hidden) {
                    ((HomeTabsActivity) activity).setRadioContainerVisibility(View.GONE);
                } else {
                    ((HomeTabsActivity) activity).setRadioContainerVisibility(View.VISIBLE);
                }
            });
        }
    }
}
