/*
 * Loads a stock model for a fixed stock id through the app's ResourceModelManager, passing a
 * configurable max age that defaults to -1.
 */
package com.pelmeria.android.model.shop.stock;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.resources.ResourceId;

public class DefaultStockLoader implements StockLoader
{
	private Stock _stock;
	private int _stockMaxAge = -1;
	private int _stockId;

	public DefaultStockLoader(int stockId)
	{
		_stockId = stockId;
	}

	@Override
	public Stock.Observable loadStock()
	{
		ResourceModelManager modelManager = App.getInstance().getResourceModelManager();

		Ident32 ident = new Ident32(_stockId);

		// Each call fetches the model from the manager again with the current max age and keeps
		// the last result in _stock.
		_stock = (Stock) modelManager.getModel(ResourceId.STOCK, ident, _stockMaxAge);

		return _stock.getObservable();
	}

	public void setStockMaxAge(int stockMaxAge)
	{
		_stockMaxAge = stockMaxAge;
	}

	@Override
	public int getStockId()
	{
		return _stockId;
	}
}
