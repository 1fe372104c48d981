package com.pelmeria.android.component.scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain to transform a barcode result.
 */
public class BarcodeTransformerChain
{
    /**
     * List of transformers, which will be used to transform the given barcode result.
     */
    List<BarcodeTransformer> _chain = new ArrayList<BarcodeTransformer>();

    /**
     * Adds the given <b>transformer</b> to the chain.
     *
     * @param transformer the barcode transformer to be added to the chain.
     */
    public void addBarcodeTransformer(BarcodeTransformer transformer)
    {
        // Appended at the end; transformers run in the order they were added.
        _chain.add(transformer);
    }

    /**
     * Transforms the given barcode result.
     *
     * @param barcode the barcode result to be transformed.
     * @return the transformed barcode result.
     */
    public Barcode transformBarcode(Barcode barcode)
    {
        Barcode retval = barcode;
        for (BarcodeTransformer transformer : _chain)
        {
            // Each transformer gets the result of the one before it, and the transformers may
            // change the Barcode object in place.
            retval = transformer.transformBarcode(retval);
        }
        return retval;
    }

}
