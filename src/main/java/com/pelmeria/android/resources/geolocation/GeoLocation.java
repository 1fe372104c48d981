/*
 * Holds a Location together with the ViewPort around it as a Serializable value object, with both
 * fields marked for the SerializableField annotation. The class has no setters, so the fields come
 * from the two-argument constructor or stay null with the default one. equals and hashCode both
 * use the pair of fields and treat null as a value of its own.
 */
package com.pelmeria.android.resources.geolocation;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * A geolocation contains a <code>Location</code> and <code>ViewPort</code> for a specified coordinate.
 * 
 *
 */
public class GeoLocation implements Serializable {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Positions 0 and 1 set the order of the two fields under the SerializableField annotation, so
	 * keep them distinct if fields are added.
	 */
	@SerializableField(position=0, type=22)
	private Location _location;
	
	@SerializableField(position=1, type=22)
	private ViewPort _viewPort;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public GeoLocation() {
	}

	/**
	 * Constructor that takes a location and a viewport.
	 */
	public GeoLocation(Location location, ViewPort viewPort) {
		_location = location;
		_viewPort = viewPort;
	}

	/**
	 * @return the location
	 */
	public Location getLocation() {
		return _location;
	}
	
	/**
	 * @return the viewPort (part of the earth's surface)
	 */
	public ViewPort getViewPort() {
		return _viewPort;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Null fields add 0, which agrees with equals treating two nulls as equal. With both
		// fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_location == null) ? 0 : _location.hashCode());
		result = prime * result + ((_viewPort == null) ? 0 : _viewPort.hashCode());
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
		// Comparing exact classes rather than using instanceof means a subclass instance never
		// equals a GeoLocation, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		final GeoLocation other = (GeoLocation) obj;
		if (_location == null) {
			if (other._location != null)
				return false;
		} else if (!_location.equals(other._location))
			return false;
		if (_viewPort == null) {
			if (other._viewPort != null)
				return false;
		} else if (!_viewPort.equals(other._viewPort))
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
		// A null field prints as "null" through string concatenation instead of throwing.
		return "GeoLocation: location=" + _location + ", viewPort=" + _viewPort;
	}

}
