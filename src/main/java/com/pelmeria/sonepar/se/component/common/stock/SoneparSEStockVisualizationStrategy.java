/*
 * Maps a product's stock and a requested quantity to an integer state. It compares the quantity
 * against stock grouped by warehouse kind, using the current user's warehouse list from the App
 * instance. The groups are tested in a fixed order: home stores, central warehouses, then any
 * store or vendor warehouse. The first group that can cover the quantity decides the result.
 */
package com.pelmeria.sonepar.se.component.common.stock;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.stock.StockVisualizationStrategy;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.warehouse.UserWarehouseList;
import com.pelmeria.android.model.shop.warehouse.Warehouse;
import com.pelmeria.sonepar.se.resources.SoneparSEWarehouseFields;

import java.util.List;

public class SoneparSEStockVisualizationStrategy implements StockVisualizationStrategy{
    
    private static final boolean LOG_DEBUG = false;
    
    public SoneparSEStockVisualizationStrategy() {
       
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public int getState(Stock stock, int quantity) {
        
        // A missing stock returns 7 before the user or any warehouse is consulted.
        if (stock == null) {
            return 7;
        }
        
        App app = App.getInstance();
        
        // When the user may not see stock, 0 is returned and no quantities are read.
        if (!app.getUser_2().isStockVisible()) {
            return 0;
        }
        
        // All five figures are computed before any test, so every warehouse lookup runs even when
        // the first test already decides the result.
        int defaultStoreStock = getDefaultStoreStock(stock);
        int preferredStoreStock = getMaxStockFromPreferredStoreWarehouses(app, stock);
        int centralStock = getTotalStockFromCentralWarehouses(stock);
        int vendorStock = getTotalStockFromVendorWarehouses(app, stock);
        int maxStoreStock = getMaxStockFromStoreWarehouses(app, stock);

        // Example: quantity 5, default store 2, best preferred store 6 gives max 6 >= 5, so the
        // result is 1. Because preferredStoreStock is never below 0, a quantity of 0 or less
        // always passes here.
        boolean isAvailableInHomeStores = Math.max(defaultStoreStock, preferredStoreStock) >= quantity;
        boolean isAvailableForShipping = centralStock >= quantity;
        boolean isAvailableInAnyStoreOrVendor = Math.max(vendorStock, maxStoreStock) >= quantity;
        
        // Order matters: with home stores 1, central 10 and quantity 5, the home test fails and
        // the shipping test gives 2.
        if (isAvailableInHomeStores) {
            return 1;
        }
        else if (isAvailableForShipping) {
            return 2;
        }
        else if (isAvailableInAnyStoreOrVendor) {
            return 3;
        }
        else  {
            return 4;
        }
    }
    
    protected int getDefaultStoreStock(Stock stock) {
        return stock.getQuantityForDefaultStoreWarehouse();
    }
    
    public int getTotalStockFromCentralWarehouses(Stock stock) {
        return stock.getTotalQuantityForCentralWarehouses();
    }

    /**
     * Sums, rather than takes the maximum of, every warehouse whose fields mark it as a vendor
     * warehouse; e.g. vendors holding 3 and 4 give 7. Every warehouse's fields must be
     * SoneparSEWarehouseFields for the cast to succeed.
     */
    public int getTotalStockFromVendorWarehouses(App app, Stock stock) {
        int total = 0;
        
        UserWarehouseList userWarehouseList = app.getUser_2().getUserWarehouseList();
        List<Warehouse> warehouses = userWarehouseList.getAllWarehouses();
        
        for (Warehouse warehouse : warehouses) {
            SoneparSEWarehouseFields fields = (SoneparSEWarehouseFields)warehouse.getFields();
            if (fields.isVendorWarehouse()) {
                total += stock.getQuantity(warehouse.getWarehouseId());
            }
        }
        
        return total;
    }
    
    /**
     * Takes the single best store rather than a sum; starting at 0 makes an empty list give 0 and
     * keeps the result from going below 0.
     */
    public int getMaxStockFromStoreWarehouses(App app, Stock stock) {
        int max = 0;
        
        UserWarehouseList userWarehouseList = app.getUser_2().getUserWarehouseList();
        List<Warehouse> warehouses = userWarehouseList.getStoreWarehouses();
        
        for (Warehouse warehouse : warehouses) {
            int quantity = stock.getQuantity(warehouse.getWarehouseId());
            max = Math.max(max, quantity);
        }
        
        return max;
    }
    
    /**
     * Same maximum as for store warehouses, but over the preferred stores only; e.g. preferred
     * stores holding 2 and 6 give 6.
     */
    public int getMaxStockFromPreferredStoreWarehouses(App app, Stock stock) {
        int max = 0;
        
        UserWarehouseList userWarehouseList = app.getUser_2().getUserWarehouseList();
        List<Warehouse> warehouses = userWarehouseList.getPreferredStoreWarehouses();
        
        for (Warehouse warehouse : warehouses) {
            int quantity = stock.getQuantity(warehouse.getWarehouseId());
            max = Math.max(max, quantity);
        }
        
        return max;
    }
}
