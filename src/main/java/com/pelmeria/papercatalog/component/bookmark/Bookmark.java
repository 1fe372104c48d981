/*
 * Holds a bookmark's index and name, storing an empty name as null so readers need only check for
 * null.
 */
package com.pelmeria.papercatalog.component.bookmark;

public class Bookmark {
	private String _name;
	private int _index;

	public Bookmark(int index, String name) {
		_index = index;
		if (name != null && name.length() == 0) {
			_name = null;
		} else {
			_name = name;
		}
	}

	public int getIndex() {
		return _index;
	}

	public String getName() {
		return _name;
	}
}
