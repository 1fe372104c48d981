/*
 * Holds the full list of supplier models from the resource manager under the SUPPLIER id and
 * passes each change of that list on to SupplierListObserver callbacks. The constructor subscribes
 * to the list. onModelListUpdated then notifies all observers, and notifyObserver gives each one
 * the current suppliers. Lookup and deleteAll work on the same model list.
 */
package com.pelmeria.android.model.shop.supplier;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

public class SupplierList implements ResourceModelList.Observer, Observable.Notifier<SupplierListObserver>
{
    private ResourceModelList<Supplier> _supplieres;
    private Observable<SupplierListObserver> _observable;

    public SupplierList()
    {
        ResourceModelManager supplierManager =
                App.getInstance().getResourceModelManager();
        // Created before subscribing, so onModelListUpdated never finds _observable null.
        _observable = new Observable<SupplierListObserver>(this);

        _supplieres = (ResourceModelList<Supplier>)(ResourceModelList)supplierManager.getAllModels(ResourceId.SUPPLIER);
        _supplieres.addObserver(this);
    }

    public List<Supplier> getSuppliers()
    {
        return _supplieres.getModels();
    }

    public Supplier getSupplier(int id)
    {
        Supplier ret = null;
        // Linear scan where the first supplier with the id wins, and null is returned when none
        // matches.
        for (Supplier supplier : getSuppliers())
        {
            if (id == supplier.getSupplierId())
            {
                ret = supplier;
                break;
            }
        }
        return ret;
    }

    public void deleteAll()
    {
        // Delegates deletion of every model to the underlying list.
        _supplieres.deleteAll();
    }

    @Override
    public void onModelListUpdated(ResourceModelList<?> modelList)
    {
        // The value 0 is ignored by notifyObserver.
        _observable.notifyObservers(0);
    }

    public void addObserver(SupplierListObserver observer, boolean notifyNow)
    {
        _observable.addObserver(observer);
        // With notifyNow, only the new observer is told, and it gets the current list at once.
        if (notifyNow)
        {
            _observable.notifyObserver(observer, 0);
        }
    }

    public void removeObserver(SupplierListObserver observer)
    {
        _observable.removeObserver(observer);
    }

    @Override
    public void notifyObserver(SupplierListObserver observer, int what, Object message)
    {
        observer.onSuppliersUpdated(getSuppliers());
    }
}
