/*
 * Callback receiving the warehouse list whenever WarehouseList reports it.
 */
package com.pelmeria.android.model.shop.warehouse;

import java.util.List;

public interface WarehouseListObserver
{
    void onWarehousesUpdated(List<Warehouse> warehouses);
}
