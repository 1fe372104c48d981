package com.pelmeria.android.component.scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain to handle a barcode result.
 */
public class BarcodeHandlerChain implements BarcodeHandler
{
    /**
     * List of handler, which will process the given barcode result.
     */
    private List<BarcodeHandler> _chain = new ArrayList<BarcodeHandler>();

    /**
     * Adds the given barcode handler to the first position of the handler list.
     *
     * @param handler barcode handler to be added to the first position of the handler list.
     */
    public void addBarcodeHandler(BarcodeHandler handler)
    {
        // Inserts at the front, so the handler added last is asked first.
        _chain.add(0, handler);
    }

    @Override
    public boolean handleBarcode(Barcode barcode, BarcodeHandlerDelegate barcodeHandlerDelegate)
    {
        boolean isHandled = false;
        // The first handler that returns true ends the chain; the rest are never asked. An empty
        // chain returns false.
        for (BarcodeHandler handler : _chain)
        {
            isHandled = handler.handleBarcode(barcode, barcodeHandlerDelegate);
            if (isHandled)
            {
                break;
            }
        }
        return isHandled;
    }
}
