/*
 * Shop data made of currency ids, warehouse ids and a ShopFields object, all read through getters.
 * toString spreads them over three lines, and Arrays.toString prints "null" for an absent array.
 */
package com.pelmeria.android.resources.shop;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class Shop
{

	@SerializableField(position = 0, type = 18, lengthType = 0)
	private int[] _currencyIds;

	@SerializableField(position = 1, type = 18, lengthType = 0)
	private int[] _warehouseIds;

	/**
	 * Protected, unlike the id arrays, so subclasses can read it directly.
	 */
	@SerializableField(position = 2, type = 22)
	protected ShopFields _fields;

	public int[] getCurrencyIds()
	{
		return _currencyIds;
	}

	public int[] getWarehouseIds()
	{
		return _warehouseIds;
	}

	public ShopFields getFields()
	{
		return _fields;
	}

	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("Shop:\n");

		sb.append("CurrencyIds: ").append(Arrays.toString(_currencyIds)).append("\n");
		sb.append("Warehouses: " + Arrays.toString(_warehouseIds) + "\n");
		sb.append("fields=").append(_fields);
		return sb.toString();
	}
}
