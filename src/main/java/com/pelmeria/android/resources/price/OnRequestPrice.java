/*
 * A price variant with no amount, identified by ON_REQUEST_PRICE from getType.
 */
package com.pelmeria.android.resources.price;

public class OnRequestPrice extends Price
{

	@Override
	public String toString()
	{
		return "OnRequestPrice";
	}

	@Override
	public int getType()
	{
		return ON_REQUEST_PRICE;
	}

}
