package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * This class is intended for storing string values of parameter
 * in multiple tariffs and specifies one value for one tariff id
 */
public class MultiStringValueEntry implements Serializable {
	/**
	 * Changing this makes entries serialized earlier with Java serialization unreadable.
	 */
	private static final long serialVersionUID = 20120220L;

	/**
	 * This warehouse id is the key compared against the tariff id in MultiStringValue.getValue.
	 */
	@SerializableField(position=0, type=6)
	private int 	 _warehouseId; // id of warehouse associated with item value

	/**
	 * Carries lengthType 1, like the default string of MultiStringValue.
	 */
	@SerializableField(lengthType = 1, position=1, type=13)
	private String _value;  // Value of the parameter for define


	/**
	 * Returns parameter value for defined tariff
	 * 
	 * @return Parameter value for defined tariff
	 */
	public String getValue() {
		return _value;
	}


	/**
	 * Returns tariff ID associated with parameter value
	 * 
	 * @return Tariff ID associated with parameter value
	 */
	public int getWarehouseId() {
		return _warehouseId;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null value counts as 0, so two entries that equals treats as alike also hash alike.
		// For a null value and warehouse id 5: 31 * 1 + 0 = 31, then 31 * 31 + 5 = 966.
		result = prime * result + ((_value == null) ? 0 : _value.hashCode());
		result = prime * result + _warehouseId;
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MultiStringValueEntry other = (MultiStringValueEntry) obj;
		if (_value == null) {
			if (other._value != null)
				return false;
		} else if (!_value.equals(other._value))
			return false;
		// Equality needs both the value and the warehouse id to match, the same fields that
		// hashCode uses.
		if (_warehouseId != other._warehouseId)
			return false;
		return true;
	}


	@Override
	public String toString() {
		// For example "[warehouseId=3, value=abc]".
		StringBuilder builder = new StringBuilder();
		builder.append("[warehouseId=");
		builder.append(_warehouseId);
		builder.append(", value=");
		builder.append(_value);
		builder.append("]");
		return builder.toString();
	}
}
