package com.pelmeria.android.resources.attribute;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.geolocation.GeoLocation;

/**
 * Stores information about address
 */
public class AddressAttribute extends Attribute {
	private static final long serialVersionUID = 1L;

	/**
	 * Lines are serialized as an array of strings, with its length written before the elements as
	 * lengthType 0 sets it.
	 */
	@SerializableField(lengthType = 0, position=0, type=19)
	private String[]    _lines;
	
	/**
	 * Optional, so an address may arrive without a location; getGeoLocation then returns null.
	 */
	@SerializableField(optional = true, position=1, type=22)
	private GeoLocation _geoLocation;

	
	/**
	 * Returns lines of address
	 * 
	 * @return Array of strings containing lines of address
	 */
	public String[] getLines() {
		return _lines;
	}

	/**
	 * Returns geographic location of address. Returns <code>null</code> if location is not set.
	 * 
	 * @return GeoLocation object representing geographic location of address
	 * 
	 * @see com.pelmeria.android.resources.geolocation.GeoLocation
	 */
	public GeoLocation getGeoLocation() {
		return _geoLocation;
	}
	

	/**
	 * Returns type of attribute. This method will always return {@link Attribute#ADDRESS}
	 */
	@Override
	public int getType() {
		return Attribute.ADDRESS;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Throws NullPointerException if the lines array or any one of its lines is null.
		sb.append("AddressAttribute: " + super.toString() + ", lines=");
		for (int i = 0; i < _lines.length; i++) {
			sb.append(_lines[i].toString());
			// The separator goes only between lines, so two lines give "a, b" with no trailing
			// comma.
			if (i < (_lines.length - 1)) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}
}
