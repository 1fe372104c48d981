/*
 * Adds the shared money data of a price on top of Price's field set: a promotion flag, an integer
 * value and a VAT figure. Subclasses supply getType. toString extends Price's text, so each
 * subclass string carries both parts.
 */
package com.pelmeria.android.resources.price;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public abstract class MonetaryPrice extends Price
{
	
	@SerializableField(position = 0, type = 0)
	protected boolean _isPromotion;
	
	@SerializableField(position = 1, type = 6)
	protected int _value;

	@SerializableField(position = 2, type = 2)
	protected short _vat;

	/**
	 * Uses 1231 and 1237 for true and false, as Boolean.hashCode does. For example, not promoted,
	 * value 100 and vat 19 give 1268, then 39408, then 1221667.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (_isPromotion ? 1231 : 1237);
		result = prime * result + _value;
		result = prime * result + _vat;
		return result;
	}

	public long getValue()
	{
		return _value;
	}

	public void setValue(int value)
	{
		_value = value;
	}

	public short getVat()
	{
		return _vat;
	}

	public void setVat(short vat)
	{
		this._vat = vat;
	}

	public boolean isPromotion()
	{
		return _isPromotion;
	}

	public void setPromotion(boolean isPromotion)
	{
		this._isPromotion = isPromotion;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(", isPromotion=").append(_isPromotion);
		sb.append(", value=").append(_value);
		sb.append(", vat=").append(_vat);
		return sb.toString();
	}
}
