package com.pelmeria.android.component.checkout.util;

import com.pelmeria.android.util.IdUtil;

import java.util.UUID;

/**
 * Identifies one order attempt towards the server, so that a repeated place-order call for the same
 * basket is recognised as the same order. A new id is made on first use after creation or reset.
 */
public class CheckoutId
{
	private String _id;

	/**
	 * The current id, 32 lowercase hex digits of a random UUID.
	 */
	public String getId()
	{
		// Made lazily and then kept, so every call until reset returns the same id and a retried
		// order carries it again.
		if (_id == null)
		{
			_id = IdUtil.uuidToHexString(UUID.randomUUID());
		}
		return _id;
	}

	/**
	 * Drops the id once its order has been placed; the next order gets a new one.
	 */
	public void reset()
	{
		_id = null;
	}
}
