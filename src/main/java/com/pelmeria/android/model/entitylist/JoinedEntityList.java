/*
 * Concatenates several EntityLists, possibly of different element types, into one list in the
 * order the lists were given. Every source is observed, and any update rebuilds the whole joined
 * list from the sources that are ready, skipping those that are not yet ready.
 */
package com.pelmeria.android.model.entitylist;

import java.util.ArrayList;
import java.util.List;

public class JoinedEntityList<T> extends EntityList<T> {
	
	private EntityListObserver _entityListObserver =
			new EntityListObserver() {
				public void onEntityListUpdated(EntityList entityList) {
					updateJoinedList();
				}
			};
	
	private EntityList<?>[] _entityLists;
	private boolean _batchUpdate;

	public JoinedEntityList(EntityList<?>... entityLists) {
		_entityLists = entityLists;
		// Suppresses the rebuild that each notifyNow registration would trigger, so the join is
		// built once after all lists are subscribed.
		_batchUpdate = true;
		for (EntityList<?> entityList : entityLists) {
			entityList.addObserver(_entityListObserver, true);
		}
		_batchUpdate = false;
		updateJoinedList();
	}
	
	private void updateJoinedList() {
		if (!_batchUpdate) {
			final List<T> entities = new ArrayList<T>();
			for (EntityList<?> entityList : _entityLists) {
				if (entityList.isReady()) {
					for (Object entity : entityList.getEntities()) {
						@SuppressWarnings("unchecked")
						final T t = (T) entity;
						entities.add(t);
					}
				}
			}
			setEntities(entities);
		}
	}

}
