/*
 * Holds every warehouse model under the WAREHOUSE id and keeps an index by warehouse id for fast
 * lookup. Each list update rebuilds the index and only then notifies WarehouseListObserver
 * callbacks, so an observer that calls getWarehouse sees the new data. addObserver can also report
 * the current list to a new observer at once.
 */
package com.pelmeria.android.model.shop.warehouse;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

import org.apache.commons.lang.IntHashMap;

public class WarehouseList implements ResourceModelList.Observer, Observable.Notifier<WarehouseListObserver>
{
    private ResourceModelList<Warehouse> _warehouses;
    private Observable<WarehouseListObserver> _observable;
    /**
     * Index from id to warehouse, rebuilt on every list update. It is null until the first update,
     * so until then getWarehouse returns null for any id.
     */
    private IntHashMap<Warehouse> _warehouseMap;

    public WarehouseList()
    {
        ResourceModelManager warehouseManager =
                App.getInstance().getResourceModelManager();
        _observable = new Observable<WarehouseListObserver>(this);

        _warehouses =
            (ResourceModelList<Warehouse>)(ResourceModelList)warehouseManager.getAllModels(ResourceId.WAREHOUSE);
        // A list that loaded before this observer came (its posted update then reaches no one)
        // builds the map at once.
        _warehouses.addObserver(this, true);
    }

    public List<Warehouse> getWarehouses()
    {
        return _warehouses.getModels();
    }

    public Warehouse getWarehouse(int warehouseId)
    {
        Warehouse warehouse = null;
        if (_warehouseMap != null)
            warehouse = _warehouseMap.get(warehouseId);
        return warehouse;
    }

    @Override
    public void onModelListUpdated(ResourceModelList<?> modelList)
    {
        // The index is built in a local map and assigned whole, so readers see either the old
        // index or the complete new one. A repeated id keeps the later warehouse.
        IntHashMap<Warehouse> map = new IntHashMap<Warehouse>();
        for (Warehouse warehouse : _warehouses.getModels())
        {
            map.put(warehouse.getWarehouseId(), warehouse);
        }
        _warehouseMap = map;

        // Observers are notified after the map is in place so lookups from their callbacks find
        // the new warehouses.
        _observable.notifyObservers(0);
    }

    public void addObserver(WarehouseListObserver observer, boolean notifyNow)
    {
        _observable.addObserver(observer);
        // With notifyNow, only the new observer is told, and it gets the current list.
        if (notifyNow)
            _observable.notifyObserver(observer, 0);
    }

    public void removeObserver(WarehouseListObserver observer)
    {
        _observable.removeObserver(observer);
    }

    @Override
    public void notifyObserver(WarehouseListObserver observer, int what, Object message)
    {
        observer.onWarehousesUpdated(getWarehouses());
    }
}
