/*
 * Hosts a React Native screen whose JS bundle path is chosen at run time and can be swapped while
 * running. loadJsBundleFile stores the path that getReactNativeHost reads, then queues loadApp on
 * the UI thread. reloadBundle puts a new bundle loader into the live ReactInstanceManager through
 * reflection and recreates the React context on the main looper. getLaunchOptions hands the server
 * address and client version to the JS side.
 */
package com.calnovan.ui.react;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JSBundleLoader;
import com.calnovan.MainApplication;
import com.calnovan.R;
import com.calnovan.api.ConnectConf;
import com.youth.weibang.common.AppVersion;
import com.calnovan.utils.DialogUtil;

import java.lang.reflect.Field;

import timber.log.Timber;

public abstract class CustomReactActivity extends ReactActivityClone {

    /**
     * Empty until loadJsBundleFile gets a non-empty path; getReactNativeHost passes whatever value
     * it holds at call time.
     */
    private String mJSBundleFile = "";

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return MainApplication.getInstance().getReactNativeHost(mJSBundleFile);
    }

    public void loadJsBundleFile(final String mainComponentName, String jsBundleFile) {
        Timber.i("loadJsBundleFile  ->>> mainComponentName = %s, jsBundleFile = %s", mainComponentName, jsBundleFile);
        DialogUtil.hideLoading();
        // An empty or null path shows the error dialog and keeps the previous mJSBundleFile, so
        // nothing is loaded.
        if(TextUtils.isEmpty(jsBundleFile)) {
            dlgError();
            return;
        }
        // Stored before loadApp is queued so any getReactNativeHost call made afterwards sees the
        // new path.
        mJSBundleFile = jsBundleFile;
        runOnUiThread(() -> loadApp(mainComponentName));
    }

    @Override
    protected Bundle getLaunchOptions() {
        int mainPort = ConnectConf.getMainPort(true);
        Bundle options = new Bundle();
        Bundle serverInfo = new Bundle();
        serverInfo.putString("domain", ConnectConf.getMainHost());
        serverInfo.putString("host", ConnectConf.getMainHost());
        // A non-positive port becomes an empty string: 8080 gives "8080", 0 gives "".
        serverInfo.putString("port", mainPort > 0 ? String.valueOf(mainPort) : "");

        Bundle localData = new Bundle();
        localData.putBundle("serverInfo", serverInfo);
        localData.putString("clientVersion", AppVersion.getVersionName(getApplicationContext()));

        options.putBundle("localData", localData);
        Timber.i("getLaunchOptions >>> options = %s", options);
        return options;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        Timber.d("invokeDefaultOnBackPressed >>> ");
        // Passing true moves the task back even when this activity is not its root, so the
        // activity is kept instead of finished.
        moveTaskToBack(true);
    }

    public void dlgError() {
        DialogUtil.dlgConfirmText(this, getString(R.string.dlg_title), getString(R.string.dlg_load_js_error), getString(R.string.dlg_sure), "", null);
    }

    public void showLoading() {
        DialogUtil.dlgLoading(this);
        // The no-argument Handler uses the calling thread's Looper; the dialog is hidden after
        // 2000 ms whether or not loading ended.
        new Handler().postDelayed(() -> {
                DialogUtil.hideLoading();
        }, 2000);
    }

    public void reloadBundle(String latestJSBundleFile) {
        Timber.i("reloadBundle >>> latestJSBundleFile = " + latestJSBundleFile);
        try {
            final ReactInstanceManager instanceManager = getReactInstanceManager();
            if (instanceManager == null) {
                return;
            }
            setJSBundle(instanceManager, latestJSBundleFile);
            // The loader is swapped before this post so the recreated context reads the new
            // bundle; if setJSBundle throws, this post is skipped and the outer catch runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Recreate the React context so the new bundle gets loaded
                        instanceManager.recreateReactContextInBackground();
                    } catch (Exception e) {
                        loadBundleLegacy();
                    }
                }
            });
        } catch (Exception e) {
            // Our reflection logic failed somewhere
            Timber.e(e);
            loadBundleLegacy();
        }
    }

    private void setJSBundle(ReactInstanceManager instanceManager, String latestJSBundleFile) throws IllegalAccessException {
        Timber.i("setJSBundle >>> latestJSBundleFile = %s", latestJSBundleFile);
        try {
            JSBundleLoader latestJSBundleLoader;
            if (latestJSBundleFile.toLowerCase().startsWith("assets://"))
            {
                latestJSBundleLoader = JSBundleLoader.createAssetLoader(this, latestJSBundleFile, false);
            }
            else
            {
                latestJSBundleLoader = JSBundleLoader.createFileLoader(latestJSBundleFile);
            }

            // getDeclaredField looks only in the exact runtime class, so a subclass of
            // ReactInstanceManager would not expose the field and the call throws.
            Field bundleLoaderField = instanceManager.getClass().getDeclaredField("mBundleLoader");
            bundleLoaderField.setAccessible(true);
            bundleLoaderField.set(instanceManager, latestJSBundleLoader);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("Unable to set JSBundle - CodePush may not support this version of React Native");
            // Every failure, including a null path, reaches the caller as IllegalAccessException,
            // which reloadBundle catches.
            throw new IllegalAccessException("Could not setJSBundle");
        }
    }

    private void loadBundleLegacy() {
        // Only logs; no bundle is loaded on this path.
        Timber.i("loadBundleLegacy >>> ");
    }
}
