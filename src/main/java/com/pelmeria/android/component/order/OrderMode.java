package com.pelmeria.android.component.order;

/**
 * Which orders an order list shows: all orders, grouped by state or by date only, or just the
 * pending or the delivered ones.
 */
public enum OrderMode
{
	/**
	 * Orders are grouped under one section per state.
	 */
	ALL_STATE,
	/**
	 * Orders appear as one list without sections.
	 */
	ALL_DATE,
	PENDING,
	DELIVERED
}
