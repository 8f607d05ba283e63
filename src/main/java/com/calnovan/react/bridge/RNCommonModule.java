/*
 * Exposes device actions to JavaScript: running an action string, simulating the back button,
 * keeping the screen on, and switching the speakerphone. Every method posts its work to the UI
 * thread. The activity-bound ones skip the work when no activity is current, while the
 * speakerphone switch uses the application context and needs no activity.
 */
package com.calnovan.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.calnovan.common.UIHelper;

import timber.log.Timber;

public class RNCommonModule extends ReactContextBaseJavaModule {
    public RNCommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void excuteAction(String actionData) {
        Timber.i("excuteAction >>>> actionData = %s", actionData);
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // The activity is captured before posting, and actionData is passed on to UIHelper
            // unchanged on the UI thread.
            currentActivity.runOnUiThread(() -> UIHelper.startWbAction(currentActivity, actionData));
        }
    }

    @ReactMethod
    public void goBack() {
        Activity currentActivity = getCurrentActivity();
        Timber.i("goBack >>>> currentActivity = %s", currentActivity);
        if (currentActivity != null) {
            // The method reference binds the activity read just above, so the back press goes to
            // that activity even if another becomes current before the runnable runs.
            currentActivity.runOnUiThread(currentActivity::onBackPressed);
        }
    }

    @ReactMethod
    public void disableIdleTimer(boolean keepOn) {
        Timber.i("disableIdleTimer >>>> keepOn = %s", keepOn);
        // Window flags may only be changed on the UI thread. getCurrentActivity is read inside the
        // runnable, not before it, and nothing is done when there is no current activity.
        UiThreadUtil.runOnUiThread(() -> {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity == null) {
                return;
            }
            if (keepOn) {
                currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @ReactMethod
    public void setSpeakerphoneOn(boolean on) {
        UiThreadUtil.runOnUiThread(() -> {
            // The current mode is logged before it changes. Turning the speaker on switches to
            // MODE_NORMAL, and turning it off switches to MODE_IN_COMMUNICATION; in both cases the
            // mode is set before the speakerphone flag.
            AudioManager audioManager = (AudioManager) getReactApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            Timber.i("setSpeakerphoneOn >>>> on = %s, mode = %s", on, audioManager.getMode());
            if (on) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
            }
        });
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this exact string in NativeModules.
        return "RNCommonModule";
    }

}
