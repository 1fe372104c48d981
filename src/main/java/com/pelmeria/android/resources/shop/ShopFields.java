/*
 * Carries no data; toString always returns "[]", which Shop.toString embeds.
 */
package com.pelmeria.android.resources.shop;

public class ShopFields
{

	@Override
	public String toString()
	{
		return "[]";
	}
}
