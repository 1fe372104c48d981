package com.pelmeria.android.component.scanner;

/**
 * Some barcodes are encoded with a checksum.
 * This transformer strips the checksum within some of these barcodes.
 */
public class BarcodeChecksumSkipTransformer implements BarcodeTransformer
{
    private int[] _barcodeTypesWithChecksum;

    /**
     * Creates a new instance of <code>{@link BarcodeChecksumSkipTransformer}</code>.
     *
     * @param barcodeTypesWithChecksum the barcode types with checksum (e.g. EAN-13)
     */
    public BarcodeChecksumSkipTransformer(final int... barcodeTypesWithChecksum)
    {
        _barcodeTypesWithChecksum = barcodeTypesWithChecksum;
    }

    @Override
    public Barcode transformBarcode(final Barcode barcode)
    {
        boolean skipChecksum = false;
        // An empty type list means no value is ever changed.
        for (int barCodeType : _barcodeTypesWithChecksum)
        {
            if (barcode.getType() == barCodeType)
            {
                skipChecksum = true;
                break;
            }
        }
        if (skipChecksum)
        {
            String value = barcode.getValue();
            int len = value.length();
            // Drops the last character, the check digit: "4006381333931" becomes "400638133393".
            // An empty value throws StringIndexOutOfBoundsException.
            barcode.setValue(value.substring(0, len - 1));
        }
        return barcode;
    }
}
