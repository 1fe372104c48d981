package com.pelmeria.android.model.user;

import com.pelmeria.android.ifxcore.model.Observable;

/**
 * Notifies the price visibility listeners of a user with the visibility that applies to it.
 */
public class PriceVisibilityObservable extends Observable<PriceVisibilityListener> {

	public PriceVisibilityObservable(final User user) {
		super(new Observable.Notifier<PriceVisibilityListener>() {
			@Override
			public void notifyObserver(PriceVisibilityListener listener, int what, Object message) {
				// The user's values are read at notification time, not at construction; the what
				// and message arguments are ignored.
				listener.onPriceVisibilityChanged(user.isGrossPriceVisible(), user.isNetPriceVisible());
			}
		});
	}

	public void notifyVisibilityChanged() {
		notifyObservers(MESSAGE_UPDATED);
	}
}
