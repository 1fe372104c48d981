/*
 * Strips every leading '0' character from the value in place and returns the same Barcode
 * instance.
 */
package com.pelmeria.android.component.scanner;

/**
 * Strips leading '0's of numeric barcodes.
 */
public class BarcodeLeadingZeroTransformer implements BarcodeTransformer
{
    @Override
    public Barcode transformBarcode(final Barcode barcode)
    {
        String value = barcode.getValue();
        int pos = 0;
        int len = value.length();
        // The empty loop only advances pos past zeros, so "00123" gives pos 2 and value "123", and
        // "000" becomes "".
        for (; pos < len && value.charAt(pos) == '0'; pos++)
        {
        }
        barcode.setValue(value.substring(pos, len));
        return barcode;
    }
}
