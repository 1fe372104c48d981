package com.pelmeria.android.resources.common;

/**
 * This interface defines basic functionality for all 'value' classes 
 */
public interface GenericValue {
	/**
	 * Indicates that data is stored as single value
	 */
	public static final int TYPE_SINGLE = 0;

	/**
	 * Indicates that data is stored as multiple values. This type of data includes
	 * array of values and default value.
	 */
	public static final int TYPE_MULTI = 1;
	
	/**
	 * Returns type of value
	 * 
	 * @return Value type as defined in interface as fields
	 */
	public int getType();
}
