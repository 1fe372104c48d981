/*
 * Computes the basket's total price and reports it to BasketValueObservers. updateValue loads a
 * price for each basket position and hands them to a TotalPrice, which calls back onPriceUpdated
 * or onPriceUnavailable. Each callback posts a message to a Handler, so observers are notified on
 * the Handler's thread. A null value means the price is hidden or unavailable.
 */
package com.pelmeria.android.model.user.basket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.shop.price.TotalPrice;
import com.pelmeria.android.model.user.position.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

@SuppressLint("HandlerLeak")
public class BasketValueCalculator implements PriceObserver
{
	private static final boolean LOG_DEBUG = false;
	private static final int MESSAGE_NOTIFY_OBSERVERS= 1;
	
	@SuppressLint("HandlerLeak")
    protected Handler _handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case MESSAGE_NOTIFY_OBSERVERS:
                    notifyObservers((PriceValue) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Weak keys mean that registering does not keep an observer alive; the map values are unused.
     */
    protected WeakHashMap<BasketValueObserver, Object> _observers;
	protected Basket _basket;
	private List<Position> _positions;
	private TotalPrice _totalPrice;

	public BasketValueCalculator(Basket basket)
	{
		_basket = basket;
		_observers = new WeakHashMap<BasketValueObserver, Object>();
		_totalPrice = new TotalPrice();
		_totalPrice.addObserver(this, false);
	}

	/**
	 * Each call snapshots the basket's current positions into a new list and replaces the earlier
	 * price observables wholesale through setPrices.
	 */
	public void updateValue()
	{
		_positions = new ArrayList<Position>();
		synchronized (_positions)
		{
			_positions.addAll(_basket.getPositions());
			List<Price.Observable> priceObservables = new ArrayList<Price.Observable>();
			for (Position p : _positions)
			{
				Price.Observable priceObservable = p.loadPrice();
				priceObservables.add(priceObservable);
			}
			_totalPrice.setPrices(priceObservables);
		}
	}
	
	public void addBasketValueObserver(BasketValueObserver observer)
	{
		// A new observer receives the current total at once on the caller's thread, and later
		// totals through the Handler.
		_observers.put(observer, null);
		PriceValue value = _totalPrice.getValue();
		observer.onBasketValueUpdated(value);
	}
	
	public void removeBasketValueObserver(BasketValueObserver observer)
	{
		_observers.remove(observer);
	}

	protected void postNotifyObservers(PriceValue priceValue)
    {
        Message msg = new Message();
        msg.what = MESSAGE_NOTIFY_OBSERVERS;
        msg.obj = priceValue;
        _handler.sendMessage(msg);
    }

    protected void notifyObservers(PriceValue priceValue)
    {
        Set<BasketValueObserver> observers = _observers.keySet();
        for (BasketValueObserver observer : observers)
        {
            observer.onBasketValueUpdated(priceValue);
        }
    }

    @Override
	public void onPriceUpdated(Price price)
	{
		// A hidden price is reported as null, the same as an unavailable one.
		postNotifyObservers(price.isVisible() ? price.getValue() : null);
	}

	@Override
	public void onPriceUnavailable(int priceId, int state, int error)
	{
		postNotifyObservers(null);
	}
}
