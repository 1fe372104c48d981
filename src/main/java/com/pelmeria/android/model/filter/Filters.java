/*
 * Static helper that copies the items the filter matches into a new list; a null filter keeps
 * every item, and a null list throws.
 */
package com.pelmeria.android.model.filter;

import java.util.ArrayList;
import java.util.List;

public class Filters {

	public static <T> List<T> filter(List<T> items, Filter<T> filter) {
		
		if (items == null)
			throw new IllegalArgumentException("items must not be null");
		
		List<T> filteredItems = new ArrayList<T>();
		for (T item : items) {
			if (filter == null || filter.matches(item)) {
				filteredItems.add(item);
			}
		}
		return filteredItems;
		
	}
	
}
