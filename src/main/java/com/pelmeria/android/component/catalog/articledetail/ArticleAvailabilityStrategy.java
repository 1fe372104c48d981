/*
 * Fills the availability row with a delivery line and a pickup line derived from an article's
 * stock. createView() inflates the layout once, and updateView() may then be called repeatedly.
 * updateView() also remembers the article and stock, so isEnabled() and the caret visibility
 * reflect the last update.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.ifxshop.R;

public class ArticleAvailabilityStrategy {

    protected Context _context;
    protected Article _article;
    protected Stock _stock;

    public ArticleAvailabilityStrategy(Context context){
        _context = context;
    }

    @SuppressLint("InflateParams")
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(_context);
        return inflater.inflate(R.layout.article_detail_item_availability, null);
    }

    /**
     * There are three outcomes. No stock shows the unknown text and hides pickup, and a locked
     * article shows the locked text and hides pickup. Otherwise both lines are set and pickup is
     * made visible again, which matters because an earlier call may have hidden it on the same
     * view.
     */
    public void updateView(View view, Article article, Stock stock) {
        _article = article;
        _stock = stock;

        Resources resources = _context.getResources();

        TextView status_delivery = (TextView)view.findViewById(R.id.status_delivery);
        TextView status_pickup = (TextView)view.findViewById(R.id.status_pickup);

        if(stock != null) {
            boolean locked = _article.isLocked();
            // Note: Stock is an object that also contains stock for pickup.
            int deliveryStock = stock.getTotalQuantityForCentralWarehouses();
            if(locked) {
                status_delivery.setTextColor(resources.getColor(R.color.quantity_disabled));
                status_delivery.setText(R.string.stock_article_locked);
                status_pickup.setVisibility(View.GONE);
            }
            else {
                // Delivery status.
                if(deliveryStock >= 1) {
                    status_delivery.setTextColor(resources.getColor(R.color.quantity_inStockDelivery));
                    status_delivery.setText(R.string.delivery_on_stock);
                }
                else {
                    status_delivery.setTextColor(resources.getColor(R.color.quantity_outOfStock));
                    status_delivery.setText(R.string.delivery_out_of_stock);
                }

                // Pickup status.
                int defaultStoreStock = stock.getQuantityForDefaultStoreWarehouse();
                int preferredStoresStock = stock.getTotalQuantityForPreferredStoreWarehouses();
                int otherStoresStock = stock.getTotalQuantityForOtherStoreWarehouses();
                // Pickup shows one message, and default or preferred store stock wins over other
                // stores. Example: default 0, preferred 2, other 5 shows the home-store text;
                // default 0, preferred 0, other 1 shows the other-store text; all zero shows no
                // pickup.
                if(defaultStoreStock >= 1 || preferredStoresStock >= 1) {
                    status_pickup.setTextColor(resources.getColor(R.color.quantity_inStockDelivery));
                    status_pickup.setText(R.string.pickup_home_store);
                }
                else if(otherStoresStock >= 1) {
                    status_pickup.setTextColor(resources.getColor(R.color.quantity_inStockDelivery));
                    status_pickup.setText(R.string.pickup_other_store);
                }
                else {
                    status_pickup.setTextColor(resources.getColor(R.color.quantity_outOfStock));
                    status_pickup.setText(R.string.no_pickup);
                }
                status_pickup.setVisibility(View.VISIBLE);
            }
        }
        else {
            status_delivery.setTextColor(resources.getColor(R.color.quantity_unknown));
            status_delivery.setText(R.string.stock_unknown);
            status_pickup.setVisibility(View.GONE);
        }
        updateEnabled(view);
    }

    /**
     * True only after an updateView() where stock and article were present and the article was not
     * locked. ArticleAvailabilityItem returns this to decide whether the row is clickable.
     */
    public boolean isEnabled() {
        return _stock != null && _article != null && !_article.isLocked();
    }

    /**
     * The caret is optional in the layout; when present it is visible only while isEnabled()
     * holds.
     */
    protected void updateEnabled(View view) {
        View caret = view.findViewById(R.id.caret);
        if(caret != null) {
            caret.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
        }
    }
}
