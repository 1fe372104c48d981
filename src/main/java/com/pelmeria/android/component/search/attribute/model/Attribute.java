/*
 * Base model for a search attribute: it holds an id, title, priority, master flag and active flag,
 * and reports changes in two ways. Observers are notified through an Observable whose notifier
 * always passes this attribute and ignores the message code and payload. A single
 * AttributeSelectionChangedListener receives a change type whenever the active flag is set with
 * notify. Equality rests on the id and exact class alone.
 */
package com.pelmeria.android.component.search.attribute.model;

import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.selection.SelectionChangedListener;
import com.pelmeria.android.model.selection.SelectionModel;

public class Attribute implements SelectionChangedListener<Value> {
	
	private int _attributeId;
	private String _title;
	private boolean _active;
	private boolean _isMaster;
	
	private int _priority;
	
	private Observable<AttributeObserver> _observable;
	
	private AttributeSelectionChangedListener _attributeSelectionChangedListener;
	
	public Attribute(int attributeId, String title) {
		_attributeId = attributeId;
		_title = title;
		
		_observable = new Observable<AttributeObserver>(new Observable.Notifier<AttributeObserver>() {

			@Override
			public void notifyObserver(AttributeObserver observer, int what, Object obj) {
				observer.onAttributeUpdated(Attribute.this);
			}
		});
	}
	
	public int getAttributeId() {
		return _attributeId;
	}
	
	public boolean isEnabled() {
		return true;
	}
	
	public boolean isMaster() {
		return _isMaster;
	}
	
	public void setMaster(boolean isMaster) {
		_isMaster = isMaster;
	}
	
	public String getTitle() {
		return _title;
	}
	
	public void setTitle(String title) {
		_title = title;
	}
	
	public void setUseExtendedTitle() {
	}
	
	public int getPriority() {
		return _priority;
	}
	
	public void setPriority(int priority) {
		_priority = priority;
	}
	
	public boolean isActive() {
		return _active;
	}
	
	/**
	 * The change type must be computed before _active is assigned, since getSelectionChangeType
	 * compares against the old value; reversing the order would report 1 instead of 0 when
	 * activating.
	 */
	protected void setActive(boolean active, boolean notify) {
		int changeType = getSelectionChangeType(active);
		_active = active;
		
		if (notify) {
			notifySelectionChangedListener(changeType);
		}
		
	}
	
	public void resetSelection() {
		resetSelection(true);
	}
	
	public void resetSelection(boolean notify) {
		// Resetting always goes through setActive(false), so a listener sees change type 2 even if
		// the attribute was already inactive.
		setActive(false, notify);
	}
	
	public String getSelectionDescription() {
		return null;
	}
	
	public void addObserver(AttributeObserver observer, boolean notifyNow) {
		_observable.addObserver(observer);
		
		if (notifyNow) {
			// Only the new observer is told, synchronously; observers already registered are not
			// notified.
			observer.onAttributeUpdated(this);
		}
	}
	
	public void removeObserver(AttributeObserver observer) {
		_observable.removeObserver(observer);
	}
	
	protected void postNotifyObservers() {
		// Code 0 is passed, but the notifier ignores it.
		_observable.postNotifyObservers(0);
	}
	
	public void setSelectionChangedListener(AttributeSelectionChangedListener attributeSelectionChangedListener) {
		_attributeSelectionChangedListener = attributeSelectionChangedListener;
	}
	
	@Override
	public void onSelectionChanged(SelectionModel<Value> model, boolean selected) {
	}
	
	public void notifySelectionChangedListener(int changeType) {
		// When no listener is set, change notifications are dropped.
		if (_attributeSelectionChangedListener != null) {
			_attributeSelectionChangedListener.onSelectionChanged(this, changeType);
		}
	}
	
	/**
	 * Indicates what type of change was made to the attribute from
	 * the current selection status.
	 * 
	 *  @return 0 if the attribute becomes active, 1 if it was already
	 *          active and stays active, 2 if it becomes inactive
	 */
	protected int getSelectionChangeType(boolean active) {
		
		if (active && ! _active) {
			return 0;
		}
		else if (active && _active) {
			return 1;
		}
		else {
			// Any request to deactivate lands here, including inactive to inactive.
			return 2;
		}
		
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the id: id 5 gives 31 + 5 = 36.
		result = prime * result + _attributeId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so objects of different classes with the same id are
		// unequal.
		if (getClass() != obj.getClass())
			return false;
		Attribute other = (Attribute) obj;
		if (_attributeId != other._attributeId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Attribute [attributeId=" + _attributeId + ", title=" + _title + ", isMaster="
				+ _isMaster + ", priority=" + _priority + "]";
	}


}
