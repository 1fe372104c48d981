/*
 * Combines the current user, the shop's warehouse list and its store list to answer which
 * warehouses matter to this user. These are the user's own warehouse, the default store's
 * warehouse, the warehouses of preferred stores, the central warehouses and the rest. The class
 * subscribes to all three sources, and update notifies its own observers only after each source
 * has reported at least once. From then on, store and warehouse reports always notify again, while
 * user reports notify only when the default store id changes. Without a shop both lists stay null,
 * no source is subscribed, and the list queries fall back to null or empty results.
 */
package com.pelmeria.android.model.shop.warehouse;

import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.shop.Shop;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.shop.store.StoreList;
import com.pelmeria.android.model.shop.store.StoreListObserver;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.UserObserver;
import com.pelmeria.android.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserWarehouseList
    implements UserObserver, WarehouseListObserver, StoreListObserver, Observable.Notifier<UserWarehouseList.Observer>
{
    private User _user;
    private WarehouseList _warehouseList;
    private StoreList _storeList;
    /**
     * Each flag turns true on its source's first report and is never reset. Together the flags
     * gate update.
     */
    private boolean _userLoaded;
    private boolean _storesLoaded;
    private boolean _warehousesLoaded;

    private Observable<Observer> _observable;
    /**
     * Last default store id taken from the user, compared on each user report to decide whether to
     * notify again.
     */
    private Integer _defaultStoreId;

    public UserWarehouseList()
    {
        App app = App.getInstance();
        _observable = new Observable<Observer>(this);
        _user = app.getUser_2();

        Shop shop = app.getShop();
        if (shop != null)
        {
            _warehouseList = shop.getWarehouseList();
            _storeList = shop.getStoreList();

            // Registration passes true. For the store and warehouse lists, this makes them report
            // their current lists at once.
            _user.addObserver(this, true);
            _warehouseList.addObserver(this, true);
            _storeList.addObserver(this, true);
        }
        else
        {
            Log.w("IFXShop", "Shop could not be loaded");
        }
    }

    public void addObserver(Observer observer, boolean notifyNow)
    {
        _observable.addObserver(observer);
        // Calls the observer directly, even before all three sources have reported, so it may see
        // empty lists.
        if (notifyNow)
            observer.onUserWarehouseListUpdated(this);
    }

    public void removeObserver(Observer observer)
    {
        _observable.removeObserver(observer);
    }

    public List<Warehouse> getAllWarehouses()
    {
        return _warehouseList != null ? _warehouseList.getWarehouses() : Collections.<Warehouse>emptyList();
    }

    public Warehouse getWarehouse(int warehouseId)
    {
        Warehouse warehouse = null;
        if (_warehouseList != null)
            warehouse = _warehouseList.getWarehouse(warehouseId);
        return warehouse;
    }

    public List<Warehouse> getCentralWarehouses()
    {
        List<Warehouse> centralWarehouses = new ArrayList<Warehouse>();
        if (_warehouseList != null)
        {
            for (Warehouse warehouse : _warehouseList.getWarehouses())
            {
                if (warehouse.isCentralWarehouse())
                    centralWarehouses.add(warehouse);
            }
        }
        return centralWarehouses;
    }

    public Warehouse getDefaultWarehouse()
    {
        Warehouse warehouse = null;
        // Uses the user's own warehouse id, not the default store's warehouse;
        // getDefaultStoreWarehouse covers that case.
        Integer warehouseId = _user.getWarehouseId();
        if (warehouseId != null && _warehouseList != null)
            warehouse = _warehouseList.getWarehouse(warehouseId);

        return warehouse;
    }

    public Warehouse getDefaultStoreWarehouse()
    {
        Warehouse warehouse = null;

        Integer defaultStoreId = _user.getDefaultStoreId();
        if (defaultStoreId != null && _storeList != null)
        {
            Store store = _storeList.getStore(defaultStoreId);
            // A default store id with no matching store gives null.
            if (store != null)
                warehouse = getWarehouse(store);
        }
        return warehouse;
    }

    public Store getDefaultStore()
    {
        Store store = null;

        Integer defaultStoreId = _user.getDefaultStoreId();
        if (defaultStoreId != null && _storeList != null)
        {
            store = _storeList.getStore(defaultStoreId);
        }
        return store;
    }

    public Integer getDefaultStoreWarehouseId()
    {
        Integer warehouseId = null;
        Integer defaultStoreId = _user.getDefaultStoreId();
        if (defaultStoreId != null && _storeList != null)
        {
            Store store = _storeList.getStore(defaultStoreId);
            // Returns the store's warehouse id even when no Warehouse with that id is loaded,
            // unlike getDefaultStoreWarehouse, which gives null in that case.
            if (store != null)
                warehouseId = store.getWarehouseId();
        }
        return warehouseId;
    }

    public List<Warehouse> getOtherStoreWarehouses()
    {
        Integer defaultStoreId = _user.getDefaultStoreId();

        List<Store> otherStores = new ArrayList<Store>();
        if (_storeList != null)
        {
            for (Store store : _storeList.getStores())
            {
                // The comparison unboxes to int. With no default store, every store counts as
                // other. For example, with default 5 and stores 3, 5 and 8, the stores 3 and 8 are
                // kept.
                if (defaultStoreId == null || store.getStoreId() != defaultStoreId)
                    otherStores.add(store);
            }
        }

        List<Warehouse> warehouses = new ArrayList<Warehouse>();
        // Stores with no warehouse id, or whose warehouse is not in the list, are dropped. Two
        // stores that share a warehouse add it twice.
        for (Store store : otherStores)
        {
            Warehouse warehouse = getWarehouse(store);
            if (warehouse != null)
                warehouses.add(warehouse);
        }

        return warehouses;
    }

    public List<Warehouse> getStoreWarehouses()
    {
        List<Warehouse> warehouses = new ArrayList<Warehouse>();
        if (_storeList != null)
        {
            for (Store store : _storeList.getStores())
            {
                Warehouse warehouse = getWarehouse(store);
                if (warehouse != null)
                    warehouses.add(warehouse);
            }
        }
        return warehouses;
    }

    public List<Warehouse> getPreferredStoreWarehouses()
    {
        // Reads the user from App again rather than from _user.
        User user = App.getInstance().getUser_2();
        int[] preferredStoreIds = user.getPreferredStoreIds();
        List<Warehouse> warehouses = new ArrayList<Warehouse>();
        if (_storeList != null && preferredStoreIds != null)
        {
            // binarySearch needs a sorted array, so the user's array is sorted in place. For
            // example, preferred {9, 3} becomes {3, 9}. Store 3 is then found at index 0, while
            // store 4 gives a negative result and is skipped. The results follow store list order,
            // not preferred order.
            Arrays.sort(preferredStoreIds);
            for (Store store : _storeList.getStores())
            {
                Integer storeId = store.getStoreId();
                if (Arrays.binarySearch(preferredStoreIds, (int)storeId) >= 0)
                {
                    Warehouse warehouse = getWarehouse(store);
                    if (warehouse != null)
                        warehouses.add(warehouse);
                }
            }
        }
        return warehouses;
    }

    @Override
    public void onUserUpdated(User user)
    {
        _user = user;

        // The first report always passes. After that, a change in the default store id notifies
        // and other user changes do not. For example, 5 to 5 is ignored, while 5 to 7 notifies.
        if (!_userLoaded || !EqualsUtil.equals(_defaultStoreId, user.getDefaultStoreId()))
        {
            _defaultStoreId = user.getDefaultStoreId();
            _userLoaded = true;
            update();
        }
    }

    @Override
    public void onStoresUpdated(List<Store> stores)
    {
        _storesLoaded = true;
        update();
    }

    @Override
    public void onWarehousesUpdated(List<Warehouse> warehouses)
    {
        _warehousesLoaded = true;
        update();
    }

    private void update()
    {
        // Nothing reaches observers until the user, the stores and the warehouses have each
        // reported.
        if (_userLoaded && _storesLoaded && _warehousesLoaded)
            _observable.notifyObservers(0);
    }

    private Warehouse getWarehouse(Store store)
    {
        Warehouse warehouse = null;
        Integer warehouseId = store.getWarehouseId();
        // A store with no warehouse id, or one missing from the list, gives null.
        if (warehouseId != null && _warehouseList != null)
            warehouse = _warehouseList.getWarehouse(warehouseId);
        return warehouse;
    }

    @Override
    public void notifyObserver(Observer observer, int what, Object message)
    {
        // Ignores what and message and passes this object, which observers query for the current
        // answers.
        observer.onUserWarehouseListUpdated(this);
    }

    public static interface Observer
    {
        void onUserWarehouseListUpdated(UserWarehouseList list);
    }
}
