package com.pelmeria.android.model.shop.price;

/**
 * Marker for price with number values.
 */
public interface MonetaryPrice {
}
