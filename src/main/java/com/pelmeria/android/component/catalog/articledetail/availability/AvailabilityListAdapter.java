/*
 * Builds the availability list for one article from stock data that arrives later. The constructor
 * asks a stock loader for availability data and registers the adapter as its observer. Each
 * onStockUpdated call sorts the shop's stores, splits them into preferred and other stores, and
 * rebuilds the whole item list. Items come in three sections in fixed order: central warehouses,
 * preferred stores, then other stores. The latest Stock is kept in _stock, which the section
 * builders and the item rows read.
 */
package com.pelmeria.android.component.catalog.articledetail.availability;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.component.checkout.store.StoreSorter;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.stock.StockLoader;
import com.pelmeria.android.model.shop.stock.StockLoaderType;
import com.pelmeria.android.model.shop.stock.StockObserver;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.shop.store.StoreList;
import com.pelmeria.android.model.shop.warehouse.Warehouse;
import com.pelmeria.android.model.shop.warehouse.WarehouseList;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AvailabilityListAdapter extends ListItemAdapter implements StockObserver
{
	/**
	 * Set in onStockUpdated before any section builder runs, because those builders read
	 * quantities from it.
	 */
	protected Stock                 _stock;
	protected Filter<Store>         _preferredStoresFilter;
	private StockLoader             _stockLoader;
	
	public AvailabilityListAdapter(Context context, int stockId, Filter<Store> preferredStoresFilter)
	{
		super(context, null);
		
		// Assigned before loadStock, since the stock callback reads this filter.
		_preferredStoresFilter = preferredStoresFilter;
		
		loadStock(stockId);
	}
	
	protected void loadStock(int stockId)
	{
		// Requests stock of the availability type for the given id and subscribes this adapter to
		// its updates.
		_stockLoader = App.getInstance().getComponentFactory().createStockLoader(stockId, StockLoaderType.AVAILABILITY);
		_stockLoader.loadStock().addObserver(this, true);
	}
	
	@Override
	public void onStockUnavailable(int stockId, final int state, final int error)
	{
		
	}
	
	/**
	 * Rebuilds every item from scratch on each update. StoreSorter fixes the base order, then the
	 * user's default store is moved to the front of whichever group it lands in. Example: with
	 * stores sorted A, B, C, preferred ids {B, C} and default C, preferredStores ends as [C, B]. A
	 * goes to otherStores only if its warehouse holds a positive quantity.
	 */
	@Override
	public void onStockUpdated(Stock stock)
	{
		_stock = stock;
		
		App app = App.getInstance();
		StoreList storeList = app.getShop().getStoreList();
		List<Store> stores = storeList.getStores();
		
		Integer defaultStoreId = app.getUser_2().getDefaultStoreId();
		
		StoreSorter comparator = new StoreSorter();
        Collections.sort(stores, comparator);

		List<Store> preferredStores = new LinkedList<Store>();
		List<Store> otherStores = new LinkedList<Store>();
		boolean hasUnavailableStores = false;

		for (Store store : stores)
		{
			// Preferred stores are listed whatever their stock; only the other stores are filtered
			// by quantity.
			if (_preferredStoresFilter.matches(store))
			{
				//----- Preferred store (as defined by the user) -----
				
				if (defaultStoreId != null && store.getStoreId() == defaultStoreId)
				{
					// Inserting at index 0 puts the default store ahead of the sorted order.
					preferredStores.add(0, store);
				}
				else
				{
					preferredStores.add(store);
				}
			}
			else
			{
				//----- Other store -----
				
				Integer warehouseId = store.getWarehouseId();
				// A store without a warehouse id counts as unavailable.
				boolean availableInStock = (warehouseId != null && stock.getQuantity(warehouseId) > 0);
				
				if (availableInStock)
				{
					if (defaultStoreId != null && store.getStoreId() == defaultStoreId)
					{
						otherStores.add(0, store);
					}
					else
					{
						otherStores.add(store);
					}
				}
				else
				{
					// Unavailable other stores are not listed one by one; this flag only adds a
					// single summary row later.
					hasUnavailableStores = true;
				}
			}
		}

		// The order of these three calls is the order of the sections on screen.
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		items.addAll(getCentralWarehousesSectionItems());
		items.addAll(getPreferredStoresSectionItems(preferredStores));
		items.addAll(getOtherStoresSectionItems(otherStores, preferredStores, hasUnavailableStores));
		
		setListItems(items);
	}

	protected List<ListItem> getCentralWarehousesSectionItems()
	{
		Context context = getContext();
		List<ListItem> items = new ArrayList<ListItem>();
		
		List<Warehouse> warehouses = getWarehouses();
		int centralQuantity = 0;
		for (Warehouse warehouse : warehouses)
		{
			if (warehouse.isCentralWarehouse())
			{
				// Quantities of all central warehouses are summed into one delivery row. For
				// example, two central warehouses holding 3 and 5 give a row showing 8.
				centralQuantity += _stock.getQuantity(warehouse.getWarehouseId());
			}
		}

		items.add(new SectionListItem(context, context.getString(R.string.central_warehouse)));
		items.add(new CustomAvailabilityItem(context, R.string.delivery_key, centralQuantity));

		return items;
	}
	
	protected List<ListItem> getPreferredStoresSectionItems(List<Store> preferredStores)
	{
		Context context = getContext();
		List<ListItem> items = new ArrayList<ListItem>();

		// The preferred header is left out when no store matched the filter.
		if (!preferredStores.isEmpty())
		{
			items.add(new SectionListItem(context, context.getString(R.string.preferred_stores)));
		}

		for (Store store : preferredStores)
		{
			// Stores without a warehouse are skipped, because StoreAvailabilityItem builds its row
			// from the store's warehouse id.
			if (store.getWarehouseId() != null)
			{
				items.add(new StoreAvailabilityItem(context, store, _stock));
			}
		}
		
		return items;
	}
	
	protected List<ListItem> getOtherStoresSectionItems(List<Store> otherStores, List<Store> preferredStores, boolean hasUnavailableStores)
	{
		Context context = getContext();
		List<ListItem> items = new ArrayList<ListItem>();
		
		// The header reads as all stores when there is no preferred section above it.
		int storeTitle = preferredStores.isEmpty() ? R.string.all_stores : R.string.other_stores;
		items.add(new SectionListItem(context, context.getString(storeTitle)));

		for (Store store : otherStores)
		{
			if (store.getWarehouseId() != null)
			{
				items.add(new StoreAvailabilityItem(context, store, _stock));
			}
		}
		
		if (hasUnavailableStores)
		{
			// The summary row shows quantity 0. Its title says that no other store has stock when
			// none qualified, and otherwise uses the general other-stores title.
			int titleResourceId = (otherStores.isEmpty() ? R.string.other_stores_no_availability : R.string.other_stores);
			
			items.add(new CustomAvailabilityItem(context, titleResourceId, 0));
		}
		
		return items;
	}

	/**
	 * Overridable source of the warehouses used for the central total.
	 */
	protected List<Warehouse> getWarehouses()
	{
		App app = App.getInstance();
		WarehouseList warehouses = app.getShop().getWarehouseList();
		
		return warehouses.getWarehouses();
	}
}
