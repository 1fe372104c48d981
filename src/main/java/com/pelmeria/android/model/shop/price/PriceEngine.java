package com.pelmeria.android.model.shop.price;

/**
 * Formats prices according to selected shop settings.
 */
public interface PriceEngine {
    /**
     * vat is in per mille and value is the raw price before dividing.
     */
    String formatPrice(short vat, long value);
    String formatPriceWithCurrency(short vat, long priceValue);
}
