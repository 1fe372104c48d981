package com.pelmeria.android.component.scanner;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.SearchEngine;

/**
 * Processes a barcode by transforming the barcode value
 * and by searching for a matching catalog article with this barcode.
 */
public class BarcodeSearchHandler implements BarcodeHandler
{
    /**
     * The search engine, which will be used to search for articles with the barcode value.
     */
    private SearchEngine<CatalogSearchResult> _searchEngine;

    /**
     * Barcode transformer chain.
     */
    private BarcodeTransformerChain _transformerChain;


    /**
     * Creates a new instance of <code>{@link BarcodeSearchHandler}</code>.
     *
     * @param searchEngine the search engine, which will be used to search for articles
     */
    public BarcodeSearchHandler(final SearchEngine<CatalogSearchResult> searchEngine)
    {
        _searchEngine = searchEngine;

        ComponentFactory componentFactory = App.getInstance().getComponentFactory();
        _transformerChain = componentFactory.createBarcodeSearchTransformerChain();
    }

    @Override
    public boolean handleBarcode(final Barcode barcode, final BarcodeHandlerDelegate barcodeHandlerDelegate)
    {
        //handle barcode results
        Barcode transformedBarcode = _transformerChain.transformBarcode(barcode);
        boolean isHandled = false;
        // Values of three characters or fewer after transformation are not searched, and the
        // barcode stays unhandled for later handlers.
        if (transformedBarcode.getValue().length() > 3)
        {
            _searchEngine.search(transformedBarcode.getValue());
            isHandled = true;
        }
        return isHandled;
    }

}
