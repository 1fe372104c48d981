package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

/**
 * This class is intended for storing boolean values of parameter
 * in multiple tariffs
 */
public class MultiBooleanValue extends BooleanValue {
	private static final long serialVersionUID = 20120220L;

	@SerializableField(position=0, type=0)
	private boolean 				 _default; // Default value, used when no value is defined for required tariff id
	
	/**
	 * Entries are written with their length first; equal tariff ids are allowed, but lookup uses
	 * only the first.
	 */
	@SerializableField(lengthType = 0, position=1, type=23)
	private MultiBooleanValueEntry[] _values;  // Multiple values associated with tariff ids

	
	/**
	 * Returns default value of parameter.
	 * 
	 * @return Default value of parameter
	 */
	public boolean getDefault() {
		return _default;
	}

	
	/**
	 * Returns multiple values associated with different tariff ids.
	 * 
	 * @return Array of multi-parameter values objects.
	 */
	public MultiBooleanValueEntry[] getValues() {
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
	public boolean getValue(int tariffId) {
		// Starts from the default, so an empty array or an unmatched id gives the default.
		boolean result = _default;
		// Throws NullPointerException if the values array is null.
		for (MultiBooleanValueEntry tmp : _values) {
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
		// 1231 and 1237 are the hash codes Boolean gives true and false, so the two states hash
		// differently.
		result = prime * result + (_default ? 1231 : 1237);
		// Arrays.hashCode depends on entry order, matching Arrays.equals, which also compares in
		// order.
		result = prime * result + Arrays.hashCode(_values);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes keeps a subclass from equalling this class, so equals stays
		// symmetric.
		if (getClass() != obj.getClass())
			return false;
		MultiBooleanValue other = (MultiBooleanValue) obj;
		if (_default != other._default)
			return false;
		if (!Arrays.equals(_values, other._values))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MultiBooleanValue [default=" + _default + ", values="
				+ Arrays.toString(_values) + "]";
	}
}
