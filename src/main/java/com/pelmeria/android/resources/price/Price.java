/*
 * Base price type holding a PriceFields object and an integer type code. Each of the five
 * subclasses listed in the annotation overrides getType with one of the constants below.
 */
package com.pelmeria.android.resources.price;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * The listed order of subclasses lines up with the type constants 0 to 4.
 */
@PolymorphicObject(classes =
{ StandardPrice.class, //
		RebatePrice.class, //
		ScalePrice.class, //
		OnRequestPrice.class, //
		NoPrice.class })
public class Price
{
	
	public static final int STANDARD_PRICE = 0;
	
	public static final int REBATE_PRICE = 1;

	public static final int SCALE_PRICE = 2;

	public static final int ON_REQUEST_PRICE = 3;
	
	public static final int NO_PRICE = 4;
	
	@SerializableField(position = 0, type = 22)
	protected PriceFields _priceFields;

	public PriceFields getPriceFields()
	{
		return _priceFields;
	}

	public void setPriceFields(PriceFields fields)
	{
		_priceFields = fields;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("priceFields=").append(_priceFields);
		return sb.toString();
	}

	// Price itself reports STANDARD_PRICE, the same as StandardPrice.
	public int getType()
	{
		return Price.STANDARD_PRICE;
	}
}
