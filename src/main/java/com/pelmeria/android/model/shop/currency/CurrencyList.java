/*
 * Keeps the app-wide list of all currency models and relays its changes to CurrencyListObserver
 * instances. The constructor fetches the list from the resource model manager and subscribes to
 * it. After that, every list update notifies all observers with the current currencies.
 * getCurrency looks up a single currency by id in that same list.
 */
package com.pelmeria.android.model.shop.currency;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.resources.ResourceId;

import java.util.List;

public class CurrencyList implements ResourceModelList.Observer, Observable.Notifier<CurrencyListObserver> {

    // Members

    private Observable<CurrencyListObserver> _observable;    
    private ResourceModelList<Currency> _currencies;

    public CurrencyList () {

        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();

        // Init observable
        _observable = new Observable<CurrencyListObserver>(this);

        // The double cast through the raw type retypes the manager's generic list as a currency
        // list. This succeeds unchecked, so a wrong element type would only fail later, when an
        // element is read.
        _currencies = (ResourceModelList<Currency>) (ResourceModelList) modelManager.getAllModels(ResourceId.CURRENCY);
        // Subscribes only after _observable is set, so onModelListUpdated never finds it null.
        _currencies.addObserver(this);
    }

    public List<Currency> getCurrencies() {
        return _currencies.getModels();
    }

    // ==================== ResourceModelList.Observer ====================

    @Override
    public void onModelListUpdated(ResourceModelList<?> modelList) {
        // The what value 0 is ignored by notifyObserver, which always sends the full current list.
        _observable.notifyObservers(0);
    }

    // ==================== CurrencyList Observable ====================

    public void addObserver(CurrencyListObserver observer, boolean notifyNow) {

        _observable.addObserver(observer);

        if (notifyNow) {
            // notifyNow only affects the newly added observer, and the others are not notified
            // again.
            _observable.notifyObserver(observer, 0);
        }
    }

    public void removeObserver(CurrencyListObserver observer) {
        _observable.removeObserver(observer);
    }

    @Override
    public void notifyObserver(CurrencyListObserver observer, int what, Object object) {
        // Reads the list afresh at each notification, so observers always see its state at that
        // moment.
        observer.onCurrencysUpdated(getCurrencies());
    }

    // ==================== CurrencyList Model Functions ====================

    public Currency getCurrency(int currencyId) {

        // Stays null when no id matches, for example a lookup of id 9 among currencies 1, 5 and 7.
        Currency ret = null;

        List<Currency> currencies = getCurrencies();

        int count = currencies.size();
        // Linear scan that stops at the first match. With ids 1, 5, 7, getCurrency(5) returns the
        // second element after two comparisons.
        for (int i = 0; i < count; i++) {

            Currency currency = currencies.get(i);
            if (currency.getCurrencyId() == currencyId) {
                ret = currency;
                break;
            }
        }

        return ret;
    }
}
