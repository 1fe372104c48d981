package com.pelmeria.android.common.permission;

/**
 * Receives the outcome of one permission request, keyed by its request code.
 */
public interface PermissionRequestListener {

	/**
	 * Listener interface for receiving the result of permission requests.
	 * <p/>
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
}
