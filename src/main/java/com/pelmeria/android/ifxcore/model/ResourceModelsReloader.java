/*
 * Periodically retries failed loads and refreshes stale models held in the cache of a
 * ResourceModelManagerImpl. start launches a timer that runs checkAndReload every ten seconds
 * after a ten-second delay. It also registers a receiver that forces a connection check whenever
 * the network reports connected; stop undoes both. Each run works out which error categories are
 * due from per-category timestamps. It then walks every resource that has some URL, prunes
 * unreferenced cached models, collects the ids that need reloading and hands them to the manager
 * in one call per resource. stop relies on the receiver that start registered.
 */
package com.pelmeria.android.ifxcore.model;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ResourceModelsReloader {
    private static final String LOG_TAG = "IFXReloader";
    private static final boolean LOG_DEBUG = false;

    // Interval in ms between refresh checks.
    private static final long REFRESH_INTERVAL = 60000;
    // Interval in ms between connection checks.
    private static final long CONNECTION_INTERVAL = 60000;
    // Interval in ms between maintenance checks.
    private static final long MAINTENANCE_INTERVAL = 120000;
    // Interval in ms between not found checks.
    private static final long NOT_FOUND_INTERVAL = 300000;
    // Interval in ms between busy checks.
    private static final long BUSY_INTERVAL = 18000;
    // Interval in ms between other error checks.
    private static final long OTHER_INTERVAL = 120000;

    // Timestamps of last refresh, connection, maintenance, not found, busy and other checks.
    private long _lastRefreshCheck;
    private long _lastConnectionCheck;
    private long _lastMaintenanceCheck;
    private long _lastNotFoundCheck;
    private long _lastBusyCheck;
    // Other check reloads models with any kind of load error.
    private long _lastOtherCheck;

    // Reference to resource model manager, for which reloader is activated.
    private ResourceModelManagerImpl _resourceModelManager;
    // Broadcast receiver for auto connection check on connectivity change.
    private BroadcastReceiver _connectivityBroadcastReceiver;
    // Denotes whether the next check needs to be a connection check.
    private boolean _connectivityCheckPending;

    // Timer for periodic refresh checks.
    private Timer _refreshTimer;

    public ResourceModelsReloader(ResourceModelManagerImpl resourceModelManager) {
        _resourceModelManager = resourceModelManager;
    }

    public void start(Application app) {
        startRefreshTimer();
        registerConnectivityBroadcastReceiver(app);
    }

    public void stop(Application app) {
        stopRefreshTimer();
        unregisterConnectivityBroadcastReceiver(app);
    }

    /**
     * Does nothing if the timer already exists, so repeated start calls do not stack timers.
     */
    private void startRefreshTimer() {
        if (_refreshTimer == null) {
            _refreshTimer = new Timer();
            _refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    checkAndReload();
                }
            }, 10000, 10000);
        }
    }

    private void stopRefreshTimer() {
        if (_refreshTimer != null) {
            _refreshTimer.cancel();
            _refreshTimer = null;
        }
    }

    private void registerConnectivityBroadcastReceiver(Application app) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // checkAndReload is synchronized because it is reached both from this receiver and from
        // the timer's own thread.
        _connectivityBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                if (isConnected) {
                    // The flag is set before the call so that this run treats connection errors as
                    // due even if the last connection check was under a minute ago; the run then
                    // clears the flag.
                    _connectivityCheckPending = true;
                    checkAndReload();
                }
            }
        };
        app.registerReceiver(_connectivityBroadcastReceiver, filter);
    }

    private void unregisterConnectivityBroadcastReceiver(Application app) {
        app.unregisterReceiver(_connectivityBroadcastReceiver);
    }

    /**
     * All timestamps start at zero, so the first run treats every category as due. A category
     * stamps its time only when it fires. For example, with a run every 10 s, the 18 s busy
     * interval is met on every second run, about every 20 s.
     */
    private synchronized void checkAndReload() {
        long now = System.currentTimeMillis();

        boolean checkConnection = now - _lastConnectionCheck > CONNECTION_INTERVAL;
        if (_connectivityCheckPending) {
            checkConnection = true;
            _connectivityCheckPending = false;
        }
        if (checkConnection) {
            _lastConnectionCheck = now;
        }
        boolean checkMaintenance = now - _lastMaintenanceCheck > MAINTENANCE_INTERVAL;
        if (checkMaintenance) {
            _lastMaintenanceCheck = now;
        }
        boolean checkBusy = now - _lastBusyCheck > BUSY_INTERVAL;
        if (checkBusy) {
            _lastBusyCheck = now;
        }
        boolean checkNotFound = now - _lastNotFoundCheck > NOT_FOUND_INTERVAL;
        if (checkNotFound) {
            _lastNotFoundCheck = now;
        }
        boolean checkOther = now - _lastOtherCheck > OTHER_INTERVAL;
        if (checkOther) {
            _lastOtherCheck = now;
        }
        // Any due error category is enough to scan a resource's cache, even when refresh is not
        // due.
        boolean checkLoadingErrors = checkConnection || checkMaintenance || checkBusy || checkNotFound || checkOther;

        boolean checkRefresh = now - _lastRefreshCheck > REFRESH_INTERVAL;
        if (checkRefresh) {
            _lastRefreshCheck = now;
        }

        ResourceModelCache cache = _resourceModelManager.getCache();
        HashMap<Integer, Resource> resources = _resourceModelManager.getResources();

        for (Resource resource : resources.values()) {
            // Resources without any kind of URL are skipped before pruning, so their unreferenced
            // models stay cached.
            if (resource.getUrl() == null && resource.getBulkUrl() == null && resource.getAllUrl() == null) {
                continue;
            }
            int resId = resource.getResourceId();
            cache.removeUnreferencedModels(resId);

            // The refresh age is in seconds, and zero or less disables refreshing for this
            // resource; for example, 30 gives 30000 ms.
            long refreshAgeMs = resource.getRefreshAge() * 1000;

            if ((checkRefresh && refreshAgeMs > 0) || checkLoadingErrors) {
                ArrayList<Ident> keysToLoad = null;
                for (Ident id : cache.getKeys(resId)) {
                    ResourceModel model = cache.getModel(resId, id);
                    if (model == null) {
                        continue;
                    }
                    int error = model.getError();
                    boolean loadModel;

                    // Error-free models are only ever refreshed, never retried. Models that are
                    // already loading are left alone, so no second load is queued for them.
                    if (error == ResourceModelLoadError.LOAD_ERROR_NO_ERROR) {
                        loadModel = checkRefresh && checkRefresh(refreshAgeMs, model, now);
                    } else if (model.isLoading()) {
                        loadModel = false;
                    } else if (checkConnection && error == ResourceModelLoadError.LOAD_ERROR_NO_CONNECTION ||
                               checkMaintenance && error == ResourceModelLoadError.LOAD_ERROR_SERVER_MAINTENANCE ||
                               checkBusy && error == ResourceModelLoadError.LOAD_ERROR_SERVER_BUSY ||
                               checkNotFound && error == ResourceModelLoadError.LOAD_ERROR_NOT_FOUND ||
                               checkOther) {

                        // Because && binds tighter than ||, each line pairs a category's due flag
                        // with its code. checkOther matches any error code, so when it is due,
                        // every failed model that is not loading is queued whatever its own
                        // category's interval.
                        model.setLoadingIfNeeded();
                        loadModel = true;
                    } else {
                        loadModel = false;
                    }
                    if (loadModel) {
                        if (keysToLoad == null) {
                            keysToLoad = new ArrayList<Ident>();
                        }
                        keysToLoad.add(id);
                    }
                }

                if (keysToLoad != null)  {
                    // One load call per resource carries all of its collected ids, and a resource
                    // with nothing due makes no call.
                    _resourceModelManager.loadResourceModels(resource, keysToLoad, null, -1);
                }
            }
        }
    }

    /**
     * Returns true only when the model's refresh time is positive and has passed; a zero refresh
     * time just gets scheduled. Whenever the time has passed, the next refresh is set a tenth of
     * the age ahead. For example, an age of 600000 ms at time T schedules T+60000.
     */
    private boolean checkRefresh(long refreshAge, ResourceModel model, long now) {
        boolean ret = false;
        if (refreshAge > 0) {
            long refreshTime = model.getRefreshTime();
            if (refreshTime <= now) {
                if (refreshTime > 0) {
                    ret = true;
                }
                model.setRefreshTime(now + refreshAge / 10);
            }
        }
        return ret;
    }
}
