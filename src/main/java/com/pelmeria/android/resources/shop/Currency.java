/*
 * A currency record with an ISO code, an optional display name and a float exchange rate, readable
 * only through getters and printed on one line.
 */
package com.pelmeria.android.resources.shop;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class Currency
{

	@SerializableField(position = 0, type = 13)
	private String _iso;

	@SerializableField(position = 1, type = 13, optional = true)
	private String _name;

	@SerializableField(position = 2, type = 11)
	private float _exchangeRate;

	public String getIso()
	{
		return _iso;
	}

	public String getName()
	{
		return _name;
	}

	public float getExchangeRate()
	{
		return _exchangeRate;
	}

	@Override
	public String toString()
	{
		return "Currency: iso=" + _iso + ", name=" + _name + ", exchangeRate=" + _exchangeRate;
	}
}
