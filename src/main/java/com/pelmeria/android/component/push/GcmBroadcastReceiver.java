package com.pelmeria.android.component.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM messages of the app and hands each to <code>{@link GcmIntentService}</code>
 * while holding a wake lock, which the service releases with completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The service is started with the received intent, whose extras hold the message.
        intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
        // Without the wake lock the device could sleep before the service handles the message.
        startWakefulService(context, intent);
    }
}
