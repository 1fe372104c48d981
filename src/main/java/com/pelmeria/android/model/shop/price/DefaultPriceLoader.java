/*
 * Loads one price model by id and keeps its visibility in line with the user's gross price
 * visibility. The first load call reads the user's current setting, registers as a listener for
 * later changes and fetches the price from the resource model manager; later calls return the
 * cached observable. onPriceVisibilityChanged copies a changed gross visibility onto the model
 * through updatePrice.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.user.PriceVisibilityListener;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.ResourceId;

/**
 * Implementation of price loader which loads a price model.
 * It observes price visibility changes to update the price.
 */
public class DefaultPriceLoader implements PriceLoader, PriceVisibilityListener {

    private Ident32 _ident;
    private Price.Observable _priceObservable;
    private boolean _priceVisible;
    private App _app;

    public DefaultPriceLoader(int priceId) {
        _app = App.getInstance();
        _ident = new Ident32(priceId);
    }

    public Price.Observable load() {
        // Only the first call registers the listener and fetches the model; later calls, including
        // both loadPrice variants, reuse _priceObservable.
        if(_priceObservable == null) {
            User user = _app.getUser_2();
            _priceVisible = user.isGrossPriceVisible();
            user.addPriceVisibilityListener(this);

            ResourceModelManager modelManager = _app.getResourceModelManager();
            Price price = (Price)modelManager.getModel(ResourceId.PRICE, _ident);
            _priceObservable = price.getObservable();
            updatePrice();
        }
        return _priceObservable;
    }

    @Override
    public Price.Observable loadPrice() {
        return load();
    }

    @Override
    public Price.Observable loadPrice(PriceObserver observer) {
        Price.Observable priceObservable = load();
        priceObservable.addObserver(observer, true);
        return priceObservable;
    }

    private void updatePrice() {
        // The model is taken from the observable each time, so visibility goes to whichever model
        // it currently points at, which Price.adoptObservers can change.
        if(_priceObservable != null)
            _priceObservable.getUnsafeModel().setVisible(_priceVisible);
    }

    @Override
    public void onPriceVisibilityChanged(boolean priceGrossVisible, boolean priceNetVisible) {
        // Only gross visibility is tracked; a change in net visibility alone does nothing here.
        if(priceGrossVisible != _priceVisible) {
            _priceVisible = priceGrossVisible;
            updatePrice();
        }
    }
}
