/*
 * Receives basket totals; null means the price is hidden or unavailable.
 */
package com.pelmeria.android.model.user.basket;

import com.pelmeria.android.model.shop.price.PriceValue;

public interface BasketValueObserver
{
	public void onBasketValueUpdated(PriceValue value);
}
