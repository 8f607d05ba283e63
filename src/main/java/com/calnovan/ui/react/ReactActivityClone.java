/*
 * Runs a React app inside an AppCompat activity by forwarding each lifecycle, key, back,
 * new-intent, focus, result and permission event to one ReactActivityDelegateClone. That delegate
 * is built once in the constructor from createReactActivityDelegate and getMainComponentName, and
 * every later call goes through it, including the host lookup. Nothing starts on its own: a
 * subclass calls loadApp with a component key, and the delegate receives that key together with
 * getReactNativeHost and getLaunchOptions. Key, back and new-intent events go to the delegate
 * first and reach the default activity handling only when it returns false.
 */
package com.calnovan.ui.react;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * An activity that shows a React app: it passes its lifecycle, key, back, result and permission
 * events to a ReactActivityDelegateClone. The app starts when a subclass calls loadApp.
 */
public abstract class ReactActivityClone extends AppCompatActivity
        implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Set once in the constructor and never replaced, so every forwarded event reaches the same
     * delegate.
     */
    private final ReactActivityDelegateClone mDelegate;

    protected ReactActivityClone() {
        // This runs before any subclass field initializer, so an override of
        // createReactActivityDelegate or getMainComponentName must not read subclass fields, which
        // still hold their defaults here.
        mDelegate = createReactActivityDelegate();
    }

    /** The app component to show; null until loadApp names one. */
    @Nullable
    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegateClone createReactActivityDelegate() {
        // The component name is read at construction time; with the default getMainComponentName
        // it is null.
        return new ReactActivityDelegateClone(this, getMainComponentName());
    }

    protected ReactNativeHost getReactNativeHost() {
        return mDelegate.getReactNativeHost();
    }

    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    /** Starts the app component appKey with this activity's host and launch options. */
    protected void loadApp(String appKey) {
        // Unless a subclass overrides getReactNativeHost, the host passed here comes back from the
        // delegate itself.
        mDelegate.loadApp(appKey, getReactNativeHost(), getLaunchOptions());
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mDelegate.getReactInstanceManager();
    }

    @Override
    protected void onPause() {
        // For pause, resume and destroy, super runs first and the delegate second.
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate sees the key first, and the framework handler runs only when it returns
        // false, because || short-circuits; the same holds for key up and long press.
        return mDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the delegate declines the press, the system back behaviour runs instead.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // This calls super directly rather than onBackPressed, which would send the press back
        // into the delegate.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // This uses the same pattern as back presses: the default handling runs only when the
        // delegate returns false.
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mDelegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // The request and its listener go only to the delegate, and super is not called.
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
