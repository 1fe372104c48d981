/*
 * A money price that also holds an array of ScalePriceValue entries, each pairing a price with a
 * limit. The getter and setter share that array by reference.
 */
package com.pelmeria.android.resources.price;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class ScalePrice extends MonetaryPrice
{

	@SerializableField(position = 0, type = 23, lengthType = 0)
	private ScalePriceValue _scalePrices[];
	
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = HashCodeUtil.hash(result, _scalePrices);
		return result;
	}

	/**
	 * Appends a comma after every entry, so two entries print as "[a,b,]" and an empty array
	 * prints as "[]".
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("ScalePriceList: ");
		sb.append(super.toString());
		sb.append("[");
		for (ScalePriceValue scalePrice : _scalePrices)
		{
			sb.append(scalePrice).append(",");
		}
		sb.append("]");
		return sb.toString();
	}

	public ScalePriceValue[] getScalePrices()
	{
		return _scalePrices;
	}

	public void setScalePrices(ScalePriceValue[] scalePrices)
	{
		_scalePrices = scalePrices;
	}
	
	@Override
	public int getType()
	{
		return Price.SCALE_PRICE;
	}
}
