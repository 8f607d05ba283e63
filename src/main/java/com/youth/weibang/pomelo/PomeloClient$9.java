package com.youth.weibang.pomelo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youth.weibang.utils.NetworkUtils;

import timber.log.Timber;

/**
 * PomeloClient网络变化广播接收器
 */
class PomeloClient$9 extends BroadcastReceiver {

    final PomeloClient client;

    PomeloClient$9(PomeloClient client) {
        super();
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("Connectivity Changed: " + NetworkUtils.getNetworkType(this.client.context), new Object[0]);
        Timber.w("Connectivity Changed: " + NetworkUtils.getNetworkTypeName(this.client.context), new Object[0]);

        // 首次收到广播时只记录时间，不触发重连
        if (0L != this.client.lastConnectivityTime) {
            Timber.w("Connectivity call ensureWsSession.", new Object[0]);
            this.client.ensureWsSession();
        }

        // The time is stored after the check, so the first broadcast always leaves it non-zero and
        // opens the path above for the next change.
        this.client.lastConnectivityTime = System.currentTimeMillis();
    }
}
