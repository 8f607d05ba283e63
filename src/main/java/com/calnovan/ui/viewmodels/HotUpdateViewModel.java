/*
 * Chooses which JS bundle the React screen loads at launch and whether a later hot update forces a
 * reload, reporting both through the ViewModelCallback. That callback must be set by regCallback
 * before launchApp or normalHotUpdateSync runs. launchApp reads the stored launch-exception flag
 * and passes it to checkRnSync.
 */
package com.calnovan.ui.viewmodels;

import android.content.Context;
import android.text.TextUtils;

import com.calnovan.codepush.hotupdate.RNHotUpdate;
import com.calnovan.common.shareprefs.WbSharedUtil;

import timber.log.Timber;

public class HotUpdateViewModel {

    public static final String NODE_FIRST = "first";
    public static final String NODE_SECOND = "second";
    public static final long CRASH_TIME_INTERVAL = 60*1000;

    private RNHotUpdate mRNHotUpdate;
    private ViewModelCallback mViewModelCallback;
    private String mModuleName = "";
    private Context mContext;
    /**
     * True while no normalHotUpdateSync is in flight; a call made before the previous sync
     * reported back is ignored.
     */
    private boolean mIsRNHotUpdateComplete = true;

    public HotUpdateViewModel(Context context, String moduleName) {
        mContext = context;
        mModuleName = moduleName;
        mRNHotUpdate = new RNHotUpdate(context, moduleName);
    }

    public void regCallback(ViewModelCallback callback) {
        mViewModelCallback = callback;
    }

    public void launchApp() {
        Timber.i("launchApp >>> ");
        boolean isException = isLastLaunchComplete();
        checkRnSync(isException);
    }

    public void normalHotUpdateSync() {
        Timber.i("normalHotUpdateSync >>> mIsRNHotUpdateComplete = %s", mIsRNHotUpdateComplete);
        if(mRNHotUpdate != null && mIsRNHotUpdateComplete) {
            // Cleared before sync starts and set again only in its callback, so if that callback
            // never runs, no later sync starts.
            mIsRNHotUpdateComplete = false;
            mRNHotUpdate.sync(isForce -> {
                Timber.i("normalHotUpdateSync >>> isForce = %s", isForce);
                mIsRNHotUpdateComplete = true;
                if(isForce) {
                    mViewModelCallback.onReloadJsBundle(mRNHotUpdate.getJSBundleFile());
                }
            });
        }
    }

    public String getJSBundleFile() {
        return mRNHotUpdate.getJSBundleFile();
    }

    private void checkRnSync(boolean isException) {
        Timber.i("checkRnSync >>> isException = %s", isException);
        // After a flagged launch, exceptionSync runs first and the bundle is loaded only once it
        // reports, whatever isForce is.
        if(isException) {
            mRNHotUpdate.exceptionSync(isForce -> mViewModelCallback.onLoadJsBundle(mRNHotUpdate.getJSBundleFile()));
        } else {
            String jsBundleFile = mRNHotUpdate.getJSBundleFile();
            if(TextUtils.isEmpty(jsBundleFile)) {
                mRNHotUpdate.sync(isForce -> mViewModelCallback.onLoadJsBundle(mRNHotUpdate.getJSBundleFile()));
            } else {
                // A local bundle is shown at once; the sync then runs and triggers a reload only
                // when it reports isForce.
                mViewModelCallback.onLoadJsBundle(jsBundleFile);
                mRNHotUpdate.sync(isForce -> {
                    if(isForce) {
                        mViewModelCallback.onReloadJsBundle(mRNHotUpdate.getJSBundleFile());
                    }
                });
            }
        }
    }

    // Returns the stored flag that marks the previous launch as failed
    private boolean isLastLaunchComplete() {
        return WbSharedUtil.getComBoolean(mContext, "LaunchAppException");
    }


}
