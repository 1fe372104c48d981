/*
 * Callbacks through which a logout request reports success, failure or cancellation.
 */
package com.pelmeria.android.service.login;

public interface LogoutResponseHandler {
	public void logoutRequestCompleted();
	public void logoutRequestFailed(Exception e);
	public void logoutRequestCancelled();
}
