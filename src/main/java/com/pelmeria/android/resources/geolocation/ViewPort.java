package com.pelmeria.android.resources.geolocation;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * The bounding box of the viewport, indicated by the southwest and northeast corners of the box.
 * 
 *
 */
public class ViewPort implements Serializable  {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Southwest is serialized first at position 0 and northeast second, unlike the field order
	 * used in equals and hashCode.
	 */
	@SerializableField(position=0, type=22)
	private Location _southwest;

	@SerializableField(position=1, type=22)
	private Location _northeast;

	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public ViewPort() {
	}
	
	/**
	 * Gets the southwest location
	 * @return southwest point of the viewport
	 */
	public Location getSouthwest() {
		return _southwest;
	}
	
	/**
	 * Gets the northeast location
	 * @return northeast point of the viewport
	 */
	public Location getNortheast() {
		return _northeast;
	}


	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Northeast is hashed before southwest; null corners hash to 0, which is consistent with
		// equals.
		result = prime * result + ((_northeast == null) ? 0 : _northeast.hashCode());
		result = prime * result + ((_southwest == null) ? 0 : _southwest.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so subclasses never compare equal.
		if (getClass() != obj.getClass())
			return false;
		final ViewPort other = (ViewPort) obj;
		// Each corner must be equal, or both null, for the viewports to be equal.
		if (_northeast == null) {
			if (other._northeast != null)
				return false;
		} else if (!_northeast.equals(other._northeast))
			return false;
		if (_southwest == null) {
			if (other._southwest != null)
				return false;
		} else if (!_southwest.equals(other._southwest))
			return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Null corners print as "null" inside the parentheses.
		return "southwest (" + _southwest + ") and northeast (" + _northeast + ")";
	}
}
