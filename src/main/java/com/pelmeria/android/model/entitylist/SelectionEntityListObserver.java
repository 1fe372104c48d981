/*
 * Callback notified when the recorded selected model of a SelectionEntityList changes.
 */
package com.pelmeria.android.model.entitylist;

public interface SelectionEntityListObserver<T> {
	void onSelectionUpdated(SelectionEntityList<T> selectionEntityList);
}
