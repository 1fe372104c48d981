package com.pelmeria.android.component.scanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

/**
 * Handles a URL barcode by offering to open that URL.
 */
public class BarcodeURLHandler implements BarcodeHandler
{

    /**
     * Search engine, which is reset when a URL barcode is handled.
     */
    private SearchEngine<CatalogSearchResult> _searchEngine;

    /**
     * Activity context, which will be used create a dialog.
     */
    private Context _context;

    /**
     * Creates a new instance of <code>{@link BarcodeURLHandler}</code>.
     *
     * @param searchEngine the search engine, which is reset when a URL barcode is handled.
     * @param context      the activity context, which will be used create a dialog.
     */
    public BarcodeURLHandler(final SearchEngine<CatalogSearchResult> searchEngine, final Context context)
    {
        super();
        _searchEngine = searchEngine;
        _context = context;
    }

    @Override
    public boolean handleBarcode(final Barcode barcode, final BarcodeHandlerDelegate barcodeHandlerDelegate)
    {
        //handle barcode results
        String value = barcode.getValue();
        if (value.startsWith("www."))
        {
            barcode.setValue("http://" + value);
        }

        boolean isPerformed = false;

        // Only QR codes are treated as links; a URL in a 1D barcode goes to later handlers.
        if (barcode.getType() == Barcode.QR && barcode.isUrl())
        {
            // Clears any earlier search so the result panel does not show results for a scan that
            // was not searched.
            _searchEngine.reset();
            final String transformedValue = barcode.getValue();
            final Context finalContext = _context;
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            builder.setTitle(R.string.dialog_title_open_qr_code);
            builder.setMessage(transformedValue);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(transformedValue));
                    // Checks first that some activity can handle the URL, since starting an intent
                    // nobody handles would throw.
                    if (IntentUtil.isIntentStartable(finalContext, intent))
                    {
                        finalContext.startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(finalContext, "No application found to open this URL", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null /* no further actions */);
            final AlertDialog dialog = builder.create();
            dialog.show();

            isPerformed = true;
        }
        return isPerformed;
    }
}
