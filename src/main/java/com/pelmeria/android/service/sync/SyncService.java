/*
 * Coordinates data syncs between the app and the core ResourceManager, and fans their progress out
 * to UI handlers. start registers a UISyncListener built around this service and, when configured,
 * launches BackgroundSyncService; stop undoes this and clears all state, so start must come first.
 * startSync asks the resource manager for a SyncHandle and parks the job when none is given. The
 * SyncListener callbacks track handles in progress, forward download progress and route failures.
 * Every finished or failed handle ends in onPostSync, which starts a parked job if there is one,
 * or otherwise, once no handle remains, completes the current job and tells each progress handler
 * the sync is done.
 */
package com.pelmeria.android.service.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.service.core.CoreService;
import com.pelmeria.android.service.login.LoginResponseHandler;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.AuthenticationException;
import com.pelmeria.xml.LoginResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.WeakHashMap;

public class SyncService implements SyncListener {
    public static final String SYNC_STARTED = "SYNC_STARTED";
    public static final String SYNC_FAILED = "SYNC_FAILED";
    public static final String LOGIN_FAILED = "LOGIN_FAILED";

    private static final boolean LOG_DEBUG = false;
    private App _app;
    private ResourceManager _rm;
    /**
     * Used as a weak set: values are always null, and a handler that is never removed drops out
     * once it is garbage collected.
     */
    private WeakHashMap<SyncProgressHandler, Object> _progressHandlers;
    /**
     * True from a started sync until onPostSync finds no handle left; observeSync returns it.
     */
    private boolean _syncing;
    private SyncListener _syncListener;
    /**
     * Filled by startSync and syncStarted, with duplicates skipped; the first element is the
     * handle whose download progress is shown.
     */
    private LinkedList<SyncHandle> _syncHandlesInProgress;
    private SyncJob _currentSyncJob;
    /**
     * The current job at the moment its own handle failed; it is kept after the sync ends so
     * callers can read it through getFailedSyncJob.
     */
    private SyncJob _failedSyncJob;
    /**
     * A single slot: onPostSync starts this job instead of completing, and a later parked job
     * overwrites an earlier one.
     */
    private SyncJob _futureSyncJob;

    public SyncService(App app) {
        this._app = app;
        this._progressHandlers = new WeakHashMap<SyncProgressHandler, Object>();
        this._syncHandlesInProgress = new LinkedList<SyncHandle>();
    }

    public void start() {
        this._rm = _app.getCoreService().getResourceManager();
        this._rm.addSyncListener(getSyncListener());
        
        if (_app.getConfigBool(R.bool.isBackgroundSyncEnabled)) {
            Context context = App.getInstance().getApplicationContext();
            Intent intent = new Intent(context, BackgroundSyncService.class);
            context.startService(intent);
        }
    }

    public void stop() {
        this._currentSyncJob = null;
        this._failedSyncJob = null;
        this._futureSyncJob = null;
        this._syncing = false;
        this._progressHandlers.clear();
        this._rm.removeSyncListener(getSyncListener());
        this._syncHandlesInProgress.clear();
        this._rm = null;
    }

    private SyncListener getSyncListener() {
        // Created once and reused, so that stop removes the same instance that start added.
        if (_syncListener == null) {
            _syncListener = new UISyncListener(this);
        }
        return _syncListener;
    }

    public void startSync(SyncCompletionListener syncCompletionListener) {
        final int[] domainIds = _app.getCoreService().getSyncedDomainIds();
        startSync(domainIds, syncCompletionListener, null, null);
    }

    public void startSync(SyncCompletionListener syncCompletionListener,
            SyncProgressHandler syncListener, SyncErrorHandler errorHandler) {
        final int[] domainIds = _app.getCoreService().getSyncedDomainIds();
        startSync(domainIds, syncCompletionListener, syncListener, errorHandler);
    }

    public void startSync(int[] domainIds, SyncCompletionListener syncCompletionListener,
            SyncProgressHandler syncListener, SyncErrorHandler errorHandler) {
        // The two shorter overloads take their ids from getSyncedDomainIds and end up here too, so
        // every path goes through this check.
        if (domainIds == null || domainIds.length == 0) {
            throw new IllegalArgumentException("Cannot start sync: domain id array is null or empty");
        }
        SyncJob syncJob = new SyncJob(domainIds, syncCompletionListener, syncListener, errorHandler);
        startSync(syncJob);
    }

    public void startSync(SyncJob syncJob) {
        ResourceManager resourceManager  = _app.getCoreService().getResourceManager();
        final SyncHandle syncHandle;
        // Starting the sync and recording its handle and current job happen under one lock, so
        // syncStarted and onPostSync see all three together.
        synchronized(this) {
            syncHandle = resourceManager.syncDomains(syncJob.getDomainIds());
            syncJob.setSyncHandle(syncHandle);
            if (syncHandle == null) {
                // this job will run after the currently running job (and error handling if
                // any) is complete.
                _futureSyncJob = syncJob;
            } else {
                _syncing = true;
                _currentSyncJob = syncJob;
                _syncHandlesInProgress.add(syncHandle);
            }
        }
        // Runs outside the lock, and also for a parked job, which hears onSyncStarted again when
        // onPostSync later restarts it.
        SyncProgressHandler progressHandler = syncJob.getSyncListener();
        if (progressHandler != null) {
            progressHandler.onSyncStarted();
        }
    }
    
    public static String getSyncStartedAction() {
        // Each action is the package name followed by "." and the constant, so apps with different
        // package names use distinct actions.
        return App.getInstance().getPackageName() + "." + SYNC_STARTED;
    }

    public static String getSyncFailedAction() {
        return App.getInstance().getPackageName() + "." + SYNC_FAILED;
    }

    public static String getLoginFailedAction() {
        return App.getInstance().getPackageName() + "." + LOGIN_FAILED;
    }

    public SyncJob getFailedSyncJob() {
        return _failedSyncJob;
    }

    public boolean isSyncNeeded() {
        final int[] domainIds = _app.getCoreService().getSyncedDomainIds();
        return isSyncNeeded(domainIds);
    }

    public boolean isSyncNeeded(int[] domainIds) {
        // The first domain whose state is not OK ends the loop with true; if all states are OK,
        // only a pending shop change can make the result true. An empty array leaves only the
        // shop-change check.
        boolean ret = false;
        CoreService coreService = _app.getCoreService();
        for (int domainId : domainIds) {
            SyncInfo syncInfo = coreService.getSyncInfo(domainId);
            if (syncInfo.getState() != SyncDataState.OK) {
                ret = true;
                break;
            }
        }
        // a pending shop change also requires a sync
        ret = ret || _app.getShopSelectionService().isInShopChangeTransaction();
        return ret;
    }

    public synchronized boolean isSyncInProgress() {
        // Counts tracked handles, not the _syncing flag, so a parked job with its null handle does
        // not count as in progress.
        return _syncHandlesInProgress.size() > 0;
    }

    public synchronized boolean isInitSyncInProgress() {
        for (SyncHandle syncHandle : _syncHandlesInProgress) {
            if (syncHandle.isInitSync()) {
                return true;
            }
        }
        return false;
    }

    public void showSyncScreen() {
        // Only broadcasts the sync-started action; showing a screen is left to whoever receives
        // it.
        sendSyncStartedBroadcast();
    }

    private void sendLoginFailedBroadcast() {
        Intent intent = new Intent();
        intent.setAction(getLoginFailedAction());
        sendBroadcast(intent);
    }

    private void sendSyncStartedBroadcast() {
        Intent intent = new Intent();
        intent.setAction(getSyncStartedAction());
        sendBroadcast(intent);
    }

    private void sendSyncFailedBroadcast(SyncHandle syncHandle) {
        Intent intent = new Intent();
        intent.setAction(getSyncFailedAction());
        intent.putExtra("ERROR", syncHandle.getError().getCode());
        sendBroadcast(intent);
    }

    private void sendBroadcast(Intent intent) {
        App app = App.getInstance();
        Context context = app.getApplicationContext();
        context.sendBroadcast(intent);
    }

    public synchronized boolean observeSync(SyncProgressHandler listener) {
        // Registering and reading _syncing under one lock lets a caller decide whether to wait for
        // onSyncDone without missing it.
        addSyncListener(listener);
        return _syncing;
    }

    public synchronized void addSyncListener(SyncProgressHandler listener) {
        _progressHandlers.put(listener, null);
    }

    public synchronized void removeSyncListener(SyncProgressHandler listener) {
        _progressHandlers.remove(listener);
    }

    @Override
    public void syncStarted(final SyncHandle syncHandle) {
        ArrayList<SyncProgressHandler> listeners;
        synchronized(this) {
            _syncing = true;
            // A handle started through startSync is already in the list, and onPostSync removes
            // only one entry, so a second entry would keep the sync looking active.
            if (!_syncHandlesInProgress.contains(syncHandle)) {
                _syncHandlesInProgress.add(syncHandle);
            }
            // Handlers are copied under the lock and called outside it, so a handler can add or
            // remove handlers while being called without disturbing the iteration.
            listeners = new ArrayList<SyncProgressHandler>(_progressHandlers.keySet());
        }
        for (SyncProgressHandler l : listeners) {
            l.onSyncStarted();
        }
    }

    @Override
    public void syncUpProgressed(final SyncHandle syncHandle) {
    }

    /**
     * With isAutoSync true, isVisibleSync holds only for an initial sync that is not a simulation,
     * so only such auto syncs bring up the screen.
     */
    @Override
    public void syncDownStarted(SyncHandle syncHandle) {
        // visible auto syncs show the sync screen once the download starts
        if (isVisibleSync(syncHandle) && syncHandle.isAutoSync()) {
            showSyncScreen();
        }
    }

    @Override
    public void syncDownProgressed(final SyncHandle syncHandle) {
        // Only the oldest tracked handle reports progress, so when two syncs run the handlers
        // follow the one added first.
        if (!_syncHandlesInProgress.isEmpty() && _syncHandlesInProgress.get(0) == syncHandle) {
            ArrayList<SyncProgressHandler> listeners;
            synchronized(this) {
                listeners = new ArrayList<SyncProgressHandler>(_progressHandlers.keySet());
            }
            for (SyncProgressHandler l : listeners) {
                l.onSyncProgressed(syncHandle.getDownProgress());
            }
        }
    }

    @Override
    public void syncDomainStarted(SyncHandle syncHandle, int domainId) {
    }

    @Override
    public void syncDomainFinished(SyncHandle syncHandle, int domainId) {
    }

    @Override
    public void syncFinished(final SyncHandle syncHandle) {
        onPostSync(syncHandle);
    }

    @Override
    public void syncFailed(final SyncHandle syncHandle) {
        CoreError error = syncHandle.getError();
        synchronized (this) {
            // Only a failure of the current job's own handle is remembered as the failed job.
            if (_currentSyncJob != null && _currentSyncJob.getSyncHandle() == syncHandle) {
                _failedSyncJob = _currentSyncJob;
            }
        }

        boolean isAuthError = false;

        Context context = _app.getApplicationContext();

        isAuthError = error.getCode() == SyncListener.SyncError.AUTHENTICATION;

        boolean appInBackground = _app.isInBackground();

        // For example, a manual sync failing while the app is in the foreground goes to the job's
        // error handler. An auto sync failing in the background with AUTHENTICATION first tries a
        // re-login, and the sync ends only when that login reports back.
        if (isVisibleSync(syncHandle) && !appInBackground) {
            handleSyncError(syncHandle);
        } else {
            if (isAuthError) {
                // try to re-login before removing sync screen
                _app.getLoginService().login(context, false,
                        new LoginResponseHandler() {

                            @Override
                            public void loginRequestFailed(Exception e) {
                                // Every login outcome ends the sync through onPostSync; a login
                                // rejected with AuthenticationException also broadcasts the
                                // login-failed action.
                                onPostSync(syncHandle);

                                if (e instanceof AuthenticationException) {
                                    sendLoginFailedBroadcast();
                                }
                            }

                            @Override
                            public void loginRequestCompleted(LoginResult response) {
                                onPostSync(syncHandle);
                            }

                            @Override
                            public void loginRequestCancelled() {
                                onPostSync(syncHandle);
                            }
                        });
            } else {
                onPostSync(syncHandle);
                // Storage, unsupported-protocol and permanently-unavailable errors get a
                // sync-failed broadcast after the sync has ended; other codes end without a
                // broadcast.
                if (hasStorageError(syncHandle)
                        || hasUnsupportedServerError(syncHandle)) {
                    sendSyncFailedBroadcast(syncHandle);
                }
            }
        }
        trackFailedSync(syncHandle);
    }

    private void handleSyncError(final SyncHandle syncHandle) {
        SyncJob syncJob = _currentSyncJob;
        SyncErrorHandler errorHandler;
        if (syncJob != null) {
            errorHandler = syncJob.getErrorHandler();
        } else {
            errorHandler = null;
        }

        if (errorHandler != null) {
            // The resume action moves the current job into the parked slot before onPostSync,
            // which then restarts that same job through startSync instead of completing it. The
            // dismiss action ends the sync normally, so the job's completion listener gets
            // onSyncFailed from the error that is still set.
            errorHandler.handleSyncError(syncJob, new Runnable() {
                
                @Override
                public void run() {
                    _futureSyncJob = _currentSyncJob;
                    _currentSyncJob = null;
                    onPostSync(syncHandle);
                }
            }, new Runnable() {
                
                @Override
                public void run() {
                    onPostSync(syncHandle);
                }
            });
        } else {
            // Without a job or an error handler, the failure ends like a finished sync.
            onPostSync(syncHandle);
        }
    }

    private void onPostSync(final SyncHandle syncHandle) {
        synchronized (this) {
            // The handle leaves the list first, so the emptiness check below tells whether other
            // syncs are still running.
            _syncHandlesInProgress.remove(syncHandle);
        }
        // A parked job takes precedence: it is started, and nothing is reported as done yet.
        if (_futureSyncJob == null) {
            ArrayList<SyncProgressHandler> progressHandlers = null;
            SyncJob syncJob = null;
            synchronized (this) {
                // Completion happens only when this was the last tracked handle; otherwise the
                // current job and the handlers wait for the remaining handles.
                if (_syncHandlesInProgress.isEmpty()) {
                    syncJob = _currentSyncJob;
                    _currentSyncJob = null;
                    _syncing = false;
                    progressHandlers = new ArrayList<SyncProgressHandler>(
                            _progressHandlers.keySet());
                }
            }

            // setDone runs outside the lock with the snapshot taken above, because SyncDialog
            // removes itself from the handlers while it is being notified.
            if (!_syncing) {
                setDone(syncJob, progressHandlers);
            }
        } else {
            SyncJob syncJob = _futureSyncJob;
            _futureSyncJob = null;
            startSync(syncJob);
        }
    }

    private void setDone(SyncJob syncJob, ArrayList<SyncProgressHandler> progressHandlers) {
        // The job's completion listener is notified first, then each progress handler gets
        // onSyncDone; a null job still notifies the handlers.
        if (syncJob != null) {
            syncJob.setDone();
        }
        for (SyncProgressHandler listener : progressHandlers) {
            listener.onSyncDone();
        }
    }

    private boolean hasStorageError(SyncHandle syncHandle) {
        CoreError error = syncHandle.getError();
        return error.getCode() == SyncListener.SyncError.STORAGE;
    }

    private boolean hasUnsupportedServerError(SyncHandle syncHandle) {
        CoreError error = syncHandle.getError();
        return error.getCode() == SyncListener.SyncError.UNSUPPORTED_PROTOCOL
                || error.getCode() == SyncListener.SyncError.PERMANENTLY_UNAVAILABLE;
    }

    private void trackFailedSync(SyncHandle syncHandle) {
    }

    private boolean isVisibleSync(SyncHandle syncHandle) {
        // For example, a manual sync is always visible, while an auto sync is visible only when it
        // is an initial sync and not a simulation.
        return !syncHandle.isAutoSync() || (syncHandle.isInitSync() && !syncHandle.isSimulation());
    }

    @SuppressWarnings("unused")
    private void showSyncNotification(SyncHandle syncHandle) {
        Context context = App.getInstance().getApplicationContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        String appName = context.getString(R.string.app_name);
        // The title is the app name plus AutoSync or ManualSync; setOngoing keeps the user from
        // swiping the notification away.
        builder.setContentTitle(appName + " " + (syncHandle.isAutoSync() ? "AutoSync" : "ManualSync"));
        builder.setSmallIcon(android.R.drawable.stat_notify_sync);
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());

        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0));

        Notification notification = builder.build();
        NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is shared with hideSyncNotification, which cancels it.
        notifier.notify(1, notification);
    }

    @SuppressWarnings("unused")
    private void hideSyncNotification(SyncHandle syncHandle) {
        App app = App.getInstance();
        Context context = app.getApplicationContext();
        NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifier.cancel(1);
    }

    public interface SyncProgressHandler {

        void onSyncStarted();

        /**
         * Receives getDownProgress of the first tracked handle; SyncDialog treats exactly 1 as the
         * point to show its spinner.
         */
        void onSyncProgressed(float progress);

        void onSyncDone();
    }

    public interface SyncCompletionListener {

        void onSyncFinished(SyncHandle syncHandle);

        void onSyncFailed(SyncHandle syncHandle);
    }

    public interface SyncErrorHandler {
        /**
         * resumeAction runs the same job again through startSync; dismissAction ends the sync and
         * lets the job report its failure.
         */
        void handleSyncError(SyncJob syncJob, Runnable resumeAction, Runnable dismissAction);
    }
}
