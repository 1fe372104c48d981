package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * This class is intended for storing integer values of parameter
 * in one tariff
 */
public class SingleIntValue extends IntValue {
	private static final long serialVersionUID = 20120220L;

	/**
	 * Serialization type 6 is the same int type used for warehouse ids and MultiIntValue.
	 */
	@SerializableField(position=0, type=6)
	private int _value; // Value of the parameter

	
	/**
	 * Returns type of value. This method always returns {@link GenericValue#TYPE_SINGLE}
	 */
	@Override
	public int getType() {
		return GenericValue.TYPE_SINGLE;
	}

	
	/**
	 * Returns parameter value
	 * 
	 * @return Parameter value
	 */
	public int getValue() {
		return _value;
	}
	

	/**
	 * Sets parameter value
	 * 
	 * @param value Parameter value
	 */
	public void setValue(int value) {
		// Unlike the multi-value classes, single values are mutable after they are deserialized.
		_value = value;
	}
	

	/**
	 * Returns parameter value
	 * 
	 * @return Parameter value
	 */
	@Override
	public int getValue(int tariffId) {
		// The tariff id is ignored; every tariff shares this one value.
		return _value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: value 7 gives 31 + 7 = 38.
		result = prime * result + _value;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a MultiIntValue never equals a SingleIntValue.
		if (getClass() != obj.getClass())
			return false;
		SingleIntValue other = (SingleIntValue) obj;
		if (_value != other._value)
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "SingleIntValue [value=" + _value + "]";
	}
}
