/*
 * Base activity that forwards lifecycle, key, back, activity-result and permission callbacks to a
 * ReactActivityDelegate, and exposes host setup, initial props and event sending through final
 * wrappers. hostMode records whether loadActivity or loadFragment was called last; in fragment
 * mode key events skip the delegate. When the delegate does not handle back, the task is moved to
 * the background instead of finishing.
 */
package com.youth.weibang.rn.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.youth.weibang.ui.BaseActivity;

import timber.log.Timber;

public abstract class ReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Initialized while fields are set up, before any subclass constructor body, so an overriding
     * createReactActivityDelegate cannot rely on subclass fields.
     */
    private final ReactActivityDelegate delegate = createReactActivityDelegate();
    /**
     * Stays empty until a load method runs; any value other than "fragment" sends key events to
     * the delegate.
     */
    private String hostMode = "";

    protected ReactActivity() {}

    public final void setReactNativeHost(ReactNativeHost reactNativeHost) {
        delegate.setReactNativeHost(reactNativeHost);
    }

    public final void loadActivity(String moduleName) {
        hostMode = "activity";
        delegate.loadActivity(moduleName);
    }

    public final void loadFragment(String moduleName) {
        hostMode = "fragment";
        delegate.loadFragment(moduleName);
    }

    /**
     * Called while the fields are initialized, before the subclass constructor runs.
     */
    protected ReactActivityDelegate createReactActivityDelegate() {
        // getMainComponentName returns null here unless a subclass overrides it.
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    protected String getMainComponentName() { return null; }

    public final ReactRootView getReactRootView() {
        return delegate.getReactRootView();
    }

    public final ReactInstanceManager getReactInstanceManager() {
        return delegate.getReactInstanceManager();
    }


    public final void setInitialProps(Bundle bundle) {
        delegate.setInitialProps(bundle);
    }

    public final void sendEvent(String eventName, WritableMap params) {
        delegate.sendEvent(eventName, params);
    }

    public final void sendStringEvent(String eventName, String params) {
        delegate.sendStringEvent(eventName, params);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        Timber.i("invokeDefaultOnBackPressed >>> moveTaskToBack ");
        // Keeps the activity alive by backgrounding the task; subclasses such as
        // ReactNativeAppActivity replace this with finishing.
        moveTaskToBack(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A false result means the delegate did not take the back press, so the task is sent to
        // the background.
        if (!delegate.onBackPressed()) {
            Timber.i("onBackPressed >>> moveTaskToBack ");
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is set up after the base activity's onCreate has run.
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (TextUtils.equals("fragment", hostMode)) {
            return super.onKeyDown(keyCode, event);
        }

        // Short-circuits: when the delegate consumes the key, the base activity never sees it.
        return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (TextUtils.equals("fragment", hostMode)) {
            return super.onKeyLongPress(keyCode, event);
        }

        return delegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (TextUtils.equals("fragment", hostMode)) {
            return super.onKeyUp(keyCode, event);
        }

        return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The base handler runs only when the delegate reports it did not handle the intent.
        if (!delegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void requestPermissions(String[] permissions,
                                   int requestCode,
                                   PermissionListener listener) {
        // The request goes only through the delegate, which receives the result in
        // onRequestPermissionsResult.
        delegate.requestPermissions(permissions, requestCode, listener);
    }
}
