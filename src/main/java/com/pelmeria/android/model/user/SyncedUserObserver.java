package com.pelmeria.android.model.user;

/**
 * Callback fired when the user's profile from the server changes.
 */
public interface SyncedUserObserver {

	/**
	 * Called through SyncedUser.Observable.notifyModelUpdated with the updated model.
	 */
	void onUserUpdated(SyncedUser syncedUser);

}
