/*
 * Keeps one listener per request code and hands each permission result to the listener registered
 * for that code. The listener is then dropped, so each registration fires at most once.
 */
package com.pelmeria.android.common.permission;

import org.apache.commons.lang.IntHashMap;

public class PermissionRequestHelper {
	private IntHashMap<PermissionRequestListener> _permissionRequestListeners = new IntHashMap<PermissionRequestListener>();

	public void register(int requestCode, PermissionRequestListener permissionRequestListener) {
		// Registering a code that is already present replaces the earlier listener.
		_permissionRequestListeners.put(requestCode, permissionRequestListener);
	}

	public boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean consumed = false;
		PermissionRequestListener permissionRequestListener = _permissionRequestListeners.get(requestCode);
		if (permissionRequestListener != null) {
			permissionRequestListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Removed after dispatch, so a second result with the same code returns false unless
			// the code is registered again.
			_permissionRequestListeners.remove(requestCode);
			consumed = true;
		}
		return consumed;
	}
}
