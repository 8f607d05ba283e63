/*
 * Receiver that checks connectivity on each broadcast it gets and passes the result to its single
 * registered listener.
 */
package com.youth.weibang.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youth.weibang.utils.NetworkUtils;

/**
 * 网络状态改变的广播
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetworkChangeListener listener;

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtils.isConnected(context);
        // setListener must be called before the first broadcast arrives, because listener is used
        // here without a check.
        listener.onNetworkChanged(connected);
    }


    public interface NetworkChangeListener {
        void onNetworkChanged(boolean available);
    }
}
