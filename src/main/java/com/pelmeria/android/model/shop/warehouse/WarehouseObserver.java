/*
 * Callback receiving a warehouse when Warehouse notifies its observers.
 */
package com.pelmeria.android.model.shop.warehouse;

public interface WarehouseObserver
{
    void onWarehouseUpdated(Warehouse warehouse);
}
