/*
 * Callback for Quantity changes, receiving the changed object and its new value.
 */
package com.pelmeria.android.model.shop.quantity;

public interface QuantityObserver
{
	void onQuantityUpdated(Quantity quantity, int value);
}
