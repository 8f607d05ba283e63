/*
 * Records how long each launch survives so the next launch can tell whether the previous one ended
 * early, and starts an APK update check with that result. check reads the first and second
 * timestamps stored under the current launch-node key and flags an early end when they lie less
 * than CRASH_TIME_INTERVAL apart. It saves that flag and calls ApkUpdate.sync, then replaces the
 * node with a fresh one whose second timestamp is written one interval later.
 */
package com.calnovan.ui.viewmodels;

import android.content.Context;
import android.os.Handler;

import com.calnovan.codepush.hotupdate.ApkUpdate;
import com.calnovan.common.shareprefs.WbSharedUtil;
import com.calnovan.utils.CyptoUtils;
import com.calnovan.utils.JSONUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class ApkUpdateViewModel {

    public static final String NODE_FIRST = "first";
    public static final String NODE_SECOND = "second";
    public static final long CRASH_TIME_INTERVAL = 60*1000;

    private ApkUpdate mApkUpdate;
    private String mModuleName = "";
    private Context mContext;

    public ApkUpdateViewModel(Context context, String moduleName) {
        mContext = context;
        mModuleName = moduleName;
        mApkUpdate = new ApkUpdate(context, moduleName);
    }

    public void check(ApkUpdate.ApkUpdateCallback apkUpdateCallback) {
        Timber.i("checkLastLaunchComplete >>> ");
        long nodeFirstTime, nodeSecondTime;
        boolean isException = false;
        String launchAppTimeNode = WbSharedUtil.getLaunchAppTimeNode(mContext);
        JSONObject comJosn = WbSharedUtil.getComJosn(mContext, launchAppTimeNode);
        if(comJosn != null) {
            // Example: first 10000 and second 70000 differ by 60000, which is not below the 60000
            // ms interval, so the launch counts as complete.
            nodeFirstTime = JSONUtils.getLong(comJosn, NODE_FIRST);
            nodeSecondTime = JSONUtils.getLong(comJosn, NODE_SECOND);
            // The previous launch is treated as failed if it did not survive the crash interval
            isException = ((nodeSecondTime - nodeFirstTime) < CRASH_TIME_INTERVAL);
            entryCheckUpdate(isException, apkUpdateCallback);
        } else {
            // With no stored node the launch is treated as normal.
            entryCheckUpdate(false, apkUpdateCallback);
        }
        WbSharedUtil.remove(mContext, launchAppTimeNode);

        // The new key is the SHA-256 of the current time, so each launch writes under a fresh key;
        // the old one was removed just above.
        String newNode = CyptoUtils.SHA256(String.valueOf(System.currentTimeMillis()));
        WbSharedUtil.setLaunchAppTimeNode(mContext, newNode);
        JSONObject object = new JSONObject();
        JSONUtils.putKeyAndValue(object, NODE_FIRST, System.currentTimeMillis());
        WbSharedUtil.setComJosn(mContext, newNode, object);
        // The no-argument Handler uses the calling thread's Looper; if the process ends within the
        // interval, the second timestamp is never written.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setNodeSecond(newNode);
            }
        }, CRASH_TIME_INTERVAL);
    }

    private void entryCheckUpdate(boolean isException, ApkUpdate.ApkUpdateCallback apkUpdateCallback) {
        Timber.i("entryCheckUpdate >>> ");
        // Stored under the same key that HotUpdateViewModel reads to choose its exception path.
        WbSharedUtil.setComBoolean(mContext, "LaunchAppException", isException);
        mApkUpdate.sync(isException, apkUpdateCallback, false);
    }

    private void setNodeSecond(String newNode) {
        Timber.i("setNodeSecond >>> ");
        JSONObject comJosn = WbSharedUtil.getComJosn(mContext, newNode);
        JSONUtils.putKeyAndValue(comJosn, NODE_SECOND, System.currentTimeMillis());
        WbSharedUtil.setComJosn(mContext, newNode, comJosn);
    }

}
