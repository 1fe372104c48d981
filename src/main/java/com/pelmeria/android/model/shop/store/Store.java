/*
 * Client-side model of a store resource, with static helpers that fetch one or many stores from
 * the app's ResourceModelManager under the STORE resource id. Each store creates its Observable on
 * first use and keeps it. Every state change the base model reports goes to that observable, which
 * calls onStoreUpdated on StoreObserver callbacks. The field getters read straight from the
 * wrapped resource instance.
 */
package com.pelmeria.android.model.shop.store;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelsLoad;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.ResourceModelEntityList;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.page.CellGroup;
import com.pelmeria.android.resources.store.StoreFields;

import java.util.ArrayList;
import java.util.List;

public class Store extends ResourceModel<com.pelmeria.android.resources.store.Store>
{

    private Observable _observable;

    /**
     * Looks the store up by an Ident32 key, which getStoreId relies on when it casts the id back.
     * It returns the observable rather than the model so the caller can subscribe to it.
     */
    public static Observable load(int id)
    {
        ResourceModelManager resourceModelManager =
                App.getInstance().getResourceModelManager();
        Store store =
                (Store)resourceModelManager.getModel(ResourceId.STORE, new Ident32(id));
        return store.getObservable();
    }

    public static EntityList<Store> load(List<Ident> ids)
    {
        ResourceModelManager resourceModelManager =
            App.getInstance().getResourceModelManager();
        // The double cast through the raw type lets the manager's generic result be treated as a
        // load of stores. The cast is unchecked.
        ResourceModelsLoad<Store> models =
            (ResourceModelsLoad<Store>)(ResourceModelsLoad)resourceModelManager.getModels(ResourceId.STORE, ids);

        ResourceModelEntityList<Store> entityList = new ResourceModelEntityList<Store>();
        List<Observable> stores = new ArrayList<Observable>();
        // Observables are added in the order getModels yields the stores.
        for (Store store : models.getModels())
        {
            stores.add(store.getObservable());
        }
        entityList.setEntitiesObservables(stores);
        return entityList;
    }

    public int getStoreId()
    {
        // Assumes the id is an Ident32, as load(int) creates. Any other Ident type fails this
        // cast.
        return ((Ident32)getId()).getId32();
    }

    public String getName()
    {
        return getInstance().getName();
    }

    public PostalAddress getPostalAddress()
    {
        return getInstance().getAddress();
    }

    public CellGroup[] getCellGroups()
    {
        return getInstance().getCellGroups();
    }

    public Integer getImageId()
    {
        return getInstance().getImageId();
    }

    public Integer getWarehouseId()
    {
        return getInstance().getWarehouseId();
    }

    public StoreFields getFields()
    {
        return getInstance().getFields();
    }

    public Observable getObservable()
    {
        // Created on first use and reused afterwards, so every observer added to this store shares
        // one observable.
        if (_observable == null)
        {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(StoreObserver observer, boolean notifyNow)
    {
        getObservable().addObserver(observer, notifyNow);
    }

    public void removeObserver(StoreObserver observer)
    {
        getObservable().removeObserver(observer);
    }

    @Override
    protected void onStateChanged(ResourceModelState state)
    {
        // Forwards every state, available or not, unlike Warehouse, which notifies only on
        // available states.
        getObservable().notifyOnStateChanged(state);
    }

    public static class Observable extends ResourceModelObservable<Store, StoreObserver>
    {
        public Observable(Store store)
        {
            super(store);
        }

        @Override
        public void notifyModelUpdated(StoreObserver observer, Store model)
        {
            // Maps the generic update hook to the store-specific callback.
            observer.onStoreUpdated(model);
        }
    }
}
