/*
 * Client-side model of a supplier resource whose getters read straight from the wrapped resource
 * instance. The supplier creates its Observable on first use and reuses it afterwards. Every state
 * change the base model reports is forwarded to that observable, which calls onSupplierUpdated on
 * SupplierObserver callbacks.
 */
package com.pelmeria.android.model.shop.supplier;

import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.page.Page;

public class Supplier extends ResourceModel<com.pelmeria.android.resources.supplier.Supplier>
{
    private Observable _observable;

    public int getSupplierId()
    {
        // Assumes the id is an Ident32; any other Ident type fails this cast.
        return ((Ident32)getId()).getId32();
    }

    public String getName()
    {
        return getInstance().getName();
    }

    public Page getDescription()
    {
        return getInstance().getDescription();
    }

    public int[] getDepartmentIds()
    {
        return getInstance().getDepartmentIds();
    }

    public Observable getObservable()
    {
        if (_observable == null)
        {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(SupplierObserver observer, boolean notifyNow)
    {
        getObservable().addObserver(observer, notifyNow);
    }

    public void removeObserver(SupplierObserver observer)
    {
        getObservable().removeObserver(observer);
    }

    @Override
    protected void onStateChanged(ResourceModelState state)
    {
        // Forwards every state, available or not.
        getObservable().notifyOnStateChanged(state);
    }

    public static class Observable extends ResourceModelObservable<Supplier, SupplierObserver>
    {
        public Observable(Supplier supplier)
        {
            super(supplier);
        }

        @Override
        public void notifyModelUpdated(SupplierObserver observer, Supplier model)
        {
            // Maps the generic update hook to the supplier-specific callback.
            observer.onSupplierUpdated(model);
        }
    }
}
