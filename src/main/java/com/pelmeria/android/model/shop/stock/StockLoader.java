/*
 * Supplies a stock observable and the id of the stock it loads.
 */
package com.pelmeria.android.model.shop.stock;

public interface StockLoader
{
	Stock.Observable loadStock();
	int getStockId();
}
