/*
 * Starts BackgroundSyncService under the wake lock that WakefulBroadcastReceiver holds, forwarding
 * extras such as the sync flag and error count that scheduleNext puts on its alarm intent.
 */
package com.pelmeria.android.service.sync;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BackgroundSyncBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final boolean LOG_DEBUG = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent svc = new Intent(context, BackgroundSyncService.class);
        if (intent.getExtras() != null) {
            // copy intent's extras
            svc.putExtras(intent.getExtras());
        }
        startWakefulService(context, svc);
    }
}
