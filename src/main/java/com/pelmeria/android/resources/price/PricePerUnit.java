/*
 * Wraps a single long per-unit amount, with read access and a string form that is just the number.
 */
package com.pelmeria.android.resources.price;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class PricePerUnit
{

	@SerializableField(position = 0, type = 7)
	private long _value;

	public PricePerUnit()
	{
	}

	public PricePerUnit(long value)
	{
		_value = value;
	}

	public long getValue()
	{
		return _value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(_value);
	}

	/**
	 * Seeds from Object.hashCode and then folds in the value through HashCodeUtil.
	 */
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = HashCodeUtil.hash(result, _value);
		return result;
	}
}
