/*
 * Placeholder reference for an unfilled slot: it wraps an empty resource reference, never reports
 * a lock and has no price.
 */
package com.pelmeria.android.model.user.position.reference;

import com.pelmeria.android.model.shop.price.NoPrice;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.resources.position.Reference;

public class EmptyReference implements PositionReference {

	private Reference _instance;
	
	public EmptyReference()
	{
		_instance = new com.pelmeria.android.resources.position.EmptyReference();
	}
	
	public EmptyReference( com.pelmeria.android.resources.position.EmptyReference instance )
	{
		_instance = instance;
	}

	@Override
	public Reference getResourceInstance() {
		return _instance;
	}

	@Override
	public Price.Observable loadPrice() {
		// A new NoPrice is made on every call, so each caller gets a separate observable.
		Price price = new NoPrice();
		return price.getObservable();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Two empty references are equal only when their resource instances are equal.
		result = prime * result + ((_instance == null) ? 0 : _instance.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EmptyReference other = (EmptyReference) obj;
		if (_instance == null) {
			if (other._instance != null)
				return false;
		} else if (!_instance.equals(other._instance))
			return false;
		return true;
	}

	@Override
	public PositionReference clone() {
		// The clone wraps a newly created resource instance instead of sharing this one.
		return new EmptyReference();
	}

	@Override
	public boolean isLocked() {
		return false;
	}
}
