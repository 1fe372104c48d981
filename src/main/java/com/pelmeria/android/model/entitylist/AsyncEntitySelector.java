/*
 * Selects a given entity in a SelectionEntityList once a SelectionModel wrapping it appears, which
 * may be at once or after a later list update.
 */
package com.pelmeria.android.model.entitylist;

import com.pelmeria.android.model.selection.SelectionModel;

public class AsyncEntitySelector<T> implements EntityListObserver<SelectionModel<T>> {

	private SelectionEntityList<T> _selectionEntityList;
	private T _entityToSelect;
	
	public AsyncEntitySelector(SelectionEntityList<T> selectionEntityList) {
		_selectionEntityList = selectionEntityList;
	}
	
	public void select(T entity) {
		_entityToSelect = entity;
		// Registering with notifyNow checks an already-ready list at once; otherwise the match
		// waits for the next update.
		_selectionEntityList.addObserver(this, true);
	}
	
	@Override
	public void onEntityListUpdated(EntityList<SelectionModel<T>> entityList) {
		if (_entityToSelect != null) {
			for (SelectionModel<T> model : entityList.getEntities()) {
				// Matches by reference identity, not equals; after the first match the pending
				// entity is cleared and the selector unregisters, so it selects at most once per
				// select call.
				if (model.getObject() == _entityToSelect) {
					model.setSelected(true);
					_entityToSelect = null;
					_selectionEntityList.removeObserver(this);
					break;
				}
			}
		}		
	}
}
