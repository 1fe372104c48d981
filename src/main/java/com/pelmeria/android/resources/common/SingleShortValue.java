package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * This class is intended for storing short values of parameter
 * in one tariff
 */
public class SingleShortValue extends ShortValue {
	private static final long serialVersionUID = 20120220L;

	/**
	 * Serialization type 3 is the same short type used by MultiShortValue.
	 */
	@SerializableField(position=0, type=3)
	private short _value; // Value of the parameter

	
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
	public short getValue() {
		return _value;
	}
	

	/**
	 * Sets parameter value
	 * 
	 * @param value Parameter value
	 */
	public void setValue(short value) {
		// Unlike the multi-value classes, single values are mutable after they are deserialized.
		_value = value;
	}
	

	/**
	 * Returns parameter value
	 * 
	 * @return Parameter value
	 */
	@Override
	public short getValue(int tariffId) {
		// The tariff id is ignored; every tariff shares this one value.
		return _value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The short is widened to int; -1 gives 31 - 1 = 30.
		result = prime * result + _value;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a MultiShortValue never equals a SingleShortValue.
		if (getClass() != obj.getClass())
			return false;
		SingleShortValue other = (SingleShortValue) obj;
		if (_value != other._value)
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "SingleShortValue [value=" + _value + "]";
	}
}
