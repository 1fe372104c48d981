/*
 * Observable for quantity prices that forwards updates and unavailability to PriceObserver
 * callbacks. It also lets callers change the quantity or reach the base price's observable without
 * knowing the concrete wrapper class.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;

public class QuantityPriceObservable extends Price.Observable {

    public QuantityPriceObservable(Price price) {
        super(price);
    }

    @Override
    public void notifyModelUpdated(PriceObserver observer, Price priceModel) {
        observer.onPriceUpdated(priceModel);
    }

    @Override
    protected void notifyModelUnavailable(PriceObserver observer, Ident identifier, int state, int error) {
        // Identifiers of any other type report id 0.
        int priceId = 0;
        if (identifier instanceof Ident32) {
            priceId = ((Ident32) identifier).getId32();
        } else if (identifier instanceof Ident32WithArgs) {
            priceId = ((Ident32WithArgs) identifier).getId32();
        }
        observer.onPriceUnavailable(priceId, state, error);
    }

    public void setQuantity(int quantity) {
        Price price = getModel();
        // Any other model, including null, is ignored.
        if (price instanceof QuantityPrice) {
            ((QuantityPrice) price).setQuantity(quantity);
        } else if (price instanceof QuantityRebatePrice) {
            ((QuantityRebatePrice) price).setQuantity(quantity);
        }
    }

    public Price.Observable getBasePrice() {
        // Uses getUnsafeModel and casts the result, so the model must be a quantity price.
        QuantityPriceInterface price = (QuantityPriceInterface) getUnsafeModel();
        return price.getBasePriceObservable();
    }

}
