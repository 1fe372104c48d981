/*
 * DefaultStockLoader that requests stocks with a max age of 5.
 */
package com.pelmeria.android.model.shop.stock;

public class RefreshingStockLoader extends DefaultStockLoader
{
	private static final int MAX_AGE = 5;

	public RefreshingStockLoader(int stockId)
	{
		super(stockId);

		setStockMaxAge(MAX_AGE);
	}
}
