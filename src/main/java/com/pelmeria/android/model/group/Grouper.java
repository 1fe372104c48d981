/*
 * Maps an element to the comparable id of the group it belongs to.
 */
package com.pelmeria.android.model.group;

public interface Grouper<K extends Comparable<K>, E> {

	public K getGroupId(E element);
	
}
