/*
 * Callbacks for a position list updating or becoming unavailable.
 */
package com.pelmeria.android.model.user.lists;

public interface ListObserver {

	void onListUpdated(PositionList list);
	void onListUnavailable(byte[] listId, int state, int error);
}
