/*
 * Holds a latitude and a longitude as doubles, serialized at positions 0 and 1, and is mutable
 * through its setters. Equality compares the raw bit patterns of both values, and the hash mixes
 * the same bits, so the two always agree.
 */
package com.pelmeria.android.resources.geolocation;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * A point on the earth's surface, given by latitude and longitude in degrees.
 */
public class Location implements Serializable {
	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;

	@SerializableField(position=0, type=12)
	private double _latitude;

	@SerializableField(position=1, type=12)
	private double _longitude;

	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	/**
	 * Default constructor
	 */
	public Location() {
	}

	public double getLatitude() {
		return _latitude;
	}

	public void setLatitude(double latitude) {
		_latitude = latitude;
	}

	public double getLongitude() {
		return _longitude;
	}

	public void setLongitude(double longitude) {
		_longitude = longitude;
	}

	@Override
	public int hashCode() {
		// Combines the bit patterns as latitude times 31 plus longitude in a long, letting
		// overflow wrap, then folds the upper 32 bits into the lower as Double.hashCode does for a
		// single value.
		long bits = Double.doubleToLongBits(_latitude) * 31 + Double.doubleToLongBits(_longitude);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		final Location other = (Location) obj;
		// Comparing bits rather than using == makes NaN equal to NaN and 0.0 unequal to -0.0,
		// which matches hashCode.
		return Double.doubleToLongBits(_latitude) == Double.doubleToLongBits(other._latitude)
				&& Double.doubleToLongBits(_longitude) == Double.doubleToLongBits(other._longitude);
	}

	@Override
	public String toString() {
		return "Location: latitude=" + _latitude + ", longitude=" + _longitude;
	}
}
