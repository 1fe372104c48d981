/*
 * Follows a batch of models as they load, keeping them sorted into available, still-loading and
 * failed lists. Each update call swaps in fresh instances by Ident, rebuilds the lists, marks the
 * first batch done, marks the whole load done once nothing is still loading, and posts one
 * notification to observers. The blocking waits use a separate lock object for each of the two
 * flags and are woken by notifyAll.
 */
package com.pelmeria.android.ifxcore.model;

import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceModelsLoadImpl<R extends ResourceModel<?>> implements ResourceModelsLoad<R> {
	private List<R> _models;
	private List<R> _availableModels;
	private List<R> _unavailableModelsLoading;
	private List<R> _unavailableModelsWithError;
	private boolean _firstBatchDone;
	private boolean _done;
	private Object _firstBatchDoneCondition;
	private Object _doneCondition;
	private Observable<ResourceModelsLoad.Observer> _observable;

	public ResourceModelsLoadImpl(List<R> models) {
		_models = models;
		
		_firstBatchDoneCondition = new Object();
		_doneCondition = new Object();
		createLists();
		// If nothing is still loading at construction, for example because the list is empty or
		// every model is already available or failed, the load starts out finished.
		if (_unavailableModelsLoading.isEmpty()) {
		    _firstBatchDone = true;
			_done = true;
		}
		
		_observable = new Observable<ResourceModelsLoad.Observer>(new Observable.Notifier<ResourceModelsLoad.Observer>() {
            @Override
            public void notifyObserver(ResourceModelsLoad.Observer observer, int what, Object message) {
                observer.onResourceModelsLoadUpdated(ResourceModelsLoadImpl.this);
            }
		});
	}
	
	@Override
    public List<R> getModels() {
        return _models;
    }

	@Override
	public synchronized List<R> getAvailableModels() {
		return _availableModels;
	}

	@Override
	public synchronized List<R> getUnavailableModelsLoading() {
		return _unavailableModelsLoading;
	}

	@Override
	public synchronized List<R> getUnavailableModelsWithError() {
		return _unavailableModelsWithError;
	}

	@Override
	public boolean isFirstBatchDone() {
		synchronized (_firstBatchDoneCondition) {
			return _firstBatchDone;
		}
	}

	/**
	 * Only the first call sets the flag and wakes the waiters; the flag never returns to false.
	 */
	private void setFirstBatchDone() {
		synchronized (_firstBatchDoneCondition) {
		    if (!_firstBatchDone) {
		        _firstBatchDone = true;
		        _firstBatchDoneCondition.notifyAll();
		    }
		}
	}

	@Override
	public boolean isDone() {
		synchronized (_doneCondition) {
			return _done;
		}
	}

	private void setDone() {
		synchronized (_doneCondition) {
		    if (!_done) {
		        _done = true;
		        _doneCondition.notifyAll();
		    }
		}
	}

	@Override
	public void awaitFirstBatchDone() {
		synchronized (_firstBatchDoneCondition) {
		    // Rechecks the flag after every wakeup and keeps waiting even if interrupted.
		    while (!_firstBatchDone) {
		    	try {
		    		_firstBatchDoneCondition.wait();
		    	} catch (InterruptedException e) {
		    	}
		    }
		}
	}

	@Override
	public void awaitDone() {
		synchronized (_doneCondition) {
		    while (!_done) {
		    	try {
		    		_doneCondition.wait();
		    	} catch (InterruptedException e) {
		    	}
		    }
		}
	}

	public synchronized void update(R updatedModel) {
	    List<R> list = new ArrayList<R>();
	    list.add(updatedModel);
	    update(list);
	}
	
	/**
	 * Replaces slots by matching Ident and keeps the list order. With models A, B, C and updates
	 * for B and X, only B's slot changes and X is ignored; if two updates share an id, the last
	 * one wins. The list given to the constructor is modified in place.
	 */
	public synchronized void update(List<R> updatedModels) {
	    Map<Ident, R> updatedModelsMap = new HashMap<Ident, R>();
	    for (R model : updatedModels) {
	    	updatedModelsMap.put(model.getId(), model);
	    }
	    for (int i = 0; i < _models.size(); ++i) {
	    	R model = _models.get(i);
	    	Ident id = model.getId();
	    	if (updatedModelsMap.containsKey(id)) {
	    		_models.set(i, updatedModelsMap.get(id));
	    	}
	    }
	    
	    createLists();
	    // Any update, even one that replaces nothing, counts as the first batch finishing.
	    setFirstBatchDone();
        if (_unavailableModelsLoading.isEmpty()) {
            setDone();
        }
	    _observable.postNotifyObservers(0);
	}

	@Override
	public void addObserver(ResourceModelsLoad.Observer observer) {
		_observable.addObserver(observer);
		// The new observer is called back at once, on the calling thread, with the current lists.
		observer.onResourceModelsLoadUpdated(this);
	}

	@Override
	public void removeObserver(ResourceModelsLoad.Observer observer) {
		_observable.removeObserver(observer);
	}

	private synchronized void createLists() {
        _availableModels = new ArrayList<R>();
        _unavailableModelsLoading = new ArrayList<R>();
        _unavailableModelsWithError = new ArrayList<R>();

        // Availability wins over loading, and every model that is neither ends up in the error
        // list.
        for (R model : _models) {
            if (model.isAvailable()) {
                _availableModels.add(model);
            } else if (model.isLoading()) {
                _unavailableModelsLoading.add(model);
            } else {
                _unavailableModelsWithError.add(model);
            }
        }
    }
}
