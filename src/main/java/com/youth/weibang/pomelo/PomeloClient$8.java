package com.youth.weibang.pomelo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * PomeloClient定时广播接收器
 */
class PomeloClient$8 extends BroadcastReceiver {

    final PomeloClient client;

    PomeloClient$8(PomeloClient client) {
        super();
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("On AlarmTimer >>> ", new Object[0]);
        // Each alarm tick asks for the websocket session again, so a dropped connection is retried
        // on a fixed period even with no other event.
        this.client.ensureWsSession();
    }
}
