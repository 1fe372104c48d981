package com.pelmeria.android.component.scanner;

/**
 * Interface for an object, which transforms a barcode result.
 */
public interface BarcodeTransformer
{
    /**
     * Transforms the given barcode result.
     *
     * @param barcode the barcode result to be transformed.
     * @return the transformed barcode result.
     */
    public Barcode transformBarcode(Barcode barcode);
}
