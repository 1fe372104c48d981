package com.pelmeria.android.component.scanner;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.component.search.ScanHelper;

/**
 * Removes the start and stop characters of a Codabar barcode, unless the scan helper already strips them.
 */
public class CodabarStripStartStopCharsTransformer implements BarcodeTransformer
{

    /**
     * The {@link ScanHelper}, which tells whether the scanner strips Codabar barcodes itself.
     */
    private ScanHelper _scanHelper;


    /**
     * Creates a new instance of <code>{@link CodabarStripStartStopCharsTransformer}</code>.
     */
    public CodabarStripStartStopCharsTransformer()
    {
        ComponentFactory componentFactory = App.getInstance().getComponentFactory();
        _scanHelper = componentFactory.createScanHelper();
    }

    @Override
    public Barcode transformBarcode(final Barcode barcode)
    {
        // When the scanner already strips the start and stop characters, the value is left as it
        // is for every barcode type.
        if (!_scanHelper.stripsCodabar())
        {
            String retval = barcode.getValue();

            // Cuts the first and last character: "A12345B" becomes "12345", and a two-character
            // value becomes "". Shorter values and other types are set back unchanged.
            if (barcode.getType() == Barcode.CODABAR && retval.length() >= 2)
            {
                retval = retval.substring(1, retval.length() - 1);
                barcode.setValue(retval);
            }
            else
            {
                barcode.setValue(retval);
            }
        }

        return barcode;
    }
}
