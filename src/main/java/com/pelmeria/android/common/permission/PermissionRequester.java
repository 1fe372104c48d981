/*
 * Starts a permission request whose result goes to the given listener.
 */
package com.pelmeria.android.common.permission;

public interface PermissionRequester {

	public void requestPermissions(final String[] permissions, int requestCode, PermissionRequestListener listener);
}
