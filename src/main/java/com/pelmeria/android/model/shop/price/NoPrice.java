/*
 * Price with zero VAT, no promotion and a zero value that always reports itself available,
 * whatever resource instance it holds.
 */
package com.pelmeria.android.model.shop.price;

public class NoPrice extends Price {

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
