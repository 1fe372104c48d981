/*
 * Wraps one resource model and turns its state changes into typed callbacks for observers of type
 * O. Callers report changes through notifyOnStateChanged or notifyOnProgressChanged, which post a
 * message code. notifyObserver maps that code to one of three protected hooks that subclasses
 * override, reading the error, id and progress from the wrapped model at that moment. By default a
 * new observer is told at once whether the model is already available or unavailable, so it need
 * not wait for the next change.
 */
package com.pelmeria.android.ifxcore.model;

import com.pelmeria.android.ifxcore.identifier.Ident;

public abstract class ResourceModelObservable<M extends ResourceModel<?>, O> extends Observable<O> {
	private M _model;
	
	public static final int MESSAGE_UPDATED = 0;
	public static final int MESSAGE_UNAVAILABLE = 1;
	public static final int MESSAGE_PROGRESS = 2;
	
	public ResourceModelObservable(M model) {
		super(null);
		_model = model;
	}
	
	/**
	 * Returns null while the model is not available; getUnsafeModel reaches it in any state.
	 */
	public M getModel() {
		return _model.isAvailable() ? _model : null;
	}
	
	public M getUnsafeModel() {
		return _model;
	}
	
	public void setModel(M model) {
		_model = model;
	}
	
	public int getError() {
		return _model.getError();
	}
	
	public ResourceModelState getState() {
		return _model.getState();
	}
	
	public Ident getId() {
		return _model.getId();
	}
	
	public void addStateChangeListener(ResourceModelStateChangeListener listener, boolean notify) {
		_model.addStateChangeListener(listener, notify);
	}
	
	public void removeStateChangeListener(ResourceModelStateChangeListener listener) {
		_model.removeStateChangeListener(listener);
	}
	
	/**
	 * Available takes precedence over unavailable, and a state that is neither, such as plain
	 * loading, posts nothing.
	 */
	public void notifyOnStateChanged(ResourceModelState state) {
		if (state.isAvailable()) {
			postNotifyObservers(MESSAGE_UPDATED, state);
		} else if (state.isUnavailable()) {
			postNotifyObservers(MESSAGE_UNAVAILABLE, state);
		}
	}
	
	public void notifyOnProgressChanged() {
		postNotifyObservers(MESSAGE_PROGRESS);
	}
	
	/**
	 * Adds observer and notifies immediately when model is already available or unavailable.
	 */
	@Override
	public void addObserver(O observer) {
		addObserver(observer, true);
	}
	
	public void addObserver(O observer, boolean notify) {
		super.addObserver(observer);
		
		if (notify) {
			ResourceModelState state = getState();
			if (state.isAvailable()) {
				notifyObserver(observer, MESSAGE_UPDATED, state);
			} else if (state.isUnavailable()) {
				notifyObserver(observer, MESSAGE_UNAVAILABLE, state);
			}
		}
	}

	@Override
	public void notifyObserver(O observer, int what, Object message) {
		// When no state is passed, the model's current state is read instead.
		ResourceModelState state = (ResourceModelState) message;
		if (state == null) {
			state = _model.getState();
		}
		switch (what) {
		case MESSAGE_UPDATED:
			notifyModelUpdated(observer, _model);
			break;
		case MESSAGE_UNAVAILABLE:
			notifyModelUnavailable(observer, _model.getId(), state.getStateInt(), _model.getError());
			break;
		case MESSAGE_PROGRESS:
			float progress = _model.getProgress();
			int loadedBytes = _model.getLoadedBytes();
			int totalBytes = _model.getTotalBytes();
			notifyOnProgressChanged(observer, progress, loadedBytes, totalBytes);
			break;
		default:
			throw new RuntimeException("Unsupported message: " + message);
		}
	}
	
	protected void notifyModelUpdated(O observer, M model) {}
	protected void notifyModelUnavailable(O observer, Ident id, int state, int error) {}
	protected void notifyOnProgressChanged(O observer, float progress, int loadedBytes, int totalBytes) {}
}
