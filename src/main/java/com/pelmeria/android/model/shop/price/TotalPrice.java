/*
 * Sums a list of observed prices into one observable price. setPrices swaps the observed list, and
 * each update or unavailability callback recomputes the sum. Observers are told only when no price
 * is still loading and the sum, visibility or availability has changed. VAT and promotion are
 * fixed at 0 and false.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.ResourceModelState;

import java.util.List;

public class TotalPrice extends Price implements PriceObserver, MonetaryPrice {

    private static final boolean LOG_DEBUG = false;

    private List<Observable> _prices;
    private PriceValue _value;
    private boolean _allPricesAvailable;

    public synchronized void setPrices(List<Observable> prices) {
        // Detaches from the old list first, so its prices no longer trigger updates.
        if (_prices != null) {
            for (Observable price : _prices) {
                price.removeObserver(this);
            }
        }

        _prices = prices;

        // An empty list gets no callbacks, so the sum is computed here: it is zero, and since
        // _value starts as null the first such call dispatches.
        if (prices.isEmpty()) {
            update();
        } else {
            for (Observable priceObservable : prices) {
                priceObservable.addObserver(this, true);
            }
        }
    }

    @Override
    public int getType() {
        return 1003;
    }

    @Override
    public short getVat() {
        return 0;
    }

    @Override
    public boolean isPromotion() {
        return false;
    }

    @Override
    public PriceValue getValue() {
        // Zero until the first completed update.
        return _value != null ? _value : PriceValue.zero();
    }

    @Override
    public void onPriceUpdated(Price price) {
        update();
    }

    @Override
    public void onPriceUnavailable(int id, int state, int error) {
        update();
    }

    @Override
    public boolean isAvailable() {
        return _allPricesAvailable;
    }

    @Override
    public int getError() {
        return isAvailable() ? 0 : 7;
    }

    @Override
    public String toString() {
        return "TotalPrice: " + _prices.size() + " prices, " + getValue();
    }

    /**
     * Sums all available prices; stops at the first price that is still loading or unavailable.
     * Observers are only notified once no price is loading anymore and something changed.
     */
    private synchronized void update() {
        PriceEngine priceEngine = App.getInstance().getPriceEngine();
        PriceValueCalculator calculator = new PriceValueCalculator(priceEngine);
        boolean loading = false;
        boolean visible = true;
        boolean available = true;
        for (Observable priceObservable : _prices) {
            ResourceModelState state = priceObservable.getState();
            if (state.isAvailable()) {
                Price price = priceObservable.getModel();
                if (price != null) {
                    calculator.add(price.getValue());
                    visible &= price.isVisible();
                }
            } else if (state.isUnavailable()) {
                available = false;
                break;
            } else {
                loading = true;
                break;
            }
        }
        // A loading price also makes available false, but nothing is stored in that case.
        available = !loading && available;

        PriceValue value = calculator.getResult();

        if (!loading) {
            // For example, prices of 100 and 250 with a third still loading post nothing. If the
            // third is unavailable instead, 350 is stored with availability false and dispatched
            // if anything changed.
            if (!value.equals(_value) || _visible != visible || _allPricesAvailable != available) {
                _value = value;
                _visible = visible;
                _allPricesAvailable = available;

                dispatchOnStateChanged();
            }
        }
    }

}
