package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * This class is intended for storing integer values of parameter
 * in multiple tariffs and specifies one value for one tariff id
 */
public class MultiIntValueEntry implements Serializable {
	private static final long serialVersionUID = 20120220L;

	/**
	 * This warehouse id is the key compared against the tariff id in MultiIntValue.getValue.
	 */
	@SerializableField(position=0, type=6)
	private int 	 _warehouseId; // id of warehouse associated with item value
	
	@SerializableField(position=1, type=6)
	private int _value;  // Value of the parameter for define

	
	/**
	 * Returns parameter value for defined tariff
	 * 
	 * @return Parameter value for defined tariff
	 */
	public int getValue() {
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
		// Example: value 2 and warehouse id 5 give (31 + 2) * 31 + 5 = 1028.
		result = prime * result + _value;
		result = prime * result + _warehouseId;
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
		MultiIntValueEntry other = (MultiIntValueEntry) obj;
		// Both fields must match, in line with hashCode.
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
