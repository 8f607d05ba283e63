package com.calnovan.react.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Gives JavaScript what another app shared into this one through the system share menu
 * (ACTION_SEND): the text, or the shared file's uri.
 */
public class ShareMenuModule extends ReactContextBaseJavaModule {

    public ShareMenuModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ShareMenuModule";
    }

    /**
     * Calls back with the shared text or file uri of the intent that opened the current activity,
     * or "" when nothing was shared.
     */
    @ReactMethod
    public void getSharedText(Callback successCallback) {
        Activity activity = getCurrentActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        String shared = "";
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null) {
            if (intent.getType().startsWith("text/")) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                shared = text != null ? text : "";
            } else {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                shared = uri != null ? uri.toString() : "";
            }
        }
        successCallback.invoke(shared);
    }

    /** Forgets the shared content, so it is handed to JavaScript only once. */
    @ReactMethod
    public void clearSharedText() {
        Activity activity = getCurrentActivity();
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            intent.removeExtra(Intent.EXTRA_TEXT);
            intent.removeExtra(Intent.EXTRA_STREAM);
        }
    }
}
