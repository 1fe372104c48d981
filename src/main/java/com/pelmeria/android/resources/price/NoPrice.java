/*
 * Marks an item with no price; getType returns NO_PRICE and no amount is carried.
 */
package com.pelmeria.android.resources.price;

public class NoPrice extends Price
{

	@Override
	public String toString()
	{
		return "NoPrice";
	}

	@Override
	public int getType()
	{
		return NO_PRICE;
	}
}
