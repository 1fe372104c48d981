/*
 * Keeps an ordered set of entities and publishes only those that are available, reacting to each
 * entity's ResourceModel state changes. Entities are tracked by a stable reference: a
 * ResourceModel's state-change observable, or otherwise the object itself. Adding an entity
 * subscribes to its state; onStateChanged moves its reference between the available and
 * unavailable sets and republishes. setAvailableEntities passes the available entities, in
 * insertion order, to the base list, by default only once every entity has reported a state;
 * setNotifyWhenIncomplete(true) drops that wait.
 */
package com.pelmeria.android.model.entitylist;

import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelStateChangeListener;
import com.pelmeria.android.ifxcore.model.ResourceModelStateChangeObservable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MutableEntityList<T> extends EntityList<T>
	implements ResourceModelStateChangeListener
{

	private static final boolean LOG_DEBUG = false;
	
	/**
	 * Stable references in insertion order; the add methods reject duplicates.
	 */
	private List<Object> _entityRefs = new ArrayList<Object>();
	/**
	 * A reference is in at most one of these two sets; one missing from both has not reported a
	 * state yet, which makes the list incomplete.
	 */
	private Set<Object> _availableEntityRefs = new HashSet<Object>();
	private Set<Object> _unavailableEntityRefs = new HashSet<Object>();
	/**
	 * True during setEntities so the individual removes and adds do not each republish.
	 */
	private boolean _batchUpdate;
	private boolean _notifyWhenIncomplete;
	
	public MutableEntityList(List<T> entities) {
		this();
		setEntities(entities);
	}
	
	public MutableEntityList() {
	}
	
	@Override
	public synchronized void setEntities(final List<T> entities) {
		boolean changed = false;
		_batchUpdate = true;
		
		// Membership is compared by stable reference, the same identity used in _entityRefs.
		Set<Object> stableRefs = new HashSet<Object>();
		for (T entity : entities) {
			stableRefs.add(getStableReference(entity));
		}
		
		// Removals are collected first so _entityRefs is not modified while it is iterated.
		List<T> removedEntities = new ArrayList<T>();
		for (Object ref : _entityRefs) {
			if (!stableRefs.contains(ref)) {
				removedEntities.add(getEntity(ref));
			}
		}
		
		
		for (T entity : removedEntities) {
			changed |= doRemoveEntity(entity);
		}
		
		// Entities already present keep their old position and only new ones are appended, so the
		// result is not reordered to match the given list.
		for (T entity : entities) {
			changed |= doAddEntity(entity);
		}
		
		// for the case of an empty list.  once it is ready, it should be notified
		if (entities.isEmpty() && !isReady()) {
			changed = true;
		}
		
		_batchUpdate = false;
		if (changed) {
			// Republishes once for the whole batch, after _batchUpdate is cleared.
			setAvailableEntities();
		}
	}
	
	public synchronized boolean isComplete() {
		int availableCount = _availableEntityRefs.size();
		int unavailableCount = _unavailableEntityRefs.size();
		int totalCount = _entityRefs.size();
		// E.g. 3 tracked entities with 1 available and 1 unavailable give 2 != 3, so the list is
		// incomplete until the third reports a state.
		return ((availableCount + unavailableCount) == totalCount);
	}
	
	public void setNotifyWhenIncomplete(boolean value) {
		_notifyWhenIncomplete = value;
	}
	
	public synchronized void addEntity(T entity) {
		boolean changed = doAddEntity(entity);
		if (changed) {
			setAvailableEntities();
		}
	}
	
	public synchronized void addEntity(int location, T entity) {
		boolean changed = doAddEntity(location, entity);
		if (changed) {
			setAvailableEntities();
		}
	}
	
	private synchronized boolean doAddEntity(int location, T entity) {
		boolean ret = false;
		Object ref = getStableReference(entity);
		if (!_entityRefs.contains(ref)) {
			// Inserts at the given index; an entity already present stays where it is and the call
			// changes nothing.
			_entityRefs.add(location, ref);
			addEntityObserver(entity);
			ret = true;
		}

		return ret;
	}
	
	public synchronized void removeEntity(T entity) {
		boolean changed = doRemoveEntity(entity);
		if (changed) {
			setAvailableEntities();
		}
	}
	
	private synchronized boolean doAddEntity(T entity) {
		boolean ret = false;
		Object ref = getStableReference(entity);
		if (!_entityRefs.contains(ref)) {
			_entityRefs.add(ref);
			addEntityObserver(entity);
			ret = true;
		}

		return ret;
	}
	
	private synchronized boolean doRemoveEntity(T entity) {
		boolean ret = false;
		Object ref = getStableReference(entity);		
		// ret reports whether the published list needs rebuilding: removing an available entity
		// changes it, removing an unavailable one does not.
		if (_entityRefs.remove(ref)) {			
			removeEntityObserver(entity);
			if (_availableEntityRefs.remove(ref)) {
				ret = true;
			}
			else if (!_unavailableEntityRefs.remove(ref)) {
				// no previous state recorded: the list counts as changed
				// (unless notifying when incomplete) if it is now complete
				if (!_notifyWhenIncomplete && isComplete()) {
					ret = true;
				}
			}	
		}
				
		return ret;
	}

	@Override
	public synchronized void onStateChanged(ResourceModel<?> model, ResourceModelState newState) {
		ResourceModelStateChangeObservable ref = 
				model.getStateChangeObservable();
		
		if (newState.isAvailable()) {
			
			// The state-change observable identifies the entity, matching what getStableReference
			// returns.
			if (!_availableEntityRefs.contains(ref)) {
				_availableEntityRefs.add(ref);
			}
			_unavailableEntityRefs.remove(ref);
			
			// Republishes on every available notification, even if the entity was already
			// available.
			setAvailableEntities();
		}
		else if (newState.isUnavailable()) {
			
			// Repeated unavailable notifications are ignored so they do not republish.
			if (!_unavailableEntityRefs.contains(ref)) {
				_unavailableEntityRefs.add(ref);							
			
				_availableEntityRefs.remove(ref);
				
				setAvailableEntities();
			}
		}
	}
	
	protected void addEntityObserver(T entity) {
		if (entity instanceof ResourceModel) {
			@SuppressWarnings("unchecked")
			final ResourceModel<?> model = (ResourceModel<?>) entity;
			model.addStateChangeListener(this, true);
		}
	}
	
	protected void removeEntityObserver(T entity) {
		if (entity instanceof ResourceModel) {
			@SuppressWarnings("unchecked")
			final ResourceModel<?> model = (ResourceModel<?>) entity;
			model.removeStateChangeListener(this);
		}
	}

	protected void setAvailableEntities() {
		// Nothing is published during a batch or, unless notifyWhenIncomplete is set, while any
		// entity has not yet reported a state.
		if (!_batchUpdate && (_notifyWhenIncomplete || isComplete())) {
			final List<T> entities = new ArrayList<T>();
			// Walks _entityRefs rather than the available set so the published list keeps
			// insertion order.
			for (Object ref : _entityRefs) {
				if (_availableEntityRefs.contains(ref)) {
					final T entity = getEntity(ref);
					entities.add(entity);
				}
			}
			// Calls the base setEntities directly, bypassing this class's override, which would
			// treat the available subset as the full entity set.
			super.setEntities(entities);
		}
	}
	
	@SuppressWarnings("unchecked")
	protected Object getStableReference(T o) {
		// Entities that are not ResourceModels are their own reference and, never reporting a
		// state, are never counted as available.
		return (o instanceof ResourceModel ?
				((ResourceModel<?>) o).getStateChangeObservable() : o);
	}
	
	@SuppressWarnings("unchecked")
	protected T getEntity(Object o) {
		// Inverse of getStableReference: maps an observable back to its model and returns any
		// other object as is.
		return (T) (o instanceof ResourceModelStateChangeObservable ?
				((ResourceModelStateChangeObservable) o).getModel() : o);
	}
}
