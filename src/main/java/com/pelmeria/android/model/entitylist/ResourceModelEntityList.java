/*
 * Feeds a MutableEntityList from ResourceModelObservables: each observable is unwrapped with
 * getUnsafeModel and the model is set, added or removed as an entity, so the parent's availability
 * tracking applies to it.
 */
package com.pelmeria.android.model.entitylist;

import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;

import java.util.ArrayList;
import java.util.List;

public class ResourceModelEntityList<T extends ResourceModel<?>> extends MutableEntityList<T> {
	
	public void setEntitiesObservables(
		List<? extends ResourceModelObservable<T, ?>> observables)
	{
		final List<T> models = new ArrayList<T>();
		for (ResourceModelObservable<T, ?> observable : observables) {
			final T model = observable.getUnsafeModel();
			models.add(model);
		}
		// Replaces the whole set at once; models already present keep their old order.
		setEntities(models);
	}
	
	public void addEntityObservable(ResourceModelObservable<T, ?> observable) {
		addEntity(observable.getUnsafeModel());
	}
	
	public synchronized void removeEntityObservable(ResourceModelObservable<T, ?> observable)
	{
		removeEntity(observable.getUnsafeModel());
	}

}
