/*
 * Price whose type is 1000 rather than one read from a resource, with zero VAT, no promotion, a
 * zero value, and availability always reported as true.
 */
package com.pelmeria.android.model.shop.price;

public class OnRequestPrice extends Price {

    @Override
    public int getType() {
        return 1000;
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
        return PriceValue.zero();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
