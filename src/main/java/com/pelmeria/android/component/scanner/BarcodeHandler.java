package com.pelmeria.android.component.scanner;

/**
 * Interface for an object, which handles a barcode result.
 */
public interface BarcodeHandler
{
    /**
     * Handles the given barcode result.
     *
     * @param barcode                 the barcode result.
     * @param barcodeHandlerDelegate callback for the given barcode result.
     * @return <code>true</code>, if the given barcode result is processed.
     */
    public boolean handleBarcode(Barcode barcode, BarcodeHandlerDelegate barcodeHandlerDelegate);
}
