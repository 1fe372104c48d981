/*
 * Callback receiving a supplier when Supplier notifies its observers.
 */
package com.pelmeria.android.model.shop.supplier;

public interface SupplierObserver
{
    void onSupplierUpdated(Supplier supplier);
}
