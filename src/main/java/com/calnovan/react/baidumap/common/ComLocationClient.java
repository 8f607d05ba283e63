/*
 * Wraps one location client behind a process-wide instance. createInstance builds the wrapper
 * once, and the client itself is created and configured later on the main looper with a 20 s scan
 * interval, address lookup and GPS. Results arrive through one listener and go to the current
 * LocationCallback. requestLocation swaps in a new callback and stops the client after the first
 * non-null fix, while a counter stops periodic updates after a run of callbacks.
 */
package com.calnovan.react.baidumap.common;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import timber.log.Timber;

public class ComLocationClient {
    public static final int MAX_LOOP_LOCATION_TIMES = 10;
    private static ComLocationClient sInstance;
    private LocationClient mLocationClient;
    private LocationCallback mLocationCallback;
    private Context mContext;
    private int mLocationTimes = 0;
    private boolean mRequestLocationOnce = false;

    /**
     * Only the first call creates the instance; later calls return it unchanged and ignore their
     * context and callback.
     */
    public static synchronized ComLocationClient createInstance(Context context, LocationCallback callback) {
        if (sInstance == null) {
            sInstance = new ComLocationClient(context, callback);
        }

        return sInstance;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static synchronized ComLocationClient getInstance() {
        return sInstance;
    }

    private ComLocationClient(Context context, LocationCallback callback) {
        this.mContext = context;
        // The client is built asynchronously on the main looper, so mLocationClient stays null
        // until this runnable runs. setLocOption and getLocOption called right after createInstance
        // can fail on a null client; startLocation defers and stopLocation is guarded.
        new Handler(context.getMainLooper()).post(() -> {
            LocationClient.setAgreePrivacy(true);
            try {
                mLocationClient = new LocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLocationTimes = 0;
            mLocationCallback = callback;
            initLocation();
        });
    }

    private void initLocation() {
        Timber.i("initLocation >>> ");
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度

        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标

        option.setProdName("rtsrn");//设置产品线名称，用于标识请求来源
        option.setScanSpan(20000);//设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);//设置使用地址信息
        option.setOpenGps(true);//设置使用gps

        mLocationClient.setLocOption(option);
        regListener();
    }

    private void regListener() {
        mLocationClient.registerLocationListener(bdLocation -> receiveLocation(bdLocation));
    }

    /**
     * The counter starts at 0 and is checked before it is incremented, so callbacks 1 to 11 pass.
     * On callback 12 it is 11, which exceeds 10, so it resets to 0 and stops the client; it then
     * still counts to 1 and delivers this location.
     */
    private void receiveLocation(BDLocation bdLocation) {
        Timber.i("receiveLocation >>> mLocationTimes = %s", mLocationTimes);
        if (mLocationTimes > MAX_LOOP_LOCATION_TIMES) {
            mLocationTimes = 0;
            stopLocation();
        }

        ++mLocationTimes;
        // A null fix returns before the one-shot check, so a pending requestLocation keeps the
        // client running until a real location arrives.
        if (null == bdLocation) {
            return;
        }

        if (mLocationCallback != null) {
            mLocationCallback.onReceiveLocation(bdLocation);
        }

        if (mRequestLocationOnce) {
            stopLocation();
            mRequestLocationOnce = false;
        }
    }

    public void setLocOption(LocationClientOption option) {
        mLocationClient.setLocOption(option);
    }

    public LocationClientOption getLocOption() {
        return mLocationClient.getLocOption();
    }

    public void startLocation() {
        Timber.i("startLocation >>> ");
        // If the client is not built yet, a retry is posted on the same main looper behind the
        // construction runnable. If the client is still null when the retry runs, the request is
        // dropped.
        if (null == mLocationClient) {
            new Handler(mContext.getMainLooper()).post(() -> {
                if (null != mLocationClient) {
                    startLocation();
                }
            });
            return;
        }
        // A started client is asked for an immediate fix instead of being started again.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    public void stopLocation() {
        Timber.i("stopLocation >>> ");
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
    }

    public void requestLocation(LocationCallback callback) {
        Timber.i("requestLocation >>> ");
        // The new callback replaces the one given to createInstance for all later locations, not
        // only for this request.
        mLocationCallback = callback;
        mRequestLocationOnce = true;
        startLocation();
    }

    public interface LocationCallback {
        void onReceiveLocation(BDLocation bdLocation);
    }
}
