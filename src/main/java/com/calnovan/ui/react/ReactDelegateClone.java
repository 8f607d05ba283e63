/*
 * Keeps one activity's ReactRootView and relays that activity's host lifecycle, back, result and
 * developer key events to the ReactInstanceManager of a ReactNativeHost. loadApp creates the root
 * view lazily through createRootView and starts the named component in it with the stored launch
 * options. onHostDestroy unmounts and drops that view, so a later loadApp builds a fresh one.
 * Every relay except loadApp first checks hasInstance, so events that arrive while the host has no
 * instance are ignored. The activity must implement DefaultHardwareBackBtnHandler, because
 * onHostResume casts it to one.
 */
package com.calnovan.ui.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Holds one activity's React root view and passes the activity's lifecycle, back, result and key
 * events to the host's ReactInstanceManager.
 */
public class ReactDelegateClone {

    private final Activity mActivity;
    private final ReactNativeHost mReactNativeHost;
    @Nullable private final String mMainComponentName;
    @Nullable private final Bundle mLaunchOptions;
    /**
     * The view is null until the constructor or loadApp supplies one, and it becomes null again
     * after onHostDestroy.
     */
    @Nullable private ReactRootView mReactRootView;
    /**
     * The recognizer keeps the first R tap between key events, so both taps must reach this same
     * delegate to count as a double tap.
     */
    private final DoubleTapReloadRecognizer mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

    /**
     * @param reactRootView a root view to start the app in; null makes one through createRootView
     */
    public ReactDelegateClone(Activity activity, ReactNativeHost reactNativeHost, @Nullable String appKey,
                              @Nullable Bundle launchOptions, @Nullable ReactRootView reactRootView) {
        mActivity = activity;
        mReactNativeHost = reactNativeHost;
        mMainComponentName = appKey;
        mLaunchOptions = launchOptions;
        mReactRootView = reactRootView;
    }

    protected ReactRootView createRootView() {
        // A subclass can override this to supply its own root view; it runs only when no view
        // exists yet.
        return new ReactRootView(mActivity);
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactNativeHost.getReactInstanceManager();
    }

    /**
     * Starts the app component in the root view; a null appKey starts the one given at creation.
     */
    public void loadApp(String appKey) {
        // For example, loadApp(null) on a delegate made with appKey "Main" starts "Main", while
        // loadApp("Other") starts "Other" and leaves the stored name unchanged.
        String key = appKey != null ? appKey : mMainComponentName;
        if (mReactRootView == null) {
            mReactRootView = createRootView();
        }
        mReactRootView.startReactApplication(getReactInstanceManager(), key, mLaunchOptions);
    }

    public void onHostResume() {
        if (mReactNativeHost.hasInstance()) {
            // The cast throws ClassCastException if the activity does not implement
            // DefaultHardwareBackBtnHandler.
            getReactInstanceManager().onHostResume(mActivity, (DefaultHardwareBackBtnHandler) mActivity);
        }
    }

    public void onHostPause() {
        if (mReactNativeHost.hasInstance()) {
            getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onHostDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            // Clearing the field lets a later loadApp create a new view through createRootView.
            mReactRootView = null;
        }
        if (mReactNativeHost.hasInstance()) {
            getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    /**
     * @return true when React handles the back press
     */
    public boolean onBackPressed() {
        if (mReactNativeHost.hasInstance()) {
            getReactInstanceManager().onBackPressed();
            // This returns true whenever an instance exists, whatever the JS side then does, so
            // the caller skips its own back handling.
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean shouldForwardToReactInstance) {
        // A result is forwarded only when an instance exists and the caller's flag is true; a
        // false flag drops the result here.
        if (mReactNativeHost.hasInstance() && shouldForwardToReactInstance) {
            getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * In developer mode the menu key opens the developer menu and a double tap of R reloads the JS.
     */
    public boolean shouldShowDevMenuOrReload(int keyCode, KeyEvent event) {
        // Without an instance or developer support, both keys return false, so the activity
        // handles them normally.
        if (mReactNativeHost.hasInstance() && mReactNativeHost.getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            // A single R tap that is not yet a double tap returns false, so the caller still
            // handles that key.
            if (mDoubleTapReloadRecognizer.didDoubleTapR(keyCode, mActivity.getCurrentFocus())) {
                getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }
}
