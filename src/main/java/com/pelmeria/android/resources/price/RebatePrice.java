/*
 * A money price with a second amount, the old value, kept alongside the current one. hashCode and
 * toString extend MonetaryPrice's versions, so all four money fields take part.
 */
package com.pelmeria.android.resources.price;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class RebatePrice extends MonetaryPrice
{

	@SerializableField(position = 0, type = 6)
	private int _oldValue;

	public RebatePrice()
	{
	}

	/**
	 * Leaves the promotion flag false and priceFields null, which are the field defaults.
	 */
	public RebatePrice(int value, int oldValue, short vat)
	{
		_value = value;
		_oldValue = oldValue;
		_vat = vat;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = HashCodeUtil.hash(result, _oldValue);
		return result;
	}

	@Override
	public String toString()
	{
		return "RebatePrice: " + super.toString() + ", oldValue=" + _oldValue;
	}

	public long getOldValue()
	{
		return _oldValue;
	}

	public void setOldValue(int oldValue)
	{
		this._oldValue = oldValue;
	}

	@Override
	public int getType()
	{
		return Price.REBATE_PRICE;
	}
}
