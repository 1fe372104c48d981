package com.pelmeria.android.component.common.stock;

import com.pelmeria.android.model.shop.stock.Stock;

/**
 * Strategy interface for determining the visualization of article items
 * depending on their stock data.
 * 
 */
public interface StockVisualizationStrategy {
    /**
     * The article is in stock at the user's default store.
     */
    public static final int STATE_IN_STOCK_DEFAULT_STORE = 1;
    
    /**
     * The article is in stock at another store.
     */
    public static final int STATE_IN_STOCK_OTHER_STORE = 3;
    
    /**
     * The article is in stock at a central warehouse.
     */
    public static final int STATE_IN_STOCK_DELIVERY = 2;

    /**
     * The article is out of stock.
     */
    public static final int STATE_OUT_OF_STOCK = 4;

    /**
     * The stock state is not shown.
     */
    public static final int STATE_DISABLED = 0;
    
    /**
     * It is unknown whether the article is in stock.
     */
    public static final int STATE_UNKNOWN = 7;

    /**
     * Gets the appropriate button state based on the given stock data and the
     * required quantity.
     * 
     * @param stock The Stock to obtain the state from
     * @param quantity The quantity to order
     * @return The state constant of this class
     */
    public int getState(Stock stock, int quantity);
}
