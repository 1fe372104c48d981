/*
 * Holds a mutable integer quantity and reports it to registered QuantityObserver instances through
 * an Observable. setValue notifies only when the value actually changes, and addObserver can
 * deliver the current value at once.
 */
package com.pelmeria.android.model.shop.quantity;

import com.pelmeria.android.ifxcore.model.Observable;

public class Quantity
{
	private int _value;
	private Observable<QuantityObserver> _observable;

	public Quantity()
	{
		this(0);
	}

	public Quantity(int value)
	{
		_value = value;

		// The notifier ignores the what and param arguments and reports this object with the
		// current _value, so observers see the value at delivery time.
		_observable = new Observable<QuantityObserver>(new Observable.Notifier<QuantityObserver>()
		{
			@Override
			public void notifyObserver(QuantityObserver observer, int what, Object param)
			{
				observer.onQuantityUpdated(Quantity.this, _value);
			}
		});
	}

	public int getValue()
	{
		return _value;
	}

	public void setValue(int value)
	{
		if (value != _value)
		{
			_value = value;

			_observable.notifyObservers();
		}
	}

	public void addObserver(QuantityObserver observer, boolean notifyNow)
	{
		_observable.addObserver(observer);

		if (notifyNow)
		{
			observer.onQuantityUpdated(this, _value);
		}
	}

	public void removeObserver(QuantityObserver observer)
	{
		_observable.removeObserver(observer);
	}

	@Override
	public String toString()
	{
		return "Quantity" + "{" + "_value=" + _value + '}';
	}
}
