/*
 * A warehouse record with a name, a central-warehouse flag, integer store ids and a
 * WarehouseFields object, all read through getters and printed on one line.
 */
package com.pelmeria.android.resources.shop;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class Warehouse
{

	@SerializableField(position = 0, type = 13)
	private String _name;

	@SerializableField(position = 1, type = 0)
	private boolean _isCentralWarehouse;

	/**
	 * Uses lengthType 1, whereas the id arrays in Shop use 0.
	 */
	@SerializableField(position = 2, type = 18, lengthType = 1)
	private int[] _storeIds;

	@SerializableField(position = 3, type = 22)
	private WarehouseFields _fields;

	public String getName()
	{
		return _name;
	}

	public boolean isCentralWarehouse()
	{
		return _isCentralWarehouse;
	}

	public int[] getStoreIds()
	{
		return _storeIds;
	}

	public WarehouseFields getFields()
	{
		return _fields;
	}

	@Override
	public String toString()
	{
		return "Warehouse:" + "_name=" + _name + ", _isCentralWarehouse=" + _isCentralWarehouse + ", _storeIds="
				+ Arrays.toString(_storeIds) + ", _fields=" + _fields;
	}
}
