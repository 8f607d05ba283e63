package com.calnovan.react.bridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.calnovan.common.utils.WBFileUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

/**
 * Lets JavaScript hand a downloaded APK to the system installer.
 */
public class InstallApk extends ReactContextBaseJavaModule {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public InstallApk(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "InstallApk";
    }

    /**
     * Opens the installer for the APK at path (a file path, with or without file://). Rejects when
     * the file is missing or no installer can open it.
     */
    @ReactMethod
    public void install(String path, Promise promise) {
        String filePath = path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
        File apk = filePath != null ? new File(filePath) : null;
        if (apk == null || !apk.isFile()) {
            promise.reject("E_NO_FILE", "APK not found: " + path);
            return;
        }
        Uri uri = WBFileUtils.getUriForFile(getReactApplicationContext(), apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getReactApplicationContext().startActivity(intent);
            promise.resolve(true);
        } catch (ActivityNotFoundException e) {
            promise.reject("E_NO_INSTALLER", e);
        }
    }
}
