package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.IFXCloneable;

/**
 * Reference of a position or configuration slot that refers to no article. It has no fields, so
 * all empty references are equal.
 */
public class EmptyReference extends Reference implements IFXCloneable {

	/**
	 * Creates an empty reference.
	 */
	public EmptyReference() {
	}

	@Override
	public int hashCode() {
		// A constant, since every instance is equal to every other.
		return 31;
	}

	@Override
	public boolean equals(Object obj) {
		// Subclass instances are not equal, which keeps equals symmetric.
		return obj != null && getClass() == obj.getClass();
	}
}
