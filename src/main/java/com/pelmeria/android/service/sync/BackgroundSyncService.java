/*
 * Runs at most one background sync command at a time and schedules the next alarm. A start without
 * the sync extra only schedules the repeating alarm. A start with it checks the network, starts
 * the app, and syncs if a shop is selected, waiting for the SyncCompletionListener callbacks. Each
 * path ends in stop, which releases the service's own wake lock and stops the service. The
 * consecutive failure count travels in the alarm intent and chooses between the one-hour and
 * six-hour intervals.
 */
package com.pelmeria.android.service.sync;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.SyncHandle;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class BackgroundSyncService extends Service implements SyncService.SyncCompletionListener {

    private static final boolean LOG_DEBUG = false;
    private static final boolean LOG_TO_FILE = false;

    private static final String EXTRA_DO_SYNC = "doSync";
    private static final String EXTRA_ERROR_COUNT = "errorCount";

    /**
     * Six-hour interval used for the initial schedule, after a success, when no shop is selected,
     * and after more than three failures in a row.
     */
    private static final long SYNC_INTERVAL_LONG = 6 * AlarmManager.INTERVAL_HOUR;
    /**
     * One-hour interval used when there is no network and for the first three consecutive
     * failures.
     */
    private static final long SYNC_INTERVAL_SHORT = AlarmManager.INTERVAL_HOUR;

    private SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm.ss", Locale.US);

    private PowerManager.WakeLock _wakeLock;
    /**
     * True while a command is being handled; reads and writes are synchronized on this so
     * overlapping starts are dropped.
     */
    private boolean _running;
    /**
     * Consecutive failure count read from the starting intent and written into the next alarm
     * intent; reset to 0 after a successful sync.
     */
    private int _errorCount;

    @Override
    public void onCreate() {
        super.onCreate();

        // partial wake lock to keep the CPU running while syncing
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Not reference counted, so a single release in stop frees it however often acquire ran.
        _wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BackgroundSync");
        _wakeLock.setReferenceCounted(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // we only want to execute one intent at the time
        synchronized (this) {
            // A start arriving while busy releases its receiver wake lock at once and is otherwise
            // ignored.
            if (_running == true) {
                BackgroundSyncBroadcastReceiver.completeWakefulIntent(intent);
                return Service.START_NOT_STICKY;
            } else {
                _running = true;
            }
        }

        try {
            // this wake lock is taken in BackgroundSyncBroadcastReceiver and we
            // need to acquire our own to make sure we stay alive until syncing
            // is done
            _wakeLock.acquire(AlarmManager.INTERVAL_FIFTEEN_MINUTES);

            // The receiver's lock is released only after the service's own lock is held, so the
            // CPU always has one; the own lock times out after fifteen minutes if stop is never
            // reached.
            BackgroundSyncBroadcastReceiver.completeWakefulIntent(intent);

            if (intent.hasExtra(EXTRA_DO_SYNC) == false) {
                // no sync requested, only schedule the repeating sync alarm
                scheduleNext(SYNC_INTERVAL_LONG);
                stop();
            } else {
                // A missing count defaults to 0.
                _errorCount = intent.getIntExtra(EXTRA_ERROR_COUNT, 0);

                if (isDeviceReady()) {
                    try {
                        setupShopAndStartSync();
                    } catch (Exception e) {
                        log("Exception during app start or shop selection: " + e.getMessage());
                        e.printStackTrace();
                        stop();
                    }
                } else {
                    // device not ready, wait for one hour
                    scheduleNext(SYNC_INTERVAL_SHORT);
                    stop();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            stop();
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Must be reached on every path, including the sync callbacks, or _running stays true and
     * every later start is dropped.
     */
    private void stop() {
        _wakeLock.release();
        stopSelf();

        synchronized (this) {
            _running = false;
        }
    }

    @SuppressLint("InlinedApi")
    private boolean isDeviceReady() {
        boolean deviceReady;

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        boolean networkAvailable = networkInfo != null ? networkInfo.isAvailable() : false;
        deviceReady = networkAvailable;
        return deviceReady;
    }

    /**
     * Sets an inexact repeating elapsed-realtime alarm that wakes the device, first firing
     * interval milliseconds from now. FLAG_CANCEL_CURRENT with request code 0 replaces any earlier
     * pending intent for this receiver, so only the latest schedule and error count stay active.
     * Failures are only logged.
     */
    private void scheduleNext(long interval) {
        try {
            Context context = this.getApplicationContext();
            long elapsedTime = SystemClock.elapsedRealtime();
            long nextSyncTime = elapsedTime + interval;

            Intent intent = new Intent(context, BackgroundSyncBroadcastReceiver.class);
            intent.putExtra(EXTRA_DO_SYNC, true);
            intent.putExtra(EXTRA_ERROR_COUNT, _errorCount);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextSyncTime, interval, pendingIntent);

        } catch (Exception e) {
            log("Error while scheduling next sync: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts the app when it has not been started, then syncs only if a shop is selected;
     * otherwise it reschedules at the long interval and stops.
     */
    private void setupShopAndStartSync() {
        App app = getApp();

        if (!app.isStarted()) {
            app.start();
        }

        if (app.getShopSelectionService().isShopSelected()) {
            // start sync
            startSync();
        } else {
            // no shop selected, schedule next sync after regular timeout
            scheduleNext(SYNC_INTERVAL_LONG);
            stop();
        }
    }

    private void startSync() {
        // Passes this service as the completion listener, so the run ends in onSyncFinished or
        // onSyncFailed, both of which call stop.
        getApp().getSyncService().startSync(this);
    }

    @Override
    public void onSyncFinished(SyncHandle syncHandle) {
        _errorCount = 0;
        scheduleNext(SYNC_INTERVAL_LONG);
        stop();
    }

    @Override
    public void onSyncFailed(SyncHandle syncHandle) {
        _errorCount++;
        // Example: the first failure gives count 1 and a one-hour retry; the fourth gives 4 and
        // the six-hour interval.
        scheduleNext(_errorCount > 3 ? SYNC_INTERVAL_LONG : SYNC_INTERVAL_SHORT);
        stop();
    }

    private App getApp() {
        return (App) getApplication();
    }

    private void log(String text) {
        Log.d("IFXShop", text);
    }

    /**
     * Appends one line to a package-named log file in the app's external files directory, creating
     * the file on first use; write errors are only printed, and without external storage a warning
     * is logged.
     */
    private void logToFile(String text) {
        Context context = getApplicationContext();
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            String packageName = context.getPackageName();
            File logFile = new File(externalFilesDir, "bgsync_" + packageName + ".log");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true), 4096);
                buf.append(text);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.w("IFXShop", "BackgroundSyncService.logToFile(): External storage not available");
        }
    }
}
