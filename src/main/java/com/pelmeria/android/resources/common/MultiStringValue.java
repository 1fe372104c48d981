package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

/**
 * This class is intended for storing string values of parameter
 * in multiple tariffs
 */
public class MultiStringValue extends StringValue {
	private static final long serialVersionUID = 20120220L;

	/**
	 * Unlike the other defaults, this string carries lengthType 1 for its own length.
	 */
	@SerializableField(lengthType = 1, position=0, type=13)
	private String 					_default; // Default value, used when no value is defined for required tariff id
	
	/**
	 * Entries are written with their length first; for a repeated tariff id only the first entry
	 * is used.
	 */
	@SerializableField(lengthType = 0, position=1, type=23)
	private MultiStringValueEntry[] _values;  // Multiple values associated with tariff ids

	
	/**
	 * Returns default value of parameter.
	 * 
	 * @return Default value of parameter
	 */
	public String getDefault() {
		return _default;
	}

	
	/**
	 * Returns multiple values associated with different tariff ids.
	 * 
	 * @return Array of multi-parameter values objects.
	 */
	public MultiStringValueEntry[] getValues() {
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
	public String getValue(int tariffId) {
		// Starts from the default, so an empty array or an unmatched id gives the default, which
		// may be null.
		String result = _default;
		// Throws NullPointerException if the values array is null.
		for (MultiStringValueEntry tmp : _values) {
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
		// A null default hashes as 0, matching equals, which treats two null defaults as equal.
		result = prime * result + ((_default == null) ? 0 : _default.hashCode());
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
		MultiStringValue other = (MultiStringValue) obj;
		// A null default on both sides counts as equal; a null on only one side does not.
		if (_default == null) {
			if (other._default != null)
				return false;
		} else if (!_default.equals(other._default))
			return false;
		// Relies on MultiStringValueEntry.equals to compare each entry in order.
		if (!Arrays.equals(_values, other._values))
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "MultiStringValue [default=" + _default + ", values="
				+ Arrays.toString(_values) + "]";
	}
}
