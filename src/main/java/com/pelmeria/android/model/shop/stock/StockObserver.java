/*
 * Receives the stock once it is updated, or its int id, state and error code when it is
 * unavailable.
 */
package com.pelmeria.android.model.shop.stock;

public interface StockObserver
{
	void onStockUpdated(Stock stock);
	void onStockUnavailable(int id, int state, int error);
}
