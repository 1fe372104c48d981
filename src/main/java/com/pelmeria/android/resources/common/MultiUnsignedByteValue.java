package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

/**
 * This class is intended for storing short(unsigned byte) values of parameter
 * in multiple tariffs
 */
public class MultiUnsignedByteValue extends UnsignedByteValue {
	private static final long serialVersionUID = 20120220L;

	/**
	 * Type 2 is kept apart from the plain short type 3; the value is stored in a short so that
	 * unsigned byte values up to 255 fit.
	 */
	@SerializableField(position=0, type=2)
	private short 				 		_default; // Default value, used when no value is defined for required tariff id
	
	/**
	 * Entries are written with their length first; for a repeated tariff id only the first entry
	 * is used.
	 */
	@SerializableField(lengthType = 0, position=1, type=23)
	private MultiUnsignedByteValueEntry[] _values;  // Multiple values associated with tariff ids

	
	/**
	 * Returns default value of parameter.
	 * 
	 * @return Default value of parameter
	 */
	public short getDefault() {
		return _default;
	}

	
	/**
	 * Returns multiple values associated with different tariff ids.
	 * 
	 * @return Array of multi-parameter values objects.
	 */
	public MultiUnsignedByteValueEntry[] getValues() {
		return _values;
	}

	/**
	 * Returns value of parameter for specified tariff id 
	 * 
	 * @param tariffId 
	 * 	Tariff id of tariff for which value should be extracted. 
	 * 
	 * @return Value of parameter for specified tariff id 
	 */
	public short getValue(int tariffId) {
		// Starts from the default, so an empty array or an unmatched id gives the default.
		short result = _default;
		// Throws NullPointerException if the values array is null.
		for (MultiUnsignedByteValueEntry tmp : _values) {
			// The tariff id is matched against the entry's warehouse id; the first match wins.
			if (tmp.getWarehouseId() == tariffId) {
				result = tmp.getValue();
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns type of value. This method always returns {@link GenericValue#TYPE_MULTI}
	 */
	@Override
	public int getType() {
		return GenericValue.TYPE_MULTI;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The short is widened to int before it is mixed in.
		result = prime * result + _default;
		result = prime * result + Arrays.hashCode(_values);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		MultiUnsignedByteValue other = (MultiUnsignedByteValue) obj;
		if (_default != other._default)
			return false;
		if (!Arrays.equals(_values, other._values))
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "MultiUnsignedByteValue [default=" + _default + ", values="
				+ Arrays.toString(_values) + "]";
	}	
}
