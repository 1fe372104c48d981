/*
 * Contract for the login flows an activity drives: interactive login, login on app start, logout,
 * and recovery after a failed login, each reporting through LoginCallback or
 * LogoutResponseHandler.
 */
package com.pelmeria.android.service.login;

import com.pelmeria.android.common.ActivityBase;

public interface LoginManager {
	
	public interface LoginCallback {
		public void onLoginCompleted();
		public void onLoginFailed();
	}
	
	public void login(ActivityBase activity, LoginCallback loginCallback);
	public void loginOnAppStart(ActivityBase activity, LoginCallback loginCallback);
	public void logout(ActivityBase activity, LogoutResponseHandler responseHandler);
	public void handleFailedLogin(ActivityBase activity, LoginCallback loginCallback);
	
}
