package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * This class is intended for storing boolean values of parameter
 * in one tariff
 */
public class SingleBooleanValue extends BooleanValue {
	private static final long serialVersionUID = 20120220L;

	/**
	 * Serialization type 0 is the same boolean type used by MultiBooleanValue.
	 */
	@SerializableField(position=0, type=0)
	private boolean _value; // Value of the parameter

	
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
	public boolean getValue() {
		return _value;
	}
	

	/**
	 * Sets parameter value
	 * 
	 * @param value Parameter value
	 */
	public void setValue(boolean value) {
		// Unlike the multi-value classes, single values are mutable after they are deserialized.
		_value = value;
	}


	/**
	 * Returns parameter value
	 * 
	 * @return Parameter value
	 */
	@Override
	public boolean getValue(int tariffId) {
		// The tariff id is ignored; every tariff shares this one value.
		return _value;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 match Boolean.hashCode; true gives 31 + 1231 = 1262.
		result = prime * result + (_value ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a MultiBooleanValue never equals a SingleBooleanValue, even
		// one with the same default.
		if (getClass() != obj.getClass())
			return false;
		SingleBooleanValue other = (SingleBooleanValue) obj;
		if (_value != other._value)
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "SingleBooleanValue [value=" + _value + "]";
	}
}
