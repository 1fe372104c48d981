/*
 * Flattens another EntityList into grouped order: on each source update it groups the entities
 * with the Grouper, concatenates the groups' elements and sets that as its own entities, keeping
 * the groups for lookup. Without a grouper the source entities pass through unchanged.
 * updateEntities regroups after filtering and sorting and always reports a change, so every update
 * notifies observers once the list is ready.
 */
package com.pelmeria.android.model.entitylist;

import com.pelmeria.android.model.group.Group;
import com.pelmeria.android.model.group.Grouper;
import com.pelmeria.android.model.group.Groups;

import java.util.ArrayList;
import java.util.List;

public class GroupedEntityList<K extends Comparable<K>, T> extends EntityList<T> {

	private static final boolean LOG_DEBUG = false;
	
	private Grouper<K, T> _grouper;	
	private List<Group<K, T>> _groups;
	
	public GroupedEntityList(EntityList<T> entityList) {
		super(entityList);
	}
	
	public GroupedEntityList(EntityList<T> entityList, Grouper<K, T> grouper) {
		// The grouper is set before subscribing so the first source notification is already
		// grouped.
		setGrouper(grouper);
		setEntityList(entityList);
	}
	
	public void setGrouper(Grouper<K, T> grouper) {
		_grouper = grouper;
		updateEntitiesAndNotify();
	}
	
	public List<Group<K, T>> getGroups() {
		// Null until a grouper has been applied to some entities.
		return _groups;
	}
	
	public Group<K, T> getGroup(K groupId) {
		Group<K, T> ret = null;
		for (Group<K, T> group : _groups) {
			// Linear search by equals on the group id; returns null when no group matches.
			if (groupId.equals(group.getId())) {
				ret = group;
				break;
			}
		}
		return ret;
	}
	
	@Override
	public void onEntityListUpdated(EntityList<T> entityList) {
		List<T> entities = entityList.getEntities();
		List<T> groupedEntities = new ArrayList<T>();
		if (_grouper != null) {
			_groups = Groups.group(entities, _grouper);
			for (Group<K, T> group : _groups) {
				for (T entity : group.getElements()) {
					groupedEntities.add(entity);
				}
			}
		}
		else {
			groupedEntities = entities;
		}
		setEntities(groupedEntities);
	}

	@Override
	protected boolean updateEntities(boolean entitiesChanged) {
		super.updateEntities(entitiesChanged);
		final List<T> entities = getEntities();
		if (_grouper != null) {
			// Regroups the filtered and sorted result so the groups match getEntities.
			_groups = Groups.group(entities, _grouper);
		}			
		// Always true, so the base class notifies on every update even when the result is
		// unchanged.
		return true;
	}
}
