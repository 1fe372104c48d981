package com.pelmeria.sonepar.model.shop.price;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.price.GrossNetPrice;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.user.User;

/**
 * Sonepar prices are a combination of gross prices and net prices.
 * The prices are loaded and updated independently; the values of this price
 * are taken from the best price, see {@link #getBestPriceObservable()}.
 */
public class SoneparCombinedPrice extends Price implements GrossNetPrice, PriceObserver
{
	private static final boolean LOG_DEBUG = false;
	
	private CombinedObservable _observable;
    private Observable _grossPriceObservable;
    private Observable _netPriceObservable;
    /**
     * True by default; SoneparPriceLoader overwrites it from configuration.
     */
    private boolean _useGrossPriceFallback = true;
    
	@Override
	public Price getNetPrice()
	{
		return _netPriceObservable != null ? _netPriceObservable.getModel() : null;
	}
	
	@Override
	public Observable getNetPriceObservable()
	{
		return _netPriceObservable;
	}
	
	/**
	 * Detaches from the previous observable before attaching, so an old price no longer triggers
	 * updates; observers are notified even when null is passed.
	 */
	public void setNetPrice(Observable netPriceObservable)
	{
		if (_netPriceObservable != null)
		{
			_netPriceObservable.removeObserver(this);
		}
		_netPriceObservable = netPriceObservable;
		if (_netPriceObservable != null)
		{
			_netPriceObservable.addObserver(this, LOG_DEBUG);
		}
		dispatchOnStateChanged();
	}

	@Override
	public Price getGrossPrice()
	{
		return _grossPriceObservable != null ? _grossPriceObservable.getModel() : null;
	}

	@Override
	public Observable getGrossPriceObservable()
	{
		return _grossPriceObservable;
	}
	
	public void setGrossPrice(Observable grossPriceObservable)
	{
		if (_grossPriceObservable != null)
		{
			_grossPriceObservable.removeObserver(this);
		}
		_grossPriceObservable = grossPriceObservable;
		if (_grossPriceObservable != null)
		{
			_grossPriceObservable.addObserver(this, LOG_DEBUG);
		}
		dispatchOnStateChanged();
	}
	
	/**
	 * Whether to use the gross price as a fallback when the net price is not available.
	 * 
	 * @see #getBestPrice()
	 * @see #getBestPriceObservable()
	 */
	public void setUseGrossPriceFallback(boolean useGrossPriceFallback)
	{
		_useGrossPriceFallback = useGrossPriceFallback;
	}
	
	/**
	 * Returns the model of the observable returned by {@link #getBestPriceObservable()},
	 * or null if there is none.
	 * 
	 * @return the best price as described above.
	 */
	@Override
	public Price getBestPrice()
	{
		Price bestPrice = null;
		Observable bestPriceObservable = getBestPriceObservable();
		if (bestPriceObservable != null)
		{
			bestPrice = bestPriceObservable.getModel();
		}
		return bestPrice;
	}
	
	/**
	 * Returns the observable with the best price:
	 * The net price if it is visible and either available or the gross price fallback is disabled,
	 * otherwise the gross price if it is visible and either the fallback is enabled or the user
	 * may not see net prices.
	 * In all other cases null is returned.
	 * 
	 * @return the best price as described above.
	 */
	@Override
	public Observable getBestPriceObservable()
	{
		// The user is only read in the gross branch; the shown code does not check it for null.
		User user = App.getInstance().getUser_2();

		// The net price wins over the gross price whenever both branches would apply.
		if (_netPriceObservable != null &&
			_netPriceObservable.isVisible() &&
		    (
		     _netPriceObservable.getState().isAvailable() || // If the net price is available, use it
		     !_useGrossPriceFallback // Use the net price even if not available when the gross price is never used as fallback
		    ))
		{
			return _netPriceObservable;
		}
		else if (_grossPriceObservable != null &&
			_grossPriceObservable.isVisible() &&
			(
		     _useGrossPriceFallback || // Use the gross price as fallback
		     !user.isNetPriceVisible() //  If the net price should not be visible, always use gross price
		    ))
		{
			return _grossPriceObservable;
		}
		return null;
	}

	// The following methods are called on the best price:
	// * getValue()
	// * getVat()
	// * isPromotion()
	// * getError()
	// * isAvailable()
	// * isUnavailable()
	// * isLoading()
	
	@Override
	public PriceValue getValue()
	{
		PriceValue ret;
		Price bestPrice = getBestPrice();
		if (bestPrice != null)
		{
			ret = bestPrice.getValue();
		}
		else
		{
			ret = PriceValue.zero();
		}
		return ret;
	}
	
	@Override
	public short getVat()
	{
		short ret = 0;
		Price bestPrice = getBestPrice();
		if (bestPrice != null)
		{
			ret = bestPrice.getVat();
		}
		return ret;
	}
	
	@Override
	public boolean isPromotion()
	{
		boolean ret = false;
		Price bestPrice = getBestPrice();
		if (bestPrice != null)
		{
			ret = bestPrice.isPromotion();
		}
		return ret;
	}
	
	@Override
	public boolean isAvailable()
	{
		boolean available = false;
		Observable bestPriceObservable = getBestPriceObservable();
		if (bestPriceObservable != null)
		{
			available = bestPriceObservable.getState().isAvailable();
		}
		return available;
	}
	
	@Override
	public boolean isUnavailable()
	{
		boolean unavailable = false;
		Observable bestPriceObservable = getBestPriceObservable();
		if (bestPriceObservable != null)
		{
			unavailable = bestPriceObservable.getState().isUnavailable();
		}
		return unavailable;
	}
	
	@Override
	public synchronized boolean isLoading()
	{
		boolean loading = false;
		Observable bestPriceObservable = getBestPriceObservable();
		if (bestPriceObservable != null)
		{
			loading = bestPriceObservable.getState().isLoading();
		}
		return loading;
	}

	@Override
	public int getError()
	{
		// Returned when there is no best price; its meaning is defined by the callers' error
		// codes.
		int error = 7;
		Observable bestPriceObservable = getBestPriceObservable();
		if (bestPriceObservable != null)
		{
			error = bestPriceObservable.getState().getError();
		}
		return error;
	}
	
	@Override
	public synchronized boolean isVisible()
	{
		boolean visible = false;
		Observable bestPriceObservable = getBestPriceObservable();
		if (bestPriceObservable != null)
		{
			visible = bestPriceObservable.isVisible();
		}
		return visible;
	}
	
	@Override
	public String toString()
	{
		return "SoneparCombinedPrice: "
			+ "grossPrice=" + getGrossPrice()
			+ ", "
			+ "netPrice=" + getNetPrice();
	}
	
	public static class CombinedObservable extends Observable
	{
		public CombinedObservable(SoneparCombinedPrice price)
		{
			super(price);
		}
	}

	@Override
	public Observable getObservable()
	{
		// Created lazily and reused, so all callers share one observable.
		if (_observable == null)
		{
			_observable = new CombinedObservable(this);
		}
		return _observable;
	}
	
	@Override
	public Price getBasePrice()
	{
		return getBestPrice();
	}

	/**
	 * Any change to either component may change which price is best, so observers are always
	 * notified.
	 */
	@Override
	public void onPriceUpdated(Price basePrice)
	{
		dispatchOnStateChanged();
	}

	@Override
	public void onPriceUnavailable(int priceId, int state, int error)
	{
		dispatchOnStateChanged();
	}
}
