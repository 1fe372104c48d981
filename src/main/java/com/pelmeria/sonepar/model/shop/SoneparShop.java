/*
 * Extends Shop only to declare the three news categories.
 */
package com.pelmeria.sonepar.model.shop;

import com.pelmeria.android.model.shop.Shop;

public class SoneparShop extends Shop
{
	public enum NewsType
	{
		TOP,
		INDUSTRY,
		PROMOTIONS
	}
}
