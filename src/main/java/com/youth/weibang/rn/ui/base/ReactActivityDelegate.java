/*
 * Connects one Activity to a shared ReactNativeHost. The root view is created early, the host is
 * set afterwards, and a module is mounted only when loadActivity or loadFragment runs. Every
 * lifecycle and input callback checks that the host already has an instance before forwarding, so
 * calls made before any module loads do nothing. Permission results are held in a callback and
 * delivered at the next onResume. The developer shortcuts (menu key, fast-forward, double-tap R)
 * work only when the host enables developer support.
 */
package com.youth.weibang.rn.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Does a ReactActivity's React work: the root view exists from onCreate, the host is set later,
 * and loadActivity or loadFragment starts a module in the root view with the initial props. The
 * activity's lifecycle, key, back, result and permission events go to the host's instance manager.
 */
public class ReactActivityDelegate {

    private final Activity mActivity;
    /**
     * The module started when loadActivity or loadFragment receives null.
     */
    @Nullable private final String mMainComponentName;
    /**
     * Null until setReactNativeHost runs; startModule throws while it is null.
     */
    @Nullable private ReactNativeHost mReactNativeHost;
    @Nullable private ReactRootView mReactRootView;
    /**
     * Given to the next startModule; setInitialProps also pushes these props into a root view that
     * is already running.
     */
    @Nullable private Bundle mInitialProps;
    /**
     * Set by requestPermissions and cleared once it reports it is done, so one listener serves one
     * request at a time.
     */
    @Nullable private PermissionListener mPermissionListener;
    /**
     * Pending delivery of permission results, which onResume runs and then clears.
     */
    @Nullable private Callback mPermissionsCallback;
    /**
     * Remembers R key timing across onKeyUp calls so it can spot a double tap.
     */
    private final DoubleTapReloadRecognizer mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

    public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public void setReactNativeHost(ReactNativeHost reactNativeHost) {
        mReactNativeHost = reactNativeHost;
    }

    public void setInitialProps(Bundle initialProps) {
        mInitialProps = initialProps;
        // Only a root view that has been started has a React app to update; otherwise the props
        // wait for startModule.
        if (mReactRootView != null && mReactRootView.getReactInstanceManager() != null) {
            mReactRootView.setAppProperties(initialProps);
        }
    }

    public ReactRootView getReactRootView() {
        // Created lazily, so onCreate and startModule share the same view.
        if (mReactRootView == null) {
            mReactRootView = new ReactRootView(mActivity);
        }
        return mReactRootView;
    }

    @Nullable
    public ReactInstanceManager getReactInstanceManager() {
        // Null before the host is set. Asking the host for its manager can create the instance,
        // which is why the event and lifecycle paths check hasInstance first.
        return mReactNativeHost != null ? mReactNativeHost.getReactInstanceManager() : null;
    }

    private boolean hasInstance() {
        return mReactNativeHost != null && mReactNativeHost.hasInstance();
    }

    /** Starts the module (the main component when null) in the root view. */
    public void loadActivity(@Nullable String moduleName) {
        startModule(moduleName);
    }

    /**
     * Starts the module in the root view as loadActivity does; in fragment mode ReactActivity keeps
     * the key events for itself.
     */
    public void loadFragment(@Nullable String moduleName) {
        startModule(moduleName);
    }

    private void startModule(@Nullable String moduleName) {
        if (mReactNativeHost == null) {
            throw new IllegalStateException("setReactNativeHost must come before loading a module");
        }
        ReactRootView rootView = getReactRootView();
        // Unmounting the running app first lets the same root view be reused for another module.
        if (rootView.getReactInstanceManager() != null) {
            rootView.unmountReactApplication();
        }
        // Asking the host for its manager here creates the instance if none exists yet.
        rootView.startReactApplication(mReactNativeHost.getReactInstanceManager(),
                moduleName != null ? moduleName : mMainComponentName, mInitialProps);
        // Tells the manager the host is active now, since the activity's own onResume may already
        // have run; it also delivers any held permission results.
        onResume();
    }

    /** Sends an event to the JS listeners of eventName, once the React context runs. */
    public void sendEvent(String eventName, @Nullable WritableMap params) {
        // With no instance, or while the JS context is still loading, the event is dropped, not
        // queued.
        ReactContext context = hasInstance() ? getReactInstanceManager().getCurrentReactContext() : null;
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    public void sendStringEvent(String eventName, @Nullable String params) {
        ReactContext context = hasInstance() ? getReactInstanceManager().getCurrentReactContext() : null;
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        getReactRootView();
    }

    public void onResume() {
        if (hasInstance()) {
            // The cast requires the activity to implement DefaultHardwareBackBtnHandler.
            getReactInstanceManager().onHostResume(mActivity, (DefaultHardwareBackBtnHandler) mActivity);
        }
        if (mPermissionsCallback != null) {
            // Runs at most once; clearing it stops a later resume from replaying old results.
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    public void onPause() {
        if (hasInstance()) {
            getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onDestroy() {
        if (mReactRootView != null) {
            // Unmounts before the host's onHostDestroy and drops the view, so a later
            // getReactRootView builds a new one.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (hasInstance()) {
            getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasInstance()) {
            getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /** @return true when React handles the back press */
    public boolean onBackPressed() {
        if (hasInstance()) {
            getReactInstanceManager().onBackPressed();
            // Returns true whenever an instance exists, so the activity skips its own back
            // handling then.
            return true;
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        if (hasInstance()) {
            getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    private boolean devSupport() {
        return hasInstance() && mReactNativeHost.getUseDeveloperSupport();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // startTracking lets a held fast-forward key reach onKeyLongPress.
        if (devSupport() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            event.startTracking();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (devSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            // The focused view is passed so that typing R into a text field does not count as a
            // reload tap.
            if (mDoubleTapReloadRecognizer.didDoubleTapR(keyCode, mActivity.getCurrentFocus())) {
                getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (devSupport() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Replaces any earlier listener, so only the latest request's listener hears results.
        mPermissionListener = listener;
        // Activity.requestPermissions exists only from API 23 on.
        mActivity.requestPermissions(permissions, requestCode);
    }

    /** The listener hears the results at the next onResume, when React runs again. */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The results are captured now but delivered later, because React may not be resumed when
        // the system returns them.
        mPermissionsCallback = args -> {
            if (mPermissionListener != null
                    && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                // A listener that returns true is done and is dropped; one that returns false
                // stays for later results.
                mPermissionListener = null;
            }
        };
    }
}
