package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

/**
 * This class is intended for storing integer values of parameter
 * in multiple tariffs
 */
public class MultiIntValue extends IntValue {
	private static final long serialVersionUID = 20120220L;

	@SerializableField(position=0, type=6)
	private int _default; // Default value, used when no value is defined for required tariff id
	
	/**
	 * Entries are written with their length first; for a repeated tariff id only the first entry
	 * is used.
	 */
	@SerializableField(lengthType = 0, position=1, type=23)
	private MultiIntValueEntry[] _values;  // Multiple values associated with tariff ids

	
	/**
	 * Returns default value of parameter.
	 * 
	 * @return Default value of parameter
	 */
	public int getDefault() {
		return _default;
	}

	
	/**
	 * Returns multiple values associated with different tariff ids.
	 * 
	 * @return Array of multi-parameter values objects.
	 */
	public MultiIntValueEntry[] getValues() {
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
	public int getValue(int tariffId) {
		// Starts from the default, so an empty array or an unmatched id gives the default.
		int result = _default;
		// Throws NullPointerException if the values array is null.
		for (MultiIntValueEntry tmp : _values) {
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
		// An int field is added as is; overflow wraps silently, which is harmless for a hash.
		result = prime * result + _default;
		// Arrays.hashCode depends on order, in line with Arrays.equals.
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
		MultiIntValue other = (MultiIntValue) obj;
		if (_default != other._default)
			return false;
		if (!Arrays.equals(_values, other._values))
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "MultiIntValue [default=" + _default + ", values="
				+ Arrays.toString(_values) + "]";
	}	
}
