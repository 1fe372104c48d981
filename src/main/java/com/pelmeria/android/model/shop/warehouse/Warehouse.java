/*
 * Client-side model of a warehouse resource whose getters read straight from the wrapped resource
 * instance. The warehouse creates its Observable on first use and reuses it afterwards. Only state
 * changes that report the warehouse as available reach WarehouseObserver callbacks, and they
 * arrive through a posted notification rather than a direct call.
 */
package com.pelmeria.android.model.shop.warehouse;

import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.shop.WarehouseFields;

public class Warehouse extends ResourceModel<com.pelmeria.android.resources.shop.Warehouse>
{
    private Observable _observable;

    public int getWarehouseId()
    {
        // Assumes the id is an Ident32; any other Ident type fails this cast.
        return ((Ident32)getId()).getId32();
    }

    public String getName()
    {
        return getInstance().getName();
    }

    public boolean isCentralWarehouse()
    {
        return getInstance().isCentralWarehouse();
    }

    public int[] getStoreIds()
    {
        return getInstance().getStoreIds();
    }

    public boolean hasStores()
    {
        // True when the resource lists at least one store id.
        return getStoreIds().length > 0;
    }

    public WarehouseFields getFields()
    {
        return getInstance().getFields();
    }

    public Observable getObservable()
    {
        if (_observable == null)
        {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(WarehouseObserver observer, boolean notifyNow)
    {
        getObservable().addObserver(observer, notifyNow);
    }

    public void removeObserver(WarehouseObserver observer)
    {
        getObservable().removeObserver(observer);
    }

    @Override
    protected void onStateChanged(ResourceModelState state)
    {
        // Other states notify no one, unlike Store and Supplier, which forward every state.
        if (state.isAvailable())
        {
            // Observers are notified with a delay rather than immediately.
            Observable observable = getObservable();
            observable.postNotifyObservers(0);
        }
    }

    public static class Observable extends ResourceModelObservable<Warehouse, WarehouseObserver>
    {
        public Observable(Warehouse warehouse)
        {
            super(warehouse);
        }

        @Override
        public void notifyModelUpdated(WarehouseObserver observer, Warehouse model)
        {
            // Maps the generic update hook to the warehouse-specific callback.
            observer.onWarehouseUpdated(model);
        }
    }
}
