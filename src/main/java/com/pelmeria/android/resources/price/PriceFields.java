/*
 * Carries no data; toString always yields "[]", which Price.toString embeds.
 */
package com.pelmeria.android.resources.price;

public class PriceFields
{

	@Override
	public String toString()
	{
		return "[]";
	}
}
