/*
 * Builds the availability header from a single row: the total quantity in the central warehouses,
 * labelled with the distribution-center shipping text.
 */
package com.pelmeria.sonepar.se.component.common.positionedit;

import android.content.Context;
import android.view.ViewGroup;

import com.pelmeria.android.component.common.positionedit.AvailabilityHeaderController;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.ifxshop.R;

public class SoneparSEAvailabilityHeaderController extends AvailabilityHeaderController{

    public SoneparSEAvailabilityHeaderController(Context context) {
        super(context);
    }

    @Override
    protected void buildStockItems(Stock stock) {
        
        // count stays null when there is no stock, and that null is passed on to addStockItem.
        Integer count = null;
        if (stock != null) {
            count = stock.getTotalQuantityForCentralWarehouses();
        }
        
        ViewGroup container = getContainerView();
        Context context = getContext();
        
        // Clearing first keeps repeated calls from stacking more rows.
        container.removeAllViews();
        addStockItem(container, context.getString(R.string.distribution_center_shipping), count);
    }
}
