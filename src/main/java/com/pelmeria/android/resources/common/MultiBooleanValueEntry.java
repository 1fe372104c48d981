package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * This class is intended for storing boolean values of parameter
 * in multiple tariffs and specifies one value for one tariff id
 */
public class MultiBooleanValueEntry implements Serializable {
	private static final long serialVersionUID = 20120220L;

	/**
	 * This warehouse id is the key compared against the tariff id in MultiBooleanValue.getValue.
	 */
	@SerializableField(position=0, type=6)
	private int 	 _warehouseId; // id of warehouse associated with item value
	
	@SerializableField(position=1, type=0)
	private boolean _value;  // Value of the parameter for define

	
	/**
	 * Returns parameter value for defined tariff
	 * 
	 * @return Parameter value for defined tariff
	 */
	public boolean getValue() {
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
		// 1231 and 1237 match Boolean.hashCode for true and false.
		result = prime * result + (_value ? 1231 : 1237);
		// Example: value true and warehouse id 5 give (31 + 1231) * 31 + 5 = 39127.
		result = prime * result + _warehouseId;
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison keeps equals symmetric should a subclass appear.
		if (getClass() != obj.getClass())
			return false;
		MultiBooleanValueEntry other = (MultiBooleanValueEntry) obj;
		// Both fields must match, in line with the two fields mixed into hashCode.
		if (_value != other._value)
			return false;
		if (_warehouseId != other._warehouseId)
			return false;
		return true;
	}


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[warehouseId=");
		builder.append(_warehouseId);
		builder.append(", value=");
		builder.append(_value);
		builder.append("]");
		return builder.toString();
	}
}
