/*
 * Drives login and logout for an activity by combining the login dialog from the component
 * factory, the app's LoginService, the sync service and RetryableLogin. When user bidirectional
 * sync is enabled in the core service config, an interactive login is followed by a sync and a
 * logout is preceded by one. In that case the caller hears the result only after the sync ends.
 * Login on app start reuses the stored credentials silently when both principal and password
 * exist, and otherwise falls back to the dialog. Failed logins are recovered through a
 * RetryableLogin password prompt.
 */
package com.pelmeria.android.service.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.service.sync.DefaultSyncErrorHandler;
import com.pelmeria.android.service.sync.SyncDialog;
import com.pelmeria.android.service.sync.SyncService;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.AuthenticationException;
import com.pelmeria.xml.LoginResult;

public class LoginManagerImpl implements LoginManager {
	private static final boolean LOG_DEBUG = false;
	
	public LoginManagerImpl() {
		
	}
	
	public void login(final ActivityBase activity, final LoginCallback loginCallback) {
	
		final App app = activity.getApp();
		final Context context = activity;
		
		// The factory builds the dialog; each callback dismisses it here, since LoginDialog does
		// not dismiss itself.
		Dialog loginDialog = app.getComponentFactory().createLoginDialog(context, new LoginDialog.Callback() {

			public void onLoginCompleted(Dialog dialog) {
				dialog.dismiss();
				
				// With sync enabled, the result is deferred to LoginSyncCompletionListener, which
				// also clears user data if the sync fails; without sync, the login completes at
				// once. A null loginCallback is allowed on this path.
				if (app.getCoreServiceConfig().isUserBidiSyncEnabled()) {
					SyncService syncService = app.getSyncService();
					syncService.startSync(new LoginSyncCompletionListener(loginCallback), new SyncDialog(context), new DefaultSyncErrorHandler(activity));
				} else if (loginCallback != null) {
					loginCallback.onLoginCompleted();
				}
			}

			public void onLoginCanceled(Dialog dialog) {
				dialog.dismiss();
				if (loginCallback != null) {
					loginCallback.onLoginFailed();
				}
			}
			
		});
		
		activity.showDialog(loginDialog);
	}
	
	/**
	 * Unlike login, neither branch runs a sync afterwards, and loginCallback is called without a
	 * null check, so a callback must be given.
	 */
	public void loginOnAppStart(final ActivityBase activity, final LoginCallback loginCallback) {
		App app = activity.getApp();
		final Context context = activity;
		
		// Only validate stored credentials if we already have a user
		// (stored from a previous login).
		User user = app.getUser_2();
		Principal principal = user.getPrincipal();
		String password = user.getPassword();
		if (principal != null && password != null) {
			LoginService loginService = app.getLoginService();
			// LoginService.login reads the stored credentials again. A failure here goes through
			// handleFailedLogin, which prompts for the password instead of reporting failure at
			// once.
			loginService.login(context, true, new LoginResponseHandler() {
				
				public void loginRequestFailed(Exception e) {
					handleFailedLogin(activity, loginCallback);
				}
				
				public void loginRequestCompleted(LoginResult response) {
					loginCallback.onLoginCompleted();
				}
				
				public void loginRequestCancelled() {
					loginCallback.onLoginFailed();
				}
			});
		} else {
			Dialog loginDialog = app.getComponentFactory().createLoginDialog(context, new LoginDialog.Callback() {

				public void onLoginCompleted(Dialog dialog) {
					dialog.dismiss();
					loginCallback.onLoginCompleted();
				}

				public void onLoginCanceled(Dialog dialog) {
					dialog.dismiss();
					loginCallback.onLoginFailed();
				}
				
			});
			
			activity.showDialog(loginDialog);
		}
	}
	
	public void logout(final ActivityBase activity, final LogoutResponseHandler responseHandler) {
		final App app = activity.getApp();
		
		final Context context = activity;
		
		// The sync runs first. The logout request, which clears user data, starts only after the
		// sync finishes, or after the user confirms on the failure dialog.
		if (app.getCoreServiceConfig().isUserBidiSyncEnabled()) {
			SyncService syncService = app.getSyncService();
			syncService.startSync(
					new SyncService.SyncCompletionListener() {

						@Override
						public void onSyncFinished(SyncHandle syncHandle) {
							app.getLoginService().logout(context, responseHandler);
						}
						
						@Override
						public void onSyncFailed(SyncHandle syncHandle) {
							//Show dialog asking user if he/she wants to continue or cancel logout
							
							AlertDialogBuilder alertBuilder = new AlertDialogBuilder(context);
					    	// Back acts as Cancel and outside touches are ignored, so the dialog
					    	// ends only through one of its two buttons.
					    	alertBuilder.setBackKeyAsButtonClick(DialogInterface.BUTTON_NEGATIVE);
					    	alertBuilder.setTitle(R.string.error);
							alertBuilder.setMessage(R.string.logout_error_msg);
							alertBuilder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									//Continue with logout
									app.getLoginService().logout(context, responseHandler);
								}
							} );
							alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									responseHandler.logoutRequestCancelled();
								}
							} );
							
							AlertDialog dialog = alertBuilder.create();
							dialog.setCanceledOnTouchOutside(false);
							activity.showDialog(dialog);
						}
					}, new SyncDialog(context), new LogoutSyncErrorHandler(activity));
		} else {
			LoginService loginService = app.getLoginService();
			loginService.logout(context, responseHandler);
		}
	}
	
	/**
	 * While a RetryableLogin is already running, this does nothing and never calls loginCallback,
	 * so a second prompt is not opened on top of the first.
	 */
	public void handleFailedLogin(final ActivityBase activity, final LoginCallback loginCallback) {
		final App app = activity.getApp();
		
		boolean hasPendingLogin = RetryableLogin.isRunning();
		if (!hasPendingLogin) {
			RetryableLogin retryableLogin = new RetryableLogin(activity, new LoginResponseHandler() {

				public void loginRequestFailed(Exception e) {
					// Only an authentication failure clears the user data; any other exception
					// keeps it for a later attempt.
					if (e instanceof AuthenticationException) {
						//Clear the user data
						app.getUser_2().clearUserData();
					}
					
					if (loginCallback != null) {
						loginCallback.onLoginFailed();
					}
				}
				
				public void loginRequestCompleted(LoginResult response) {
					if (loginCallback != null) {
						loginCallback.onLoginCompleted();
					}
				}
				
				public void loginRequestCancelled() {
					if (loginCallback != null) {
						loginCallback.onLoginFailed();
					}
				}

			}, true);
			retryableLogin.showPasswordDialog();
		}
	}
	
	/**
	 * Used for logout syncs: instead of offering retry or offline mode, it runs cancelAction at
	 * once, and retryAction is ignored.
	 */
	public static class LogoutSyncErrorHandler extends DefaultSyncErrorHandler {
		public LogoutSyncErrorHandler(ActivityBase activityBase) {
			super(activityBase);
		}
		
		@Override
		protected void showRetryDialog(String message, Runnable retryAction, final Runnable cancelAction, boolean showOfflineModeOption) {
			cancelAction.run();
		}

	}
	
	/**
	 * Finishes a login that was followed by a sync: a finished sync reports success, while a
	 * failed sync clears the user data and then reports failure.
	 */
	protected static class LoginSyncCompletionListener implements SyncService.SyncCompletionListener {
		private LoginCallback _loginCallback;
		
		public LoginSyncCompletionListener(LoginCallback loginCallback) {
			_loginCallback = loginCallback;
		}
		
		@Override
		public void onSyncFinished(SyncHandle syncHandle) {
			if (_loginCallback != null) {
				_loginCallback.onLoginCompleted();
			}
		}

		@Override
		public void onSyncFailed(SyncHandle syncHandle) {
			App app = App.getInstance();
			app.getUser_2().clearUserData();
			
			if (_loginCallback != null) {
				_loginCallback.onLoginFailed();
			}
		}
	}
	
}
