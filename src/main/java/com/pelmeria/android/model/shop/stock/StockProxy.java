/*
 * Stands in for a stock that is known only by its id. It listens to the state changes of another
 * stock's observable and keeps that stock once a state reports it available. Quantity and
 * visibility queries are answered from the kept stock. setStockObservable swaps the source and
 * moves the listener registration with it, and onStateChanged copies each incoming state onto the
 * proxy through setState. Callers observe the proxy through its own ProxyObservable, not through
 * the source stock's observable.
 */
package com.pelmeria.android.model.shop.stock;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelStateChangeListener;

public class StockProxy extends Stock implements ResourceModelStateChangeListener
{
    private static final boolean LOG_DEBUG = false;

    private Stock _stock;
    private Observable _stockObservable;
    private ProxyObservable _observable;

    public StockProxy(Ident id)
    {
        setId(id);
    }

    /**
     * Reads the model of the current source observable, which can differ from _stock, the stock
     * getQuantity and isVisible use, until the source reports an available state.
     */
    public Stock getStock()
    {
        Stock stock;
        if (_stockObservable != null)
            stock = _stockObservable.getModel();
        else
            stock = null;
        return stock;
    }

    public void setStockObservable(Observable stock)
    {
        // Unregisters from the old source first so a replaced source no longer drives this proxy.
        if (_stockObservable != null)
        {
            _stockObservable.removeStateChangeListener(this);
        }
        _stockObservable = stock;
        // With no source left to report a state, the proxy dispatches its own state change
        // instead.
        if (stock != null)
            _stockObservable.addStateChangeListener(this, true);
        else
            dispatchOnStateChanged();
    }

    @Override
    public int getQuantity(int warehouseId)
    {
        // Stays 0 while no stock has been captured.
        int quantity = 0;
        Stock stock = getProxiedStock();
        if (stock != null)
        {
            quantity = stock.getQuantity(warehouseId);
        }
        return quantity;
    }

    public Stock getProxiedStock()
    {
        return _stock;
    }

    @Override
    public synchronized boolean isVisible()
    {
        // Visible only once some available state has supplied a stock.
        return getProxiedStock() != null;
    }

    @Override
    public String toString()
    {
        return "StockProxy: id=" + getId() + ", stock=" + _stock;
    }

    @Override
    public Observable getObservable()
    {
        if (_observable == null)
        {
            _observable = new StockProxy.ProxyObservable(this);
        }
        return _observable;
    }

    @Override
    public void onStateChanged(ResourceModel<?> model, ResourceModelState state)
    {
        // Other states leave _stock as it was, so a later unavailable state does not clear the
        // captured stock.
        if (state.isAvailable())
        {
            _stock = (Stock)model;
        }

        setState(state);
    }

    public static class ProxyObservable extends Observable
    {
        public ProxyObservable(StockProxy stock)
        {
            super(stock);
        }
    }
}
