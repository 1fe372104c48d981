/*
 * Holds a group id and a mutable list of its elements; Groups.group fills that list by adding to
 * the list getElements returns.
 */
package com.pelmeria.android.model.group;

import java.util.ArrayList;
import java.util.List;

public class Group<K, E> {

	private K _id;
	private List<E> _elements;
	
	public Group(K id) {
		
		_id = id;
		_elements = new ArrayList<E>();
		
	}
	
	public K getId() {
		return _id;
	}
	
	public List<E> getElements() {
		
		return _elements;
		
	}
	
	public void setElements(List<E> elements) {
		
		_elements = elements;
		
	}
	
}
