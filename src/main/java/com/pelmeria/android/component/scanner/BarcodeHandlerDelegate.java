package com.pelmeria.android.component.scanner;

/**
 * Callback for a barcode handling.
 */
public interface BarcodeHandlerDelegate
{
    /**
     * Pauses the barcode scanning
     */
    public void pauseScanning();

    /**
     * Resumes the barcode scanning.
     */
    public void resumeScanning();

    /**
     * Clears the scanning result.
     */
    public void clearResult();
}
