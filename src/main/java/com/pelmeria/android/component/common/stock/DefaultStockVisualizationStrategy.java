/*
 * Classifies an article's stock for a required quantity into one of the StockVisualizationStrategy
 * state constants. getState reads the current user from App and checks whether stock is visible.
 * It then compares the quantity against default-store, preferred-store, central-warehouse and
 * store-warehouse stock through the helper methods, which subclasses can override.
 */
package com.pelmeria.android.component.common.stock;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.warehouse.UserWarehouseList;
import com.pelmeria.android.model.shop.warehouse.Warehouse;

import java.util.List;

/**
 * Determines whether an article is in stock or not. This is the default
 * visualization strategy.
 * 
 */
public class DefaultStockVisualizationStrategy implements StockVisualizationStrategy {
	
	/**
	 * Log debug switch
	 */
	private static final boolean LOG_DEBUG = false;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getState(Stock stock, int requiredQuantity) {
		// This initial value is overwritten on every branch below.
		int state = STATE_IN_STOCK_DEFAULT_STORE;
		
		App app = App.getInstance();
		
		// Without stock data the state is unknown.
		if (stock != null) {
			if (app.getUser_2().isStockVisible()) {
				int defaultStoreStock = getDefaultStoreStock(app, stock);
				int preferredStoresStock = getMaxStockFromPreferredStoreWarehouses(app, stock);

				int centralStock = getTotalStockFromCentralWarehouses(app, stock);
				
				int availableStores = getMaxStockFromStoreWarehouses(app, stock);
				
				// For example, requiredQuantity 3 with default store 1 and best preferred store 4
				// gives a max of 4, so the default-store state applies. A requiredQuantity of 0 or
				// less always passes here, because the preferred maximum starts at 0.
				boolean inStockDefaultStore = Math.max(defaultStoreStock, preferredStoresStock) >= requiredQuantity;
				boolean inStockCentralWarehouse = centralStock >= requiredQuantity;
				boolean inStockOtherStore = availableStores >= requiredQuantity;
				
				// The order sets the priority: with 0 locally, 5 centrally and 10 in another
				// store, the result is delivery, not other store.
				if (inStockDefaultStore) {
					state = STATE_IN_STOCK_DEFAULT_STORE;
				} else if (inStockCentralWarehouse) {
					state = STATE_IN_STOCK_DELIVERY;
				} else if (inStockOtherStore) {
					state = STATE_IN_STOCK_OTHER_STORE;
				} else {
					state = STATE_OUT_OF_STOCK;
				}
			} else {
				// Stock data exists, but the user may not see it, so the state is disabled rather
				// than computed.
				state = STATE_DISABLED;
			}
		} else {
			state = STATE_UNKNOWN;
		}
		
		return state;
	}
	
	protected int getDefaultStoreStock(App app, Stock stock) {
		return stock.getQuantityForDefaultStoreWarehouse();
	}
	
	public int getTotalStockFromCentralWarehouses(App app, Stock stock) {
		return stock.getTotalQuantityForCentralWarehouses();
	}
	
	public int getMaxStockFromStoreWarehouses(App app, Stock stock) {
		UserWarehouseList userWarehouseList = app.getUser_2().getUserWarehouseList();
		List<Warehouse> storeWarehouses = userWarehouseList.getStoreWarehouses();

		int maxStock = 0;

		// The maximum starts at 0, so an empty warehouse list, or one with only negative
		// quantities, yields 0.
		for (Warehouse warehouse : storeWarehouses) {
			int stockForStore = stock.getQuantity(warehouse.getWarehouseId());

			maxStock = Math.max(maxStock, stockForStore);
		}

		return maxStock;
	}
	
	public int getMaxStockFromPreferredStoreWarehouses(App app, Stock stock) {
		UserWarehouseList userWarehouseList = app.getUser_2().getUserWarehouseList();
		List<Warehouse> preferredStoreWarehouses = userWarehouseList.getPreferredStoreWarehouses();
		
		int maxStock = 0;
		
		// Only the single best preferred store counts; quantities across stores are not summed.
		for (Warehouse warehouse : preferredStoreWarehouses) {
			int stockForStore = stock.getQuantity(warehouse.getWarehouseId());
			
			maxStock = Math.max(maxStock, stockForStore);
		}
		
		return maxStock;
	}
}
