/*
 * Callback that User uses to announce changes to its data.
 */
package com.pelmeria.android.model.user;

public interface UserObserver {
	
	void onUserUpdated(User user);
	
}
