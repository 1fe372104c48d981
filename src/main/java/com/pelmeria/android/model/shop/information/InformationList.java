/*
 * Exposes every information model held by the app's resource model manager as one list and relays
 * list changes to InformationListObserver listeners. The constructor fetches the shared list from
 * the manager and subscribes to it. Each onModelListUpdated callback triggers notifyObservers,
 * which calls back into notifyObserver here to hand each listener the current models.
 */
package com.pelmeria.android.model.shop.information;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

/**
 * Model for information list.
 */
public class InformationList implements ResourceModelList.Observer, Observable.Notifier<InformationListObserver> {

    private ResourceModelList<Information> _informations;

    public InformationList() {
        ResourceModelManager manager = App.getInstance().getResourceModelManager();
        // Created before subscribing below, so any onModelListUpdated callback finds an observable
        // to notify.
        _observable = new Observable<InformationListObserver>(this);
        // The cast through the raw ResourceModelList type lets the manager's list be treated as
        // holding Information models.
        _informations = (ResourceModelList<Information>) (ResourceModelList) manager.getAllModels(ResourceId.INFORMATION);
        _informations.addObserver(this);
    }

    public List<Information> getInformations() {
        return _informations.getModels();
    }

    /**
     * Linear search by numeric id that returns the first match, or null when no model has that id.
     */
    public Information getInformation(int informationId) {
        Information ret = null;
        for(Information item : getInformations()) {
            if(informationId == item.getInformationId()) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    public void deleteAll() {
        _informations.deleteAll();
    }

    //<editor-fold desc="Implementation">
    @Override
    public void onModelListUpdated(ResourceModelList<?> modelList) {
        _observable.notifyObservers(0);
    }
    //</editor-fold>

    /* Observers */
    private Observable<InformationListObserver> _observable;
    public void addObserver(InformationListObserver o, boolean notify) {
        // With notify set, only the newly added listener gets the current list right away; other
        // listeners are not called.
        _observable.addObserver(o);
        if(notify)
            _observable.notifyObserver(o, 0);
    }

    public void removeObserver(InformationListObserver o) {
        _observable.removeObserver(o);
    }

    @Override
    public void notifyObserver(InformationListObserver o, int what, Object arg) {
        o.onInformationsUpdated(getInformations());
    }
}
