/*
 * One price step of a scale: an integer price paired with a limit that is stored as a long but
 * exposed as an int.
 */
package com.pelmeria.android.resources.price;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class ScalePriceValue
{

	@SerializableField(position = 0, type = 9)
	private long _limit;

	@SerializableField(position = 1, type = 6)
	private int _price;

	public ScalePriceValue()
	{
	}

	/**
	 * Takes the price first and the limit second, the reverse of the field order.
	 */
	public ScalePriceValue(int price, int limit)
	{
		_price = price;
		_limit = limit;
	}

	@Override
	public int hashCode()
	{
		int result = 23;
		result = HashCodeUtil.hash(result, _limit);
		result = HashCodeUtil.hash(result, _price);
		return result;
	}

	@Override
	public String toString()
	{
		return "RScalePrice: price=" + _price + " limit=" + _limit;
	}

	public long getValue()
	{
		return _price;
	}

	/**
	 * Values set through setLimit or the constructor fit in an int, so this cast returns them
	 * unchanged.
	 */
	public int getLimit()
	{
		return (int) _limit;
	}

	public void setLimit(int limit)
	{
		_limit = limit;
	}

	public void setPrice(int price)
	{
		_price = price;
	}
}
