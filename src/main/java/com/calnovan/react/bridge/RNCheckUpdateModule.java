/*
 * Lets JavaScript trigger an application update check. checkUpdate runs ApkUpdate.sync on the UI
 * thread of the current activity, and when sync reports no update it shows a confirmation dialog
 * saying the installed version is the latest.
 */
package com.calnovan.react.bridge;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.calnovan.R;
import com.calnovan.codepush.hotupdate.ApkUpdate;
import com.calnovan.utils.DialogUtil;

public class RNCheckUpdateModule extends ReactContextBaseJavaModule {

    private Context mContext;

    public RNCheckUpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void checkUpdate(ReadableMap readableMap, Promise promises) {
        // A null map counts as a non-manual check; the flag is passed through to sync.
        boolean isManual = readableMap != null && readableMap.getBoolean("isManual");
        // Without a foreground activity there is nothing to run the check or show the dialog on,
        // so the call does nothing.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> {
                ApkUpdate apkUpdate = new ApkUpdate(getCurrentActivity(), "rtswb");
                apkUpdate.sync(true, state -> {
                    if (!state) {
                        dlgNoUpdates();
                    }
                }, isManual);
            });
        }

    }

    /**
     * The title and message are fixed text here; only the confirm button label comes from
     * resources.
     */
    private void dlgNoUpdates() {
        DialogUtil.dlgConfirmText(
                getCurrentActivity(),
                "温馨提示",
                "您使用的已是最新版本",
                mContext.getString(R.string.dlg_sure),
                "",
                null
        );
    }

    @Override
    public String getName() {
        return "RNCheckUpdateModule";
    }
}
