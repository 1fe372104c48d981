/*
 * Wraps an array of ShopConfiguration entries, shared by reference through the getter and setter.
 * toString prints a header and then each entry on its own line.
 */
package com.pelmeria.android.resources.shop;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class ShopConfigurationList
{

	@SerializableField(position = 0, type = 23, lengthType = 0)
	private ShopConfiguration[] _shopConfigurations;

	public ShopConfiguration[] getShopConfigurations()
	{
		return _shopConfigurations;
	}

	public void setShopConfigurations(ShopConfiguration[] shopSpecifiers)
	{
		_shopConfigurations = shopSpecifiers;
	}

	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("Shop configurations:\n");
		for (int i = 0; i < _shopConfigurations.length; i++)
		{
			builder.append(_shopConfigurations[i]);
			builder.append("\n");
		}

		return builder.toString();
	}
}
