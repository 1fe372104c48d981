/*
 * Buckets elements by the id a Grouper gives, then returns the groups sorted by id; each group's
 * elements keep their input order.
 */
package com.pelmeria.android.model.group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Groups {

	public static <K extends Comparable<K>, E> List<Group<K, E>> group(Collection<E> elements, Grouper<K, E> grouper) {
			
		// Construct map of groups.
		
		Map<K, Group<K, E>> groupMap = new LinkedHashMap<K, Group<K, E>>();
		for (E element : elements) {
			K id = grouper.getGroupId(element);
			if (id == null) {
				// Null ids are rejected because the comparator below calls compareTo on each id.
				throw new RuntimeException("Group id must not be null for element: " + element);
			}
			Group<K, E> group = groupMap.get(id);
			if (group == null) {
				group = new Group<K, E>(id);
				groupMap.put(id, group);
			}
			group.getElements().add(element);
		}
		
		// Sort group list.
		
		List<Group<K, E>> groupList = new ArrayList<Group<K, E>>(groupMap.values());
		// Collections.sort is stable, so groups whose ids compare as equal keep the
		// first-appearance order held by the LinkedHashMap.
		Collections.sort(groupList, new Comparator<Group<K, E>>() {
			public int compare(Group<K, E> g1, Group<K, E> g2) {
				K id1 = g1.getId();
				K id2 = g2.getId();
				return id1.compareTo(id2);
			}
		});
		
		return groupList;
		
	}
	
}
