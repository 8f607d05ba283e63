package com.youth.weibang.pomelo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * 接收亮屏的通知
 */
class PomeloClient$10 extends BroadcastReceiver {

    final PomeloClient client;

    PomeloClient$10(PomeloClient client) {
        super();
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("Screen ON", new Object[0]);
        this.client.ensureWsSession();
        Timber.w("mServerErrorCount = %s", this.client.serverErrorCount);
        // Above 5 errors the count is pulled back to 4, so a screen-on leaves the count at most 4
        // and errors from before the screen was off weigh less.
        if (this.client.serverErrorCount > 5) {
            this.client.serverErrorCount = 4;
        }

    }
}
