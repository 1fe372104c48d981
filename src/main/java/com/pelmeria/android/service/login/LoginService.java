/*
 * Runs login and logout against the app's User. Concurrent login calls are merged: their handlers
 * queue up, only the first call starts a LoginRequest, and every queued handler gets that
 * request's outcome. A successful login writes the principal, password, session id and role to the
 * user and saves it before handlers and LoginListeners hear of it. An authentication failure or a
 * cancellation clears the session id instead. Logout sends a request and clears the user data at
 * once. LoginListeners are held weakly and told of each log-in and log-out.
 */
package com.pelmeria.android.service.login;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleFactory;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.AuthenticationException;
import com.pelmeria.xml.LoginResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Service that provides utility for login and logout.
 * 
 */
public class LoginService {
	
	private static final int EVENT_LOGGED_IN = 1;
	private static final int EVENT_LOGGED_OUT = 2;
	
	private App _app;
	/**
	 * The request in flight, or null when none is running; set by the first queued caller and
	 * cleared in each outcome before the handlers run.
	 */
	private LoginRequest _loginRequest;
	/**
	 * Weak keys, so a registered listener is not kept alive by this map; registering the same
	 * listener twice stores it once. The values are unused.
	 */
	private WeakHashMap<LoginListener, Object> _listeners;
	
	/**
	 * Handlers waiting for the running request, in call order.
	 */
	private LinkedList<LoginResponseHandler> _loginResponseHandlers;
	
	public LoginService(App app) {
		_app = app;
		_listeners = new WeakHashMap<LoginListener, Object>();
		_loginResponseHandlers = new LinkedList<LoginResponseHandler>();
	}
	
	public void start() {
		
	}
	
	/**
	 * Drops the reference to a running request without cancelling it, and forgets all waiting
	 * handlers and listeners.
	 */
	public void stop() {
		_loginRequest = null;
		_loginResponseHandlers.clear();
		_listeners.clear();
	}
	
	/**
	 * Starts a login request with the stored user credentials.
	 * 
	 * @param context The caller's Context.
	 * @param loginResponseHandler The login response handler.
	 */
	public void login(Context context, boolean showLoadingIndicator, LoginResponseHandler loginResponseHandler) {
		// Login request with stored credentials
		User user = getApp().getUser_2();
		// Whatever is stored is passed on as is, even a null principal or password;
		// loginOnAppStart checks both before calling.
		Principal principal = user.getPrincipal();
		String password = user.getPassword();
		
		loginInternal(context, principal, password, showLoadingIndicator, loginResponseHandler);
	}
	
	public void login(Context context, Principal principal, String password, boolean showLoadingIndicator, LoginResponseHandler loginResponseHandler) {
		loginInternal(context, principal, password, showLoadingIndicator, loginResponseHandler);
	}
	
	/**
	 * Has no effect when no request is running. Otherwise the outcome arrives through the internal
	 * handler's loginRequestCancelled, which clears the session id and tells every queued handler.
	 */
	public void cancelLogin() {
		if (_loginRequest != null) {
			_loginRequest.cancel(true);
		}
	}
	
	public void logout(Context context) {
		logout(context, null);
	}
	
	/**
	 * Starts a logout request.
	 * 
	 * @param context The caller's Context.
	 */
	public void logout(Context context, LogoutResponseHandler responseHandler) {
		logoutInternal(context, responseHandler);
	}
	
	/**
	 * Answers the question if a login is required, i.e. if user is not logged in.
	 * 
	 * @return Returns true if a login request is necessary.
	 */
	public boolean isLoginNeeded() {
		App app = getApp();
		User user = app.getUser_2();
		// True only if the user is not logged in, the app config enables an initial login, and the
		// user is not anonymous; for example, a logged-out anonymous user gives false.
		return !user.isLoggedIn() && app.getConfigBool(R.bool.hasInitialLogin) && !user.isAnonymous();
	}
	
	public boolean hasPendingLogin() {
		App app = getApp();
		User user = app.getUser_2();
		// Credentials are stored but no session exists, for example after an authentication
		// failure or a cancellation cleared the session id.
		return user.getName() != null && user.getPassword() != null && user.getSessionId() == null;
	}
	
	private void loginInternal(Context context, final Principal principal, final String password, final boolean showLoadingIndicator, LoginResponseHandler loginResponseHandler) {
		// Only the first queued handler starts a request; later ones wait for its result
		int queuedLoginRequests = addLoginResponseHandler(loginResponseHandler);
		// Example: A calls with an empty queue, gets size 1 and starts the request. B calls before
		// it ends, gets 2 and only waits. B's principal and password are not used, and both
		// receive the outcome of A's request.
		if (queuedLoginRequests == 1) {
			final User user = getApp().getUser_2();
			
			_loginRequest = new LoginRequest(context, principal, password, new LoginResponseHandler() {
				public void loginRequestCompleted(LoginResult response) {
					// Set the user with the returned user information
					user.setPrincipal(principal);
					user.setPassword(password);
					user.setSessionId(response.getSessionId());
					
					// Set the user's role
					RoleFactory roleFactory = getApp().getRoleFactory();
					// The role is built from the permissions in the login result.
					Role role = roleFactory.buildRole(response.getPermissions());
					user.setRole(role);
					
					// Persist the user
				    user.save();
				    
					// Cleared before handlers run, so a handler may start a new login.
					_loginRequest = null;
				    notifyLoginRequestCompleted(response);
				    // Queued handlers are told before the LoginListeners.
				    notifyListeners(EVENT_LOGGED_IN);
					trackLogin();
				}
				
				public void loginRequestFailed(Exception e) {
					// Handle authentication error
					if (e instanceof AuthenticationException) {
						user.setSessionId(null);
						user.save();
					}
					
					_loginRequest = null;
					notifyLoginRequestFailed(e);
					trackFailedLogin(e);
				}

				public void loginRequestCancelled() {
					user.setSessionId(null);
					user.save();
					
					_loginRequest = null;
					notifyLoginRequestCancelled();
					trackCancelledLogin();
				}
				
			});
			_loginRequest.setShowLoadingIndicator(showLoadingIndicator);
			_loginRequest.execute((Void[]) null);
		}
	}
	
	private int addLoginResponseHandler(LoginResponseHandler loginResponseHandler) {
        // Adding and reading the size happen under one lock, so of two concurrent callers on an
        // empty queue, only one sees size 1.
        synchronized (_loginResponseHandlers) {
        	_loginResponseHandlers.add(loginResponseHandler);
        	return _loginResponseHandlers.size();
        }
	}
	
	private void notifyLoginRequestCompleted(LoginResult loginResult) {
		List<LoginResponseHandler> handlers;
		synchronized (_loginResponseHandlers) {
			// The queue is copied and cleared before handlers run; a handler that starts a new
			// login in here starts a fresh queue.
			handlers = new ArrayList<LoginResponseHandler>(_loginResponseHandlers);
			_loginResponseHandlers.clear();
		}
		for (LoginResponseHandler loginResponseHandler : handlers) {
			loginResponseHandler.loginRequestCompleted(loginResult);
		}
	}
	
	private void notifyLoginRequestFailed(Exception e) {
		List<LoginResponseHandler> handlers;
		// Same copy-and-clear as for completion, so a handler may start a new login.
		synchronized (_loginResponseHandlers) {
			handlers = new ArrayList<LoginResponseHandler>(_loginResponseHandlers);
			_loginResponseHandlers.clear();
		}
		for (LoginResponseHandler loginResponseHandler : handlers) {
			loginResponseHandler.loginRequestFailed(e);
		}
	}
	
	private void notifyLoginRequestCancelled() {
		List<LoginResponseHandler> handlers;
		synchronized (_loginResponseHandlers) {
			handlers = new ArrayList<LoginResponseHandler>(_loginResponseHandlers);
			_loginResponseHandlers.clear();
		}
		for (LoginResponseHandler loginResponseHandler : handlers) {
			loginResponseHandler.loginRequestCancelled();
		}
	}
	
	private void logoutInternal(Context context, final LogoutResponseHandler responseHandler) {
		App app = getApp();
		// Create and execute actual logout request
		LogoutRequest request = new LogoutRequest(context, new LogoutResponseHandler() {

			@Override
			public void logoutRequestFailed(Exception e) {
				if (responseHandler != null) {
					responseHandler.logoutRequestFailed(e);
				}
			}

			@Override
			public void logoutRequestCompleted() {
	    		// Logout is tracked only when the request completes.
	    		trackLogout();
				if (responseHandler != null) {
					responseHandler.logoutRequestCompleted();
				}
			}

			@Override
			public void logoutRequestCancelled() {
				if (responseHandler != null) {
					responseHandler.logoutRequestCancelled();
				}
			}
			
		});
		// The request is started, and then the user data is cleared and listeners are told of the
		// logout right away, without waiting for the server's answer; responseHandler hears the
		// outcome later.
		request.execute((Void[]) null);
		
		// Clear the user's data
		User user = app.getUser_2();
		user.clearUserData();
		
		notifyListeners(EVENT_LOGGED_OUT);
	}
	
	public void addLoginListener(LoginListener loginListener) {
		synchronized (_listeners) {
			_listeners.put(loginListener, null);
		}
	}
	
	public void removeLoginListener(LoginListener loginListener) {
		synchronized (_listeners) {
			_listeners.remove(loginListener);
		}
	}
	
	/**
	 * Listeners are copied under the lock and called outside it, so a listener may add or remove
	 * listeners; an unknown event value calls no listener.
	 */
	private void notifyListeners(int event) {
		List<LoginListener> listeners;
        synchronized (_listeners) {
        	listeners = new ArrayList<LoginListener>(_listeners.keySet());
        }

        for (LoginListener listener : listeners) {
        	switch (event) {
        	case EVENT_LOGGED_IN:
            	listener.onLoggedIn();
            	break;
        	case EVENT_LOGGED_OUT:
        		listener.onLoggedOut();
        		break;
        	}
        }
	}
	
	private App getApp() {
		return _app;
	}
	
	public interface LoginListener {
		public void onLoggedIn();
		public void onLoggedOut();
	}
	
	private void trackLogin() {
	}
	
	private void trackFailedLogin(Exception e) {
	}
	
	private void trackCancelledLogin() {
	}

	private void trackLogout() {
	}
	
}
