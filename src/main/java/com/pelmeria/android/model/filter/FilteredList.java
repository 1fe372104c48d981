/*
 * Keeps a source list plus a filtered copy that is rebuilt whenever the items or the filter
 * change, and getItems returns that filtered copy.
 */
package com.pelmeria.android.model.filter;

import java.util.ArrayList;
import java.util.List;

public class FilteredList<T> {

	private List<T> _items;
	private List<T> _filteredItems;
	private Filter<T> _filter;
	
	public FilteredList(List<T> items) {
		setItems(items);
	}
	
	/**
	 * Leaves the filtered copy null until setItems or setFilter runs, so getItems returns null
	 * right after this constructor.
	 */
	public  FilteredList() {
		_items = new ArrayList<T>();
	}
	
	public void setFilter(Filter<T> filter) {
		
		_filter = filter;
		applyFilter();
		
	}
	
	public List<T> getItems() {
		
		return _filteredItems;
		
	}
	
	public void setItems(List<T> items) {
		
		if (items == null)
			throw new IllegalArgumentException("items must not be null");

		_items = items;
		applyFilter();
		
	}
	
	private void applyFilter() {
		
		List<T> filteredItems = new ArrayList<T>();
		for (T item : _items) {
			if (_filter == null || _filter.matches(item)) {
				filteredItems.add(item);
			}
		}
		_filteredItems = filteredItems;
		
	}
	
}
