/*
 * Carries no data; toString always returns "[]", which Warehouse.toString embeds.
 */
package com.pelmeria.android.resources.shop;

public class WarehouseFields
{

	@Override
	public String toString()
	{
		return "[]";
	}
}
