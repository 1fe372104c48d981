/*
 * Holds the list of models for one resource id and reports changes through an Observable, for
 * which it also acts as the Notifier. Each modification builds a new list and hands it to
 * setModels, which swaps it in, marks the list loaded and posts an update. Observers then receive
 * onModelListUpdated on the observable's Looper thread. The observable creates its Handler only
 * when an observer is added, so updates made before that are not delivered.
 */
package com.pelmeria.android.ifxcore.model;

import android.util.Log;

import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ResourceModelListImpl<R extends ResourceModel<?>>
        implements ResourceModelList<R>, Observable.Notifier<ResourceModelList.Observer> {

    private int _resourceId;
    private boolean _loading;
    private int _loadError;
    private List<R> _models;
    private ResourceModelManager _resourceModelManager;

    private boolean _loaded;


    private Observable<Observer> _observable;

    public ResourceModelListImpl(int resourceId, ResourceModelManager resourceModelManager) {
        _resourceId = resourceId;
        _resourceModelManager = resourceModelManager;

        _models = new ArrayList<R>();

        _observable = new Observable<Observer>(this);
    }


    @Override
    public int getResourceId() {
        return _resourceId;
    }

    @Override
    public List<R> getModels() {
        // Returns the current list itself; modifications replace it rather than editing it, so a
        // list obtained earlier keeps its old contents.
        return _models;
    }

    @Override
    public boolean contains(Ident modelIdent) {
        boolean result = false;
        for (R model : _models) {
            if (model.getId().equals(modelIdent)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public void deleteAll() {
        _resourceModelManager.deleteAllModels(_resourceId);
    }

    @Override
    public void addObserver(Observer observer) {
        _observable.addObserver(observer);
    }

    @Override
    public void addObserver(Observer observer, boolean notifyNow) {
        _observable.addObserver(observer);

        // The immediate call runs on the caller's thread and only once a list has been set;
        // otherwise the observer waits for the first posted update.
        if (notifyNow) {
            if (_loaded) {
                observer.onModelListUpdated(this);
            }
        }
    }

    @Override
    public void removeObserver(Observer observer) {
        _observable.removeObserver(observer);
    }

    @Override
    public synchronized boolean isLoaded() {
        return _loaded;
    }

    @Override
    public synchronized boolean isLoading() {
        return _loading;
    }

    @Override
    public synchronized int getLoadError() {
        return _loadError;
    }

    /** modification operations **/

    public void setModels(List<R> models) {
        // models must not be null, because its size is read here before any state changes.
        Log.d("IFXCore", "ResourceModelList.setModels: " + models.size());
        synchronized (this) {
            _models = models;
            _loaded = true;
            _loading = false;
            _loadError = 0;
        }
        // When setModels is reached from the synchronized modification methods, posting only
        // queues a message, so observers run later and outside this lock.
        _observable.postNotifyObservers(Observer.MESSAGE_UPDATED);
    }

    public synchronized void setLoading() {
        _loading = true;
    }

    /**
     * The current models and the loaded flag are kept; only the error and the loading flag change.
     */
    public void setLoadError(int error) {
        synchronized (this) {
            _loadError = error;
            _loading = false;
        }
        _observable.postNotifyObservers(Observer.MESSAGE_UPDATED);
    }

    public synchronized void addModel(R model) {
        ArrayList<R> newModels;
        boolean contains;
        newModels = new ArrayList<R>(_models);
        // Checked under the lock, which the whole method holds, including the add and
        // setModels().
        contains = contains(model.getId());
        if (!contains) {
            newModels.add(model);
        }
        setModels(newModels);
    }

    public synchronized void addModels(List<R> models) {
        ArrayList<R> newModels;
        newModels = new ArrayList<R>(_models);
        for (R model : models) {
            // Duplicates are found by the list's equals-based contains, whereas addModel compares
            // ids.
            if (!newModels.contains(model)) {
                newModels.add(model);
            }
        }
        setModels(newModels);
    }

    /**
     * Drops every model with that id; an absent id still republishes an unchanged list and
     * notifies observers.
     */
    public synchronized void removeModel(Ident modelIdent) {
        ArrayList<R> newModels;
        newModels = new ArrayList<R>();
        for (R model : _models) {
            if (!model.getId().equals(modelIdent)) {
                newModels.add(model);
            }
        }
        setModels(newModels);
    }


    public synchronized void removeModels(Set<Ident> idents) {
        ArrayList<R> newModels;
        newModels = new ArrayList<R>();
        for (R model : _models) {
            if (!idents.contains(model.getId())) {
                newModels.add(model);
            }
        }
        setModels(newModels);
    }

    public void removeAll() {
        ArrayList<R> newModels = new ArrayList<R>();
        setModels(newModels);
    }

    /** internal **/

    protected ResourceModelManager getResourceModels() {
        return _resourceModelManager;
    }

    /**
     * Called by the Observable for each observer; what and message are ignored, because an update
     * always concerns the whole list.
     */
    @Override
    public void notifyObserver(Observer observer, int what, Object message) {
        observer.onModelListUpdated(this);
    }
}
