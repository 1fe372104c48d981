/*
 * Wraps another StockLoader so the stock is loaded and shown only while the user's role grants
 * READ_STOCK. Callers always get a StockProxy observable, and the real stock observable is plugged
 * into the proxy once permission exists. Later role changes toggle the real stock's visibility or
 * trigger the deferred load.
 */
package com.pelmeria.android.model.shop.stock;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;

public class PermissionAwareStockLoader implements StockLoader, RoleObserver
{
	private StockLoader _stockLoader;
	private Ident32 _ident;
	private StockProxy _stockProxy;
	private Stock.Observable _stockObservable;
	private boolean _hasReadStockPermission;

	public PermissionAwareStockLoader(StockLoader stockLoader)
	{
		_ident = new Ident32(stockLoader.getStockId());
		_stockLoader = stockLoader;

		// Registered with notifyNow true, so the permission flag may be set before loadStock is
		// first called; until a role update arrives it stays false.
		App.getInstance().getUser_2().addRoleObserver(this, true);
	}

	@Override
	public int getStockId()
	{
		return _ident.getId32();
	}

	@Override
	public Stock.Observable loadStock()
	{
		if (_stockProxy == null) _stockProxy = new StockProxy(_ident);

		updateStock();

		return _stockProxy.getObservable();
	}

	@Override
	public void onRoleUpdated(Role role)
	{
		boolean hasReadStockPermission = role.hasPermission(Permission.READ_STOCK);
		if (_hasReadStockPermission != hasReadStockPermission)
		{
			_hasReadStockPermission = hasReadStockPermission;

			if (_stockObservable != null)
			{
				_stockObservable.getUnsafeModel().setVisible(_hasReadStockPermission);
			}

			else if (_stockProxy != null)
			{
				// The proxy exists but nothing has been loaded yet, so gaining permission performs
				// the deferred load; losing it does nothing here.
				updateStock();
			}
		}
	}

	private void updateStock()
	{
		if (_hasReadStockPermission) loadStockInternal();
	}

	private Stock.Observable loadStockInternal()
	{
		_stockObservable = _stockLoader.loadStock();
		_stockProxy.setStockObservable(_stockObservable);

		_stockObservable.getUnsafeModel().setVisible(_hasReadStockPermission);

		return _stockProxy.getObservable();
	}
}
