/*
 * Callback for EntityList changes, receiving the list whose filtered and sorted entities were
 * updated.
 */
package com.pelmeria.android.model.entitylist;

public interface EntityListObserver<T> {
	void onEntityListUpdated(EntityList<T> entityList);
}
