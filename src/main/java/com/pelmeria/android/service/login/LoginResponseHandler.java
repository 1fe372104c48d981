/*
 * Callback for the outcome of a login request: completed with its result, failed with an
 * exception, or cancelled.
 */
package com.pelmeria.android.service.login;

import com.pelmeria.xml.LoginResult;

public interface LoginResponseHandler {
	public void loginRequestCompleted(LoginResult loginResult);
	public void loginRequestFailed(Exception e);
	public void loginRequestCancelled();
}
