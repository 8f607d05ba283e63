/*
 * Builds and drives a ReactDelegateClone for an activity once loadApp supplies the component name,
 * ReactNativeHost and launch options. Until then mReactDelegate and mReactNativeHost are null, and
 * the lifecycle, key, back, intent and result methods check them and do nothing or return false.
 * Permission results are not delivered at once: onRequestPermissionsResult stores a callback that
 * the next onResume runs a single time, passing the result to the listener saved by
 * requestPermissions.
 */
package com.calnovan.ui.react;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Delegate class that takes care of instantiating {@link ReactRootView} and delegating all the
 * necessary calls from {@link Activity} methods.
 */
public class ReactActivityDelegateClone {

  private final Activity mActivity;
  private @Nullable String mMainComponentName;
  /**
   * Null until createReactDelegate runs; each later loadApp replaces it.
   */
  private @Nullable ReactDelegateClone mReactDelegate;
  private @Nullable PermissionListener mPermissionListener;
  /**
   * Holds at most one pending permission result; a newer result overwrites one not yet delivered.
   */
  private @Nullable Callback mPermissionsCallback;
  private @Nullable Bundle mLaunchOptions;
  private @Nullable ReactNativeHost mReactNativeHost;

  /**
   * Creates a delegate for a plain {@link Activity}. This constructor is deprecated. Pass
   * your Activity as a {@link ReactActivityClone} instead.
   *
   * @param activity
   * @param mainComponentName
   * @deprecated
   */
  @Deprecated
  public ReactActivityDelegateClone(Activity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  /**
   * @param activity The {@link ReactActivityClone}.
   * @param mainComponentName Corresponds to `appKey` in `AppRegistry.registerComponent` or runApplication call.
   */
  public ReactActivityDelegateClone(ReactActivityClone activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected @Nullable Bundle getLaunchOptions() {
    return mLaunchOptions;
  }

  /**
   * The anonymous delegate built in createReactDelegate routes its own createRootView here, so
   * overriding this method changes the view the delegate uses.
   */
  protected @Nullable ReactRootView createRootView() {
    return new ReactRootView(getContext());
  }

  /**
   * Get the {@link ReactNativeHost} passed in through {@link #loadApp}.
   */
  protected ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  public ReactInstanceManager getReactInstanceManager() {
    // Returns null before loadApp has created the delegate.
    if (mReactDelegate != null) {
      return mReactDelegate.getReactInstanceManager();
    }
    return null;
  }

  public String getMainComponentName() {
    return mMainComponentName;
  }

  protected void createReactDelegate() {
    final String mainComponentName = getMainComponentName();
    // Host and options are read through the getters, so subclass overrides of getReactNativeHost
    // or getLaunchOptions take effect.
    mReactDelegate = new ReactDelegateClone(getPlainActivity(), getReactNativeHost(), mainComponentName, getLaunchOptions(), null) {
      @Override
      protected ReactRootView createRootView() {
        return ReactActivityDelegateClone.this.createRootView();
      }
    };
    // An empty or null name still creates the delegate and sets its root view, but starts no React
    // application.
    if (!TextUtils.isEmpty(mainComponentName)) {
      mReactDelegate.loadApp(mainComponentName);
    }

    // Replaces the activity's whole content with the React root view on every call.
    getPlainActivity().setContentView(mReactDelegate.getReactRootView());
  }

  protected void loadApp(String appKey, ReactNativeHost reactNativeHost, Bundle launchOptions) {
    mMainComponentName = appKey;
    mLaunchOptions = launchOptions;
    mReactNativeHost = reactNativeHost;
    createReactDelegate();
    // Calling onResume here gives the new delegate a host resume right away and runs any pending
    // permission callback, rather than waiting for the activity's next onResume.
    onResume();
  }

  protected void onPause() {
    if (mReactDelegate != null) {
      mReactDelegate.onHostPause();
    }
  }

  protected void onResume() {
    if (mReactDelegate != null) {
      mReactDelegate.onHostResume();
    }
    if (mPermissionsCallback != null) {
      // The callback is cleared after one call, so each stored result is delivered once.
      mPermissionsCallback.invoke();
      mPermissionsCallback = null;
    }
  }

  protected void onDestroy() {
    if (mReactDelegate != null) {
      mReactDelegate.onHostDestroy();
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mReactDelegate != null) {
      mReactDelegate.onActivityResult(requestCode, resultCode, data, true);
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Dev shortcuts apply only when developer support is on and the host already has an instance.
    if (mReactNativeHost != null && mReactNativeHost.hasInstance() && mReactNativeHost.getUseDeveloperSupport()) {
      if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
        // Track the key so that a long press opens the dev options dialog
        event.startTracking();
        return true;
      }
    }
    return false;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (mReactDelegate != null) {
      return mReactDelegate.shouldShowDevMenuOrReload(keyCode, event);
    }
    return false;
  }

  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    if (mReactNativeHost != null && mReactNativeHost.hasInstance() && mReactNativeHost.getUseDeveloperSupport()) {
      if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
        // The same guard as onKeyDown ensures getReactInstanceManager is reached only on a host
        // that already has an instance.
        getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
        return true;
      }
    }
    return false;
  }

  public boolean onBackPressed() {
    if (mReactDelegate != null) {
      return mReactDelegate.onBackPressed();
    }
    return false;
  }

  public boolean onNewIntent(Intent intent) {
    // Returns true only when a live instance received the intent; otherwise the intent is not
    // forwarded and false is returned.
    if (mReactNativeHost != null && mReactNativeHost.hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
      return true;
    }
    return false;
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    if (mReactNativeHost != null && mReactNativeHost.hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onWindowFocusChange(hasFocus);
    }
  }

  /**
   * Helper to simplify permission request with PermissionAwareActivity
   *
   * @param permissions permissions to request
   * @param requestCode request code
   * @param listener listener to receive request execution result
   */
  @TargetApi(Build.VERSION_CODES.M)
  public void requestPermissions(
      String[] permissions,
      int requestCode,
      PermissionListener listener) {
    mPermissionListener = listener;
    // Activity.requestPermissions exists from API 23, hence the target API; a new request replaces
    // the listener of any earlier one.
    getPlainActivity().requestPermissions(permissions, requestCode);
  }

  /**
   * Stores the result so that the listener is notified on the next {@link #onResume()}.
   */
  public void onRequestPermissionsResult(
      final int requestCode,
      final String[] permissions,
      final int[] grantResults) {
    mPermissionsCallback = new Callback() {
      @Override
      public void invoke(Object... args) {
        // The listener is dropped only when it returns true; one returning false stays registered
        // for later results.
        if (mPermissionListener != null &&
            mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
          mPermissionListener = null;
        }
      }
    };
  }

  protected Context getContext() {
    // Throws if the activity passed to the constructor was null.
    return Assertions.assertNotNull(mActivity);
  }

  protected Activity getPlainActivity() {
    // The cast always succeeds because mActivity is declared as Activity.
    return ((Activity) getContext());
  }
}
