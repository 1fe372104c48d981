/*
 * Delivers state changes of one resource model to its listeners. It acts as its own notifier, so
 * each posted message becomes an onStateChanged call with the current model.
 */
package com.pelmeria.android.ifxcore.model;

public class ResourceModelStateChangeObservable extends Observable<ResourceModelStateChangeListener> implements Observable.Notifier<ResourceModelStateChangeListener> {
	private ResourceModel<?> _model;
	
	public ResourceModelStateChangeObservable(ResourceModel<?> model) {
        setNotifier(this);
        _model = model;
	}
	
	public synchronized ResourceModel<?> getModel() {
	    return _model;
	}
	
	public synchronized void setModel(ResourceModel<?> model) {
	    _model = model;
	}

	public void addObserver(ResourceModelStateChangeListener observer, boolean notify) {
		super.addObserver(observer);

		if (notify) {
		    ResourceModel<?> model;
		    ResourceModelState state;
		    // Model and state are read together under the lock, so setModel cannot swap the model
		    // between the two reads; the callback itself runs outside the lock.
		    synchronized (this) {
		        model = _model;
		        state = _model.getState();
		    }
			observer.onStateChanged(model, state);
		}
	}
	
	@Override
    public void notifyObserver(ResourceModelStateChangeListener observer, int what, Object message) {
		ResourceModel<?> model;
        synchronized (this) {
            model = _model;
        }
	    observer.onStateChanged(model, (ResourceModelState) message);
	}
}
