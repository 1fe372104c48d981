/*
 * Observable for one position list. Its notifier ignores the event code and message and calls
 * onListUpdated with that list; addObserver can also deliver that update at once.
 */
package com.pelmeria.android.model.user.lists;

import com.pelmeria.android.ifxcore.model.Observable;

public class PositionListObservable extends Observable<ListObserver> {

	private PositionList _positionList;
	
	public PositionListObservable(final PositionList positionList) {
		super(new Notifier<ListObserver>() {

			@Override
			public void notifyObserver(ListObserver observer, int what, Object message) {
				observer.onListUpdated(positionList);
			}
			
		});
		_positionList = positionList;
	}
	
	/**
	 * With notifyNow, the new observer receives the current list immediately instead of waiting
	 * for the next change.
	 */
	public void addObserver(ListObserver observer, boolean notifyNow) {
		super.addObserver(observer);
		if (notifyNow) {
			observer.onListUpdated(_positionList);
		}
	}
}
