/*
 * Hands a module's JS bundle path to one callback. start first asks RNHotUpdate for an installed
 * bundle and delivers it at once, then syncs in the background. With none installed it waits for
 * the sync and delivers whatever path RNHotUpdate reports then. loadBundle must come before start,
 * or the path is dropped.
 */
package com.youth.weibang.rn.ui.loader;

import android.content.Context;
import android.text.TextUtils;

import com.calnovan.codepush.hotupdate.RNHotUpdate;

/**
 * Finds the JS bundle of a module for ReactNativeAppActivity: the installed one at once when there
 * is one, else the one the hot update downloads (see RNHotUpdate); "" when there is none.
 */
public class BundleLoader {

    public interface BundleCallback {
        void onBundle(String jsBundleFile);
    }

    private final RNHotUpdate mHotUpdate;
    /**
     * Null until loadBundle; while it is, deliver drops the path.
     */
    private BundleCallback mCallback;

    public BundleLoader(Context context, String moduleName) {
        mHotUpdate = new RNHotUpdate(context, moduleName);
    }

    /** Sets who hears the bundle path; start() begins the search. */
    public void loadBundle(BundleCallback callback) {
        mCallback = callback;
    }

    public void start() {
        String installed = mHotUpdate.getJSBundleFile();
        if (!TextUtils.isEmpty(installed)) {
            deliver(installed);
            // A newer bundle is fetched for the next start.
            mHotUpdate.sync(isForce -> { });
        } else {
            // The path is read again inside the sync callback so that it sees what the download
            // installed; isForce is not used.
            mHotUpdate.sync(isForce -> deliver(mHotUpdate.getJSBundleFile()));
        }
    }

    private void deliver(String jsBundleFile) {
        if (mCallback != null) {
            mCallback.onBundle(jsBundleFile);
        }
    }
}
