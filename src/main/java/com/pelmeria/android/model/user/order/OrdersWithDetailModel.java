/*
 * Combines the order manager's order list with per-order detail lists and reports the pairs to its
 * own observers. Each order update is filtered, detail loads are started for filtered orders not
 * yet cached, and the finished details arrive through onListUpdated and are cached. Every change
 * posts a notification. notifyObserver then builds the observer's list from the filtered orders
 * whose detail is already cached. The order lists and the detail cache are shared between
 * callbacks and are read and written only under synchronized(this).
 */
package com.pelmeria.android.model.user.order;

import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.filter.Filters;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.util.IdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersWithDetailModel implements OrderManager.Observer, ListObserver, Observable.Notifier<OrdersWithDetailModel.Observer> {
    private static final boolean LOG_DEBUG = false;

    public interface Observer {
        void onOrdersWithDetailUpdated(List<OrderWithDetail> orders);
    }

    /**
     * Filtered subset of _allOrders. It stays null until the first onOrdersUpdated, and
     * addObserver uses that to decide whether to notify at once.
     */
    private List<Order> _orders;
    private List<Order> _allOrders;
    /**
     * Loaded details keyed by order id. Entries are only added here, so the detail of an order
     * that drops out of the filter stays cached and is reused if the order reappears.
     */
    private Map<Ident, OrderDetail> _orderDetails;

    private Filter<Order> _filter;

    private Observable<Observer> _observable;

    public OrdersWithDetailModel(Filter<Order> filter) {
        _filter = filter;

        App app = App.getInstance();

        _observable = new Observable<Observer>(this);

        _orderDetails = new HashMap<Ident, OrderDetail>();

        // Registration comes last, after _observable and _orderDetails exist, so a callback
        // arriving during registration finds them initialized.
        app.getUser_2().getOrderManager().addObserver(this, true);
    }

    public void setFilter(Filter<Order> filter) {
        List<Order> allOrders;
        // The filter and the order snapshot are swapped and read under the lock, but
        // onOrdersUpdated runs outside it because it takes the lock itself and starts loads.
        synchronized (this) {
            _filter = filter;
            allOrders = _allOrders;
        }

        // The new filter is applied to the last received orders, which also rebuilds _orders and
        // notifies observers.
        if (allOrders != null) {
            onOrdersUpdated(allOrders);
        } else {
            // With no orders received yet, _orders is also null, so observers are told of an empty
            // list.
            _observable.postNotifyObservers(0);
        }
    }

    //region Reload
    public void reload(int maxAge) {
        App app = App.getInstance();

        // The order list is reloaded first; cached details are then reloaded one by one with the
        // same maxAge.
        app.getUser_2().getOrderManager().reload(maxAge);

        List<OrderDetail> orderDetails;
        synchronized (this) {
            // The details are copied under the lock so the reload calls run without holding the
            // monitor and are not disturbed by concurrent puts from onListUpdated.
            orderDetails = new ArrayList<OrderDetail>(_orderDetails.values());
        }

        for (OrderDetail orderDetail : orderDetails) {
            orderDetail.reload(maxAge);
        }
    }
    //endregion

    //region Observable
    public void addObserver(Observer observer, boolean notifyImmediately) {
        _observable.addObserver(observer);

        // An observer added before any orders arrive gets nothing now and waits for the first
        // posted notification.
        if (notifyImmediately && _orders != null) {
            _observable.notifyObserver(observer, 0);
        }
    }

    public void removeObserver(Observer observer) {
        _observable.removeObserver(observer);
    }

    @Override
    public void notifyObserver(Observer observer, int what, Object message) {
        // A fresh list is built for each observer. Orders whose detail is not cached yet are left
        // out: 3 filtered orders with 2 cached details give 2 entries, and the third appears after
        // its detail arrives and onListUpdated posts again.
        List<OrderWithDetail> ordersWithDetail = new ArrayList<OrderWithDetail>();
        synchronized (this) {
            if (_orders != null) {
                for (Order order : _orders) {
                    Ident orderId = order.getId();
                    OrderDetail detail = _orderDetails.get(orderId);
                    if (detail != null) {
                        OrderWithDetail orderWithDetail = new OrderWithDetail(order, detail);
                        ordersWithDetail.add(orderWithDetail);
                    }
                }
            }
        }

        // The callback runs outside the lock so observer code cannot block other callbacks on this
        // model.
        observer.onOrdersWithDetailUpdated(ordersWithDetail);
    }
    //endregion

    //region OrderManager.Observer
    @Override
    public void onOrdersUpdated(List<Order> orders) {
        List<Ident> detailsToLoad = new ArrayList<Ident>();

        synchronized (this) {
            // store orders internally
            _allOrders = orders;
            // The unfiltered list is kept so setFilter can refilter it later without asking the
            // order manager again.
            _orders = Filters.filter(orders, _filter);

            // determine orders where detail data has to be loaded
            for (Order order : _orders) {
                Ident orderId = order.getId();
                // Only the cache is checked, so an order whose load is still pending is requested
                // again on the next update.
                if (!_orderDetails.containsKey(orderId)) {
                    detailsToLoad.add(orderId);
                }
            }
        }

        for (Ident orderId : detailsToLoad) {
            // Loads are started outside the lock; their results come back through onListUpdated or
            // onListUnavailable on this object.
            OrderDetail.load(orderId, this);
        }

        _observable.postNotifyObservers(0);
    }
    //endregion

    //region ListObserver
    @Override
    public void onListUpdated(PositionList list) {
        synchronized (this) {
            // The cast requires every list reported to this observer to be an OrderDetail, stored
            // under its own list id.
            _orderDetails.put(list.getListId(), (OrderDetail)list);
        }

        _observable.postNotifyObservers(0);
    }

    @Override
    public void onListUnavailable(byte[] listId, int state, int error) {
        // A failed load is only logged. The order stays uncached, is left out of notifications,
        // and is requested again on the next order update.
        Log.w("IFXShop", "Could not load order detail with id: " + IdUtil.byteArrayToBase64(listId) + ": " + error);
    }
    //endregion
}
