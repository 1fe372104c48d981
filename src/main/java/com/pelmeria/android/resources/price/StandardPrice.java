/*
 * A plain money price with value and VAT only, reported as STANDARD_PRICE and labelled
 * "StandardPrice: " in its string.
 */
package com.pelmeria.android.resources.price;

public class StandardPrice extends MonetaryPrice
{

	public StandardPrice()
	{
	}

	public StandardPrice(int value, short vat)
	{
		_value = value;
		_vat = vat;
	}

	@Override
	public String toString()
	{
		return "StandardPrice: " + super.toString();
	}

	@Override
	public int getType()
	{
		return Price.STANDARD_PRICE;
	}
}
