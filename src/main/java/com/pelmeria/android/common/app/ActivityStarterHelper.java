package com.pelmeria.android.common.app;

import android.content.Intent;

import org.apache.commons.lang.IntHashMap;

/**
 * Class to help Activities implement ActivityStarter. It maintains a map of ActivityResultListener's
 * registered via an ActivityStarter. If you have an ActivityStarter and a ActivityResultListener
 * you can remove some repetion using this class. For example:
 * 
 * <pre>
 * // @formatter:off
 * public class YourActivity
 *         extends Activity
 *         implements ActivityStarter
 * {
 *     private ActivityStarterHelper _helper = new ActivityStarterHelper();
 * 
 *     {@literal @}Override
 *     public void startActivityForResult(Intent i, int requestCode, ActivityResultListener handler)
 *     {
 *         _helper.register(requestCode, handler);
 * 
 *         super.startActivityForResult(i, requestCode);
 *     }
 *     
 *     protected {@literal @}Override
 *     void onActivityResult(int requestCode, int resultCode, Intent data)
 *     {
 *         if (!_helper.onActivityResult(requestCode, resultCode, data))
 *         {
 *             super.onActivityResult(requestCode, resultCode, data);
 *         }
 *     }
 *  }
 * // @formatter:on
 * </pre>
 * 
 */
public class ActivityStarterHelper {

    /**
     * Keyed by request code; one listener per code, so registering a code again replaces any
     * listener still pending under it.
     */
    private IntHashMap<ActivityResultListener> _activityResultListeners = new IntHashMap<ActivityResultListener>();

    /**
     * Implementers of ActivityStarter call this method to register a future listener to a request.
     * 
     * @param requestCode
     * @param handler
     */
    public void register(int requestCode, ActivityResultListener handler)
    {
        // Overwrites any earlier listener for the same requestCode without calling it.
        _activityResultListeners.put(requestCode, handler);
    }

    /**
     * Implementers of ActivityStarter call this method from onActivityResult.
     * 
     * If a listener was registered with the supplied requestCode then true is returned, the
     * listener is removed and onActivityResult is called on it.
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     * 
     * @return true if the a listener is found and onActivityResult was called, otherwise false
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean handled = false;

        // Unknown request codes return false so the caller can pass the result on to the default
        // handling.
        ActivityResultListener handler = _activityResultListeners.get(requestCode);
        if (handler != null)
        {
            // Removed before the call, so each listener fires at most once, and a listener that
            // the call registers for the same code stays.
            _activityResultListeners.remove(requestCode);

            handler.onActivityResult(requestCode, resultCode, data);

            handled = true;
        }

        return handled;
    }
}
