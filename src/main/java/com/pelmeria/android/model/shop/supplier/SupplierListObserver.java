/*
 * Callback receiving the current suppliers whenever SupplierList reports them.
 */
package com.pelmeria.android.model.shop.supplier;

import java.util.List;

public interface SupplierListObserver
{
    void onSuppliersUpdated(List<Supplier> supplier);
}
