// Stand-in for Baidu's LocationClient (Baidu Location SDK, not served here). This build has no positioning
// service: a started client answers each request (and, with a scan span, each span) with a
// location of type TypeServerError, delivered on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean sAgreePrivacy;

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDeliver = this::deliver;
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) { mOption = option; }
    public LocationClientOption getLocOption() { return mOption; }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() { return mStarted; }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mDeliver);
        }
    }

    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(mDeliver);
        return 0;
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }

    private void deliver() {
        if (!mStarted) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(new BDLocation());
        }
        if (mOption.getScanSpan() >= 1000) {
            mHandler.removeCallbacks(mDeliver);
            mHandler.postDelayed(mDeliver, mOption.getScanSpan());
        }
    }
}
