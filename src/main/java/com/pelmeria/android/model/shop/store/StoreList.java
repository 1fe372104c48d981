/*
 * Holds the full list of store models from the resource manager and passes each change of that
 * list on to StoreListObserver callbacks. The constructor subscribes to the manager's STORE list.
 * onModelListUpdated then notifies all observers, and notifyObserver hands each one the current
 * list. getStore looks a store up by scanning that same list.
 */
package com.pelmeria.android.model.shop.store;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.ResourceModelListEntityList;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

public class StoreList implements ResourceModelList.Observer, Observable.Notifier<StoreListObserver>
{
    private ResourceModelList<Store> _stores;
    private Observable<StoreListObserver> _observable;

    public StoreList()
    {
        ResourceModelManager storeManager =
                App.getInstance().getResourceModelManager();
        // Created before subscribing to the store list, so onModelListUpdated never finds
        // _observable null.
        _observable = new Observable<StoreListObserver>(this);

        _stores = (ResourceModelList<Store>)(ResourceModelList)storeManager.getAllModels(ResourceId.STORE);
        _stores.addObserver(this);
    }

    public List<Store> getStores()
    {
        return _stores.getModels();
    }

    public EntityList<Store> getEntityList()
    {
        // Builds a new wrapper around _stores on each call.
        return new ResourceModelListEntityList<Store>(_stores);
    }

    @Override
    public void onModelListUpdated(ResourceModelList<?> modelList)
    {
        // The code 0 carries no meaning here, because notifyObserver ignores both what and
        // message.
        _observable.notifyObservers(0);
    }

    public void addObserver(StoreListObserver observer, boolean notifyNow)
    {
        _observable.addObserver(observer);
        // With notifyNow, only the new observer is told, and it gets the current list straight
        // away.
        if (notifyNow)
        {
            _observable.notifyObserver(observer, 0);
        }
    }

    public void removeObserver(StoreListObserver observer)
    {
        _observable.removeObserver(observer);
    }

    @Override
    public void notifyObserver(StoreListObserver observer, int what, Object message)
    {
        observer.onStoresUpdated(getStores());
    }

    public Store getStore(int storeId)
    {
        Store ret = null;
        List<Store> stores = getStores();
        int count = stores.size();
        // Linear scan where the first match wins. The result is null when no store in the list has
        // the id, including when the list is empty.
        for (int i = 0; i < count; i++)
        {
            Store store = stores.get(i);
            if (store.getStoreId() == storeId)
            {
                ret = store;
                break;
            }
        }
        return ret;
    }
}
