package com.pelmeria.android.component.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelmeria.android.App;
import com.pelmeria.android.component.openurl.OpenUrlActivity;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.service.sync.BackgroundSyncBroadcastReceiver;
import com.pelmeria.android.service.sync.SyncService;
import com.pelmeria.ifxshop.R;

/**
 * This <code>{@link android.app.Service}</code> handles GCM messages.
 */
public class GcmIntentService extends Service
{
    /**
     * Debug log flag.
     */
    private static final boolean LOG_DEBUG = false;

    /**
     * Log tag to be used
     */
    private static final String TAG = "GcmIntentService";

    /**
     * ID to be used for the notification.
     */
    public static int _notificationId = 10;

    /**
     * WakeLock, which will be set in onCreate()
     */
    private PowerManager.WakeLock _wakeLock;

    /**
     * Creates a new instance of <code>GcmIntentService</code>.
     */
    public GcmIntentService()
    {
        super();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // get a wake lock to stay awake while we work
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        _wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        _wakeLock.setReferenceCounted(true);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start takes one reference on the counted wake lock; the finally block's stop()
        // gives it back, so the service stops only once every reference taken here and by a
        // pending sync is released.
        _wakeLock.acquire();

        try
        {
            // Releases the wake lock the broadcast receiver held to deliver this intent; from here
            // on only this service's own lock keeps the CPU awake.
            BackgroundSyncBroadcastReceiver.completeWakefulIntent(intent);
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);
            // Calling isEmpty() unparcels the bundle, so the extras are read only after it has
            // been unpacked.
            if (!extras.isEmpty())  // has effect of unparcelling Bundle
            {
                if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
                {
                    String mustSyncStr = extras.getString("mustSync");
                    // Only the exact string "1" requests a sync; a missing value or any other text
                    // means no sync.
                    boolean mustSync = (mustSyncStr != null && mustSyncStr.equals("1"));
                    String title = extras.getString("title");
                    String message = extras.getString("text");
                    String actionUrl = extras.getString("actionUrl");

                    String userId = extras.getString("userId");

                    // A message with no title, text or action URL raises no notification, though
                    // its mustSync and userId are still read.
                    if ((title != null) || (message != null) || (actionUrl != null))
                    {
                        final Notification notification = createLocalNotification(title, message, actionUrl);
                        startAppAndSendNotification(notification, mustSync, userId);
                    }
                }
            }
        }
        finally
        {
            stop();
        }
        return START_NOT_STICKY;
    }

    /**
     * Creates a <code>{@link android.app.Notification}</code> with the given parameters.
     *
     * @param title  title to be displayed.
     * @param msg    message to be displayed.
     * @param actionUrl the action to be executed if clicked on the notification
     * @return the notification to be displayed in the status bar.
     */
    private Notification createLocalNotification(String title, String msg, String actionUrl)
    {
        // To obtain a new Intent for each notification, we need to set an Intent category if there is an actionUrl

        Intent notificationIntent = new Intent(this, OpenUrlActivity.class);
        if (actionUrl != null)
        {
            notificationIntent.setData(Uri.parse(actionUrl));
            // A category with the current time makes each intent distinct under
            // Intent.filterEquals, so a new notification does not reuse an earlier PendingIntent
            // that points to another URL.
            notificationIntent.addCategory("__ts" + System.currentTimeMillis());
        }

        // Request code 0 and no flags: without a unique category, intents that match return the
        // same PendingIntent as before.
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.drawable.icon);
        // The big text style is set even when msg is null; the content text below is set only when
        // msg is present.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        if (title != null)
        {
            builder.setContentTitle(title);
        }
        if (msg != null)
        {
            builder.setContentText(msg);
        }
        builder.setContentIntent(actionPendingIntent);

        return builder.build();
    }

    /**
     * Checks whether the given user IDs are not <code>null</code> and the same.
     *
     * @param userId1 user id to be compared with user id <b>userId2</b>.
     * @param userId2 user id to be compared with user id <b>userId1</b>.
     * @return <code>true</code>, if the given user IDs are the same and not <code>null</code>.
     */
    private boolean isSameUser(final String userId1, final String userId2)
    {
        // Two null IDs count as different users, so a null on either side never matches.
        return (userId1 != null && userId2 != null && userId1.equals(userId2));
    }

    /**
     * Returns the user ID of the logged in user.
     *
     * @return the user ID of the logged in user.
     */
    private String getLoggedInUserId()
    {
        String userId = null;
        // Returns null when there is no user or no principal, and the caller treats that as a
        // different user.
        User user = App.getInstance().getUser_2();
        if (user != null)
        {
            Principal principal = user.getPrincipal();
            if (principal != null)
            {
                userId = principal.getName();
            }
        }
        return userId;
    }

    /**
     * Starts the App and sends the given notification.
     *
     * @param notification the notification to be fired.
     * @param mustSync     specifies, whether an application sync must be executed first.
     */
    private void startAppAndSendNotification(final Notification notification, final boolean mustSync, final String userId)
    {
        try
        {
            App app = App.getInstance();
            // A push can arrive while the app process is not running, so the app is started before
            // the shop selection is checked.
            if (!app.isStarted())
            {
                app.start();
            }

            // With no shop selected, or when the start fails, nothing is shown, and the lock taken
            // in onStartCommand is released only by its finally block.
            if (app.getShopSelectionService().isShopSelected())
            {
                syncAndSendNotification(notification, mustSync, userId);
            }
        }
        catch (Throwable t)
        {
            Log.e(TAG, t.getMessage(), t);
        }
    }

    /**
     * Executes a sync if required and sends the given notification.
     *
     * @param notification the notification to be fired.
     * @param mustSync     specifies, whether an application sync must be executed first.
     */
    private void syncAndSendNotification(final Notification notification, final boolean mustSync, final String userId)
    {
        try
        {
            // Adds a second wake lock reference so the device stays awake through an asynchronous
            // sync; sendNotification releases it.
            _wakeLock.acquire();
            if (mustSync)
            {
                App app = App.getInstance();
                app.getSyncService().startSync(new SyncService.SyncCompletionListener()
                {
                    @Override
                    public void onSyncFinished(SyncHandle syncHandle)
                    {
                        // The notification is sent whether the sync succeeds or fails; either path
                        // ends in sendNotification, which releases the lock.
                        sendNotification(notification, userId);
                    }

                    @Override
                    public void onSyncFailed(SyncHandle syncHandle)
                    {
                        sendNotification(notification, userId);
                    }
                });
            }
            else
            {
                sendNotification(notification, userId);
            }
        }
        catch (Throwable t)
        {
            Log.e(TAG, t.getMessage(), t);
            stop();
        }
    }

    /**
     * Sends given notification, unless it is addressed to a user other than the logged in one.
     *
     * @param notification the notification to be fired.
     */
    private void sendNotification(final Notification notification, final String userId)
    {
        try
        {
            String loggedInUserId = getLoggedInUserId();
            // A push with no userId goes to whoever is logged in; a targeted push is shown only to
            // the matching user.
            if (userId == null || isSameUser(userId, loggedInUserId))
            {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Each notification gets a new ID, so earlier ones are not replaced. The counter
                // is static and goes back to 10 when the process restarts.
                notificationManager.notify(_notificationId++, notification);
            }
            else
            {
                Log.w(TAG, "Discarding push message for user '" + userId + "' which does not match the logged in user '" + loggedInUserId + "'");
            }
        }
        catch (Throwable t)
        {
            Log.e(TAG, t.getMessage(), t);
        }
        finally
        {
            stop();
        }
    }

    /**
     * Releases the wake lock and tries to stop the service itself.
     */
    private void stop()
    {
        // Drops one reference. stopSelf runs only after the last one is released, so a sync still
        // running keeps the service alive.
        _wakeLock.release();
        if (!_wakeLock.isHeld())
        {
            stopSelf();
        }
    }

}
