/*
 * Resource model for a stock, giving per-warehouse quantities and totals over warehouse groups
 * taken from the current user's warehouse list. Totals add quantities with Quantity, so UNLIMITED
 * saturates. A visibility flag is folded into the availability, unavailability and cancel checks,
 * and setVisible dispatches a state change. State changes go to a lazily created Observable, and
 * updates to the warehouse list re-notify observers while the stock is available.
 */
package com.pelmeria.android.model.shop.stock;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.warehouse.UserWarehouseList;
import com.pelmeria.android.model.shop.warehouse.Warehouse;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

public class Stock extends ResourceModel<com.pelmeria.android.resources.stock.Stock> implements UserWarehouseList.Observer
{
	/**
	 * Sentinel for an unlimited quantity; Quantity.add keeps any sum involving it at this value.
	 */
	public static final int UNLIMITED = Integer.MAX_VALUE;

	private Observable _observable;
	private UserWarehouseList _userWarehouseList;

	protected boolean _visible = true;

	public static Observable load(int id)
	{
		ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
		Stock stock = (Stock) modelManager.getModel(ResourceId.STOCK, new Ident32(id));

		return stock.getObservable();
	}

	public static void load(int id, StockObserver observer)
	{
		load(id).addObserver(observer, true);
	}

	public int getQuantity()
	{
		// The no-argument quantity is the one for the user's default store warehouse, or 0 if none
		// is set.
		return getQuantityForDefaultStoreWarehouse();
	}

	public int getQuantity(int warehouseId)
	{
		return getInstance().getQuantity(warehouseId);
	}

	public int getTotalQuantity(int[] warehouseIds)
	{
		// Sums each warehouse's quantity; an empty id array gives 0, and any UNLIMITED entry makes
		// the total UNLIMITED.
		Quantity totalQuantity = new Quantity();
		int count = warehouseIds.length;
		for (int i = 0; i < count; i++)
		{
			int warehouseId = warehouseIds[i];
			int quantity = getQuantity(warehouseId);

			totalQuantity.add(quantity);
		}

		return totalQuantity.getValue();
	}

	public int getTotalQuantity(List<Warehouse> warehouses)
	{
		int[] warehouseIds = new int[warehouses.size()];

		int i = 0;
		for (Warehouse warehouse : warehouses)
		{
			warehouseIds[i++] = warehouse.getWarehouseId();
		}

		return getTotalQuantity(warehouseIds);
	}

	public int getQuantity(Warehouse warehouse)
	{
		return getQuantity(warehouse.getWarehouseId());
	}

	public int getTotalQuantityForAllWarehouses()
	{
		// Iterates all warehouses in the user's list, not the shop's warehouse ids used by
		// ConfigArticlePositionStock.
		List<Warehouse> warehouses = getUserWarehouseList().getAllWarehouses();

		int[] warehouseIds = new int[warehouses.size()];

		for (int i = 0; i < warehouses.size(); i++)
		{
			warehouseIds[i] = warehouses.get(i).getWarehouseId();
		}

		return getTotalQuantity(warehouseIds);
	}

	public int getTotalQuantityForCentralWarehouses()
	{
		List<Warehouse> warehouses = getUserWarehouseList().getCentralWarehouses();
		return getTotalQuantity(warehouses);
	}

	public int getQuantityForDefaultStoreWarehouse()
	{
		Warehouse warehouse = getUserWarehouseList().getDefaultStoreWarehouse();
		return warehouse != null ? getQuantity(warehouse) : 0;
	}

	public int getQuantityForDefaultWarehouse()
	{
		User user = App.getInstance().getUser_2();
		Integer warehouseId = user.getWarehouseId();
		// Uses the warehouse id stored on the user rather than the warehouse list, and returns 0
		// when the user has none.
		return warehouseId != null ? getQuantity(warehouseId.intValue()) : 0;
	}

	public int getTotalQuantityForOtherStoreWarehouses()
	{
		List<Warehouse> warehouses = getUserWarehouseList().getOtherStoreWarehouses();
		return getTotalQuantity(warehouses);
	}

	public int getTotalQuantityForPreferredStoreWarehouses()
	{
		List<Warehouse> warehouses = getUserWarehouseList().getPreferredStoreWarehouses();
		return getTotalQuantity(warehouses);
	}

	public Observable getObservable()
	{
		if (_observable == null) _observable = new Observable(this);

		return _observable;
	}

	public void addObserver(StockObserver observer, boolean notifyNow)
	{
		getObservable().addObserver(observer, notifyNow);
	}

	public void removeObserver(StockObserver observer)
	{
		getObservable().removeObserver(observer);
	}

	public boolean isVisible()
	{
		return _visible;
	}

	public void setVisible(boolean visible)
	{
		// Only a real change dispatches, so repeated calls with the same value do not notify
		// observers.
		if (_visible != visible)
		{
			_visible = visible;

			dispatchOnStateChanged();
		}
	}

	@Override
	public boolean isAvailable()
	{
		// A hidden stock reports itself unavailable and canceled even when its data is loaded;
		// PermissionAwareStockLoader uses this to hide stock without read permission.
		return super.isAvailable() && _visible;
	}

	@Override
	public boolean isUnavailable()
	{
		return super.isUnavailable() || !_visible;
	}

	@Override
	public synchronized boolean isCanceled()
	{
		return super.isCanceled() || !_visible;
	}

	@Override
	protected void onStateChanged(ResourceModelState state)
	{
		getObservable().notifyOnStateChanged(state);
	}

	protected UserWarehouseList getUserWarehouseList()
	{
		// Fetched and subscribed once, with notifyNow false, on the first warehouse-based query.
		if (_userWarehouseList == null)
		{
			_userWarehouseList = App.getInstance().getUser_2().getUserWarehouseList();
			_userWarehouseList.addObserver(this, false);
		}
		return _userWarehouseList;
	}

	@Override
	public void onUserWarehouseListUpdated(UserWarehouseList userWarehouseList)
	{
		// Warehouse groups feed the totals, so a changed list posts a notification to observers
		// with what = 0, but only while the stock is available.
		if (isAvailable()) getObservable().postNotifyObservers(0);
	}

	public static class Observable extends ResourceModelObservable<Stock, StockObserver>
	{
		public Observable(Stock stock)
		{
			super(stock);
		}

		@Override
		public void notifyModelUpdated(StockObserver observer, Stock stock)
		{
			observer.onStockUpdated(stock);
		}

		@Override
		protected void notifyModelUnavailable(StockObserver observer, Ident id, int state, int error)
		{
			// The cast requires an Ident32 id, which load creates.
			int stockId = ((Ident32) id).getId32();
			observer.onStockUnavailable(stockId, state, error);
		}
	}
}
