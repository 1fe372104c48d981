/*
 * Plain monetary price model, with a factory that builds one from a raw value and a VAT without
 * loading a resource.
 */
package com.pelmeria.android.model.shop.price;

public class StandardPrice extends Price implements MonetaryPrice {

    @Override
    public String toString() {
        return "StandardPrice: " + super.toString();
    }

    public static StandardPrice build(int rawValue, short vat) {
        com.pelmeria.android.resources.price.StandardPrice priceInstance = new com.pelmeria.android.resources.price.StandardPrice();
        priceInstance.setValue(rawValue);
        priceInstance.setVat(vat);

        StandardPrice standardPrice = new StandardPrice();
        // The model wraps the newly built resource instance directly.
        standardPrice.setResourceInstance(priceInstance, false);

        return standardPrice;
    }

}
