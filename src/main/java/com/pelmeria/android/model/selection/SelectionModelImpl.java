/*
 * Wraps one object with a selected flag and tells registered listeners when that flag changes. The
 * model is handed to its own Observable as the notifier, so notifications go through
 * notifyObserver, which passes this model and the current flag to each listener. Toggling first
 * checks canToggle, so under SINGLE a selected model stays selected and only setSelected(false)
 * can clear it.
 */
package com.pelmeria.android.model.selection;

import com.pelmeria.android.ifxcore.model.Observable;

public class SelectionModelImpl<T> implements Observable.Notifier<SelectionChangedListener<T>>, SelectionModel<T> {
    private T _object;
    private boolean _selected;
    private ChoiceMode _choiceMode;
    private Observable<SelectionChangedListener<T>> _observable;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///  CTOR /////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public SelectionModelImpl(T object, ChoiceMode choiceMode) {
        _object = object;
        _choiceMode = choiceMode;
        _observable = new Observable<SelectionChangedListener<T>>(this);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS  //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void setSelected(boolean selected) {
        setSelected(selected, true);
    }

    /**
     * Only a real change is stored and reported. Setting the same value twice sends nothing, and
     * passing notify as false updates the flag silently.
     */
    public void setSelected(boolean selected, boolean notify) {
        if(selected != _selected) {
            _selected = selected;
            if(notify) {
                // notifyObserver ignores the 0 and the message and reports the flag as it stands
                // when each listener is reached.
                _observable.notifyObservers(0);
            }
        }
    }

    /**
     * In SINGLE mode a selected model cannot be toggled off. For example, selected true with
     * SINGLE yields false, so toggleSelection does nothing; an unselected model can always be
     * toggled on.
     */
    private boolean canToggle() {
        return !_selected || _choiceMode == ChoiceMode.MULTIPLE;
    }

    public void toggleSelection() {
        if(canToggle()) {
            setSelected(!_selected);
        }
    }

    public boolean isSelected() {
        return _selected;
    }

    public T getObject() {
        return _object;
    }

    public void addSelectionChangedListener(SelectionChangedListener<T> listener) {
        _observable.addObserver(listener);
    }

    /**
     * With notifyNow the new listener is called at once with the current flag, even though nothing
     * has changed.
     */
    public void addSelectionChangedListener(SelectionChangedListener<T> listener, boolean notifyNow) {
        _observable.addObserver(listener);
        if(notifyNow) {
            listener.onSelectionChanged(this, _selected);
        }
    }

    public void removeSelectionChangedListener(SelectionChangedListener<T> listener) {
        _observable.removeObserver(listener);
    }

    @Override
    public void notifyObserver(SelectionChangedListener<T> observer, int what, Object message) {
        observer.onSelectionChanged(this, _selected);
    }

    @Override
    public String toString() {
        return "SelectionModel{" +
                "object=" + _object +
                ", selected=" + _selected +
                '}';
    }
}
