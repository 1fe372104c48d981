/*
 * Base activity that passes lifecycle events on to registered LifecycleListeners, sends activity
 * and permission results back to per-request listeners, and reacts to sync and login broadcasts
 * while the activity is started. startActivityForResult and requestPermissions register a listener
 * under the request code in a helper before launching. The matching result callbacks then hand the
 * result to that helper. Broadcast receivers are registered in onStart and unregistered in onStop,
 * so sync-started, sync-failed and login-failed events are handled only in between. showDialog
 * refuses to show any dialog once the activity is finishing or destroyed.
 */
package com.pelmeria.android.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.common.app.ActivityResultListener;
import com.pelmeria.android.common.app.ActivityStarter;
import com.pelmeria.android.common.app.ActivityStarterHelper;
import com.pelmeria.android.common.permission.PermissionRequestHelper;
import com.pelmeria.android.common.permission.PermissionRequestListener;
import com.pelmeria.android.common.permission.PermissionRequester;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.service.login.LoginManager;
import com.pelmeria.android.service.sync.AutoSyncErrorHandler;
import com.pelmeria.android.service.sync.SyncDialog;
import com.pelmeria.android.service.sync.SyncService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base class for all activities in IFXShop.
 */
public class ActivityBase extends AppCompatActivity implements ActivityStarter, PermissionRequester
{
    private static final boolean LOG_DEBUG = false;


    // ------------------------------------------------------------------------------------
    // Private members

    private PermissionRequestHelper _permissionRequestHelper;
    /**
     * Holds the listener for each request code between startActivityForResult and
     * onActivityResult.
     */
    private ActivityStarterHelper _activityStarterHelper;
    /**
     * Used as a weak set: values are always null and only the keys matter. A listener that nothing
     * else references can be garbage-collected and drops out without removeLifecycleListener being
     * called.
     */
    private Map<LifecycleListener, Object> _lifecycleListeners;
    /**
     * A new list is made on each registerBroadcastReceivers call. unregisterBroadcastReceivers
     * walks this list, so it must run after registerBroadcastReceivers.
     */
    private List<BroadcastReceiver> _broadcastReceivers;
    /**
     * Set at the start of onDestroy and read by showDialog.
     */
    private boolean _destroyed;

    // ------------------------------------------------------------------------------------
    // Properties

    public App getApp()
    {
        return ((App)getApplication());
    }


    // ------------------------------------------------------------------------------------
    // Public methods


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The helpers and the listener map are created here, so every later callback and every add
        // or remove call depends on onCreate having run first.
        _activityStarterHelper = new ActivityStarterHelper();
        _permissionRequestHelper = new PermissionRequestHelper();
        _lifecycleListeners = new WeakHashMap<LifecycleListener, Object>();
    }


    @Override
    protected void onStart()
    {
        super.onStart();

        // The App is told about the start before any listener hears onAppear.
        getApp().onActivityStart(this);
        
        // The keys are copied first so a listener may add or remove listeners from inside its
        // callback without changing the map while it is being iterated.
        Set<LifecycleListener> listeners = new HashSet<LifecycleListener>(_lifecycleListeners.keySet());
        for (LifecycleListener listener : listeners)
            listener.onAppear();

        registerBroadcastReceivers();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    protected void onStop()
    {
        // Receivers are unregistered before the listeners hear onDisappear and before
        // super.onStop. No sync or login broadcast is handled once the stop has begun.
        unregisterBroadcastReceivers();

        getApp().onActivityStop(this);
        
        Set<LifecycleListener> listeners = new HashSet<LifecycleListener>(_lifecycleListeners.keySet());
        for (LifecycleListener listener : listeners)
            listener.onDisappear();

        super.onStop();
    }


    @Override
    protected void onDestroy()
    {
        // Set before the listeners are told, so any dialog a listener tries to show during its
        // onDestroy is refused by showDialog.
        _destroyed = true;

        Set<LifecycleListener> listeners = new HashSet<LifecycleListener>(_lifecycleListeners.keySet());
        for (LifecycleListener listener : listeners)
            listener.onDestroy();
        
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        Set<LifecycleListener> listeners = new HashSet<LifecycleListener>(_lifecycleListeners.keySet());
        for (LifecycleListener listener : listeners)
            listener.onConfigurationChanged(newConfig);
    }

    public void addLifecycleListener(LifecycleListener listener)
    {
        // Adding the same listener twice keeps a single entry, so it is still notified once per
        // event.
        _lifecycleListeners.put(listener, null);
    }


    public void removeLifecycleListener(LifecycleListener listener)
    {
        _lifecycleListeners.remove(listener);
    }

    protected void registerBroadcastReceivers()
    {
        _broadcastReceivers = new ArrayList<BroadcastReceiver>();

        BroadcastReceiver syncStartedBroadcastReceiver = new SyncStartedBroadcastReceiver();
        registerReceiver(syncStartedBroadcastReceiver,
            new IntentFilter(SyncService.getSyncStartedAction()));
        _broadcastReceivers.add(syncStartedBroadcastReceiver);

        BroadcastReceiver syncFailedBroadcastReceiver = new SyncFailedBroadcastReceiver();
        registerReceiver(syncFailedBroadcastReceiver,
            new IntentFilter(SyncService.getSyncFailedAction()));
        _broadcastReceivers.add(syncFailedBroadcastReceiver);

        BroadcastReceiver loginFailedBroadcastReceiver = new LoginFailedBroadcastReceiver();
        registerReceiver(loginFailedBroadcastReceiver,
            new IntentFilter(SyncService.getLoginFailedAction()));
        _broadcastReceivers.add(loginFailedBroadcastReceiver);
    }


    protected void unregisterBroadcastReceivers()
    {
        for (BroadcastReceiver receiver : _broadcastReceivers)
            unregisterReceiver(receiver);
    }

    // ------------------------------------------------------------------------------------
    // ActivityStarter implementation

    @Override
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener)
    {
        // Registering before launching means the listener is already stored when the result for
        // this requestCode arrives.
        _activityStarterHelper.register(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }
    
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to the helper, which looks up the listener registered for requestCode.
        _activityStarterHelper.onActivityResult(requestCode, resultCode, data);
    }

    // ------------------------------------------------------------------------------------
    // PermissionRequester implementation

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionRequestListener listener)
    {
        // Same pattern as startActivityForResult: store the listener, then ask for the
        // permissions. The answer comes back through onRequestPermissionsResult.
        _permissionRequestHelper.register(requestCode, listener);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {

        _permissionRequestHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //////////////////////////////////////////////////////////////////////////////////////
    ////
    //// Public API


    /**
     * Base method to show a dialog. Any dialog which is shown in the app
     * should eventually be calling this method.
     * The method checks if the activity is still alive, and if so, shows the dialog.
     * If the activity is finishing or already destroyed, the dialog is not shown
     * and a warning is logged instead.
     *
     * @param dialog The dialog to be shown.
     */
    public void showDialog(Dialog dialog)
    {
        // A finished or destroyed activity cannot host a window, so in those states the dialog is
        // skipped and only a warning is logged.
        if (!isFinishing() && !_destroyed)
            dialog.show();
        else
            Log.w("IFXShop", "Cannot show dialog, activity is finishing or already destroyed");
    }

    private class LoginFailedBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LoginManager loginManager = getApp().getLoginManager();
            loginManager.handleFailedLogin(ActivityBase.this, null);
        }
    }

    // Received when a sync has failed; shows the error for the error code sent along.
    private class SyncFailedBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            AutoSyncErrorHandler errorHandler = new AutoSyncErrorHandler(ActivityBase.this);
            // If the intent carries no "ERROR" extra, the error is handled as SyncError.OTHER.
            int errorCode = intent.getIntExtra("ERROR", SyncListener.SyncError.OTHER);
            errorHandler.handleSyncError(errorCode);
        }
    }

    private class SyncStartedBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Shows the sync dialog only if none is visible, so repeated sync-started broadcasts
            // do not stack dialogs. It goes through showDialog, so nothing is shown while the
            // activity is finishing.
            if (!SyncDialog.isVisible())
            {
                SyncDialog syncDialog = new SyncDialog(ActivityBase.this);
                showDialog(syncDialog);
            }
        }
    }
}
