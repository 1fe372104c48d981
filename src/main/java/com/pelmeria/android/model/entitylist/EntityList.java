/*
 * Derives a list from a source, optionally filters and sorts it, and notifies observers when the
 * result changes. Entities arrive either directly through setEntities or by observing another
 * EntityList through setEntityList, whose updates feed back into setEntities. Every change to
 * entities, comparator or filter runs updateEntitiesAndNotify, which rebuilds the filtered and
 * sorted copy and notifies synchronously if it differs. Until entities are first set, getEntities
 * returns an empty list and isReady is false, so no observer is notified.
 */
package com.pelmeria.android.model.entitylist;

import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.filter.Filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntityList<T> implements EntityListObserver<T> {

	private static final boolean LOG_DEBUG = false;
	
	private EntityList<T> _entityList;
	private List<T> _entities;
	/**
	 * Null until the first non-null entities are set; isReady depends on this.
	 */
	private List<T> _filteredAndSortedEntities;
	private Comparator<T> _comparator;
	private Filter<T> _filter;
	private Observable<EntityListObserver<T>> _observers;
	
	// default constructor (for extending class)
	public EntityList() {
		init();
	}
	
	public EntityList(EntityList<T> entityList) {
		init();
		setEntityList(entityList);
	}
	
	public EntityList(List<T> entities) {
		init();
		setEntities(entities);
	}
	
	public EntityList(T... entities) {
		init();
		setEntities(Arrays.asList(entities));		
	}
	
	private void init() {
		// The notifier passes this list to every observer; the what and message arguments are
		// ignored.
		_observers = new Observable<EntityListObserver<T>>(
				new Observable.Notifier<EntityListObserver<T>>() {
					public void notifyObserver(EntityListObserver<T>
						observer, int what, Object message)
					{
						observer.onEntityListUpdated(
							EntityList.this);
					}
				});
	}
	
	protected void setEntityList(EntityList<T> entityList) {
		_entityList = entityList;
		// With notifyNow, the source's current entities are pulled in at once if the source is
		// ready.
		_entityList.addObserver(this, true);
	}
	
	public List<T> getEntities() {
		return (_filteredAndSortedEntities != null ?
				_filteredAndSortedEntities : Collections.<T>emptyList());
	}
	
	protected void setEntities(List<T> entities) {
		_entities = entities;
		// Passing true forces a notification even when the filtered and sorted result equals the
		// previous one.
		updateEntitiesAndNotify(true);
	}
	
	public void setComparator(Comparator<T> comparator) {
		_comparator = comparator;
		updateEntitiesAndNotify(false);
	}
	
	public void setFilter(Filter<T> filter) {
		_filter = filter;
		updateEntitiesAndNotify(false);
	}

	@Override
	public void onEntityListUpdated(EntityList<T> entityList) {
		setEntities(entityList.getEntities());
	}
	
	public void addObserver(EntityListObserver<T> observer, boolean notifyNow) {
		_observers.addObserver(observer);
		// A new observer is called back at once only when the list already holds a result.
		if (notifyNow && isReady()) {
			observer.onEntityListUpdated(this);
		}
	}
	
	public void removeObserver(EntityListObserver<T> observer) {
		_observers.removeObserver(observer);
	}
	
	protected void postNotifyObservers() {
		_observers.postNotifyObservers(0);
	}
	
	protected void notifyObservers() {
		_observers.notifyObservers(0);
	}
	
	protected boolean isReady() {
		return (_filteredAndSortedEntities != null);
	}
	
	private void updateEntitiesAndNotify(boolean entitiesChanged) {
		// Before any entities are set, filter or comparator changes are only stored.
		if (_entities != null) {
			boolean changed = updateEntities(entitiesChanged);
			if (changed && isReady()) {
				notifyObservers();
			}
		}
	}
	
	protected void updateEntitiesAndNotify() {
		updateEntitiesAndNotify(false);
	}
	
	protected boolean updateEntities(boolean entitiesChanged) {
		// Works on a copy so the caller's list is never sorted in place; e.g. source [3,1,2] with
		// a natural comparator gives [1,2,3] while _entities stays [3,1,2].
		List<T> tmpEntities = new ArrayList<T>(_entities);
		if (_filter != null) {
			tmpEntities = Filters.filter(tmpEntities, _filter);
		}
		if (_comparator != null) {
			Collections.sort(tmpEntities, _comparator);
		}
		boolean entitiesUpdated;
		// List equality compares elements in order, so a reorder from a new comparator counts as a
		// change, while an identical result suppresses the notification.
		if (entitiesChanged || !tmpEntities.equals(_filteredAndSortedEntities)) {
			_filteredAndSortedEntities = tmpEntities;
			entitiesUpdated = true;
		}
		else {
			entitiesUpdated = false;
		}
		return entitiesUpdated;
	}	
}
