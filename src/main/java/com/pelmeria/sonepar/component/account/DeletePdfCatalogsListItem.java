/*
 * Adds a settings row that shows a confirmation dialog when tapped. Only the dialog's Delete
 * button removes the stored PDF catalogs and clears the catalog manager's cache. Cancel, or a tap
 * outside the dialog, leaves everything as it was.
 */
package com.pelmeria.sonepar.component.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.papercatalog.component.PaperCatalogManager;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.sonepar.R;

/**
 * Settings row that deletes the downloaded PDF catalogs, after asking.
 */
public class DeletePdfCatalogsListItem extends MenuListItem {

    public DeletePdfCatalogsListItem(Context context, EventHandler eventHandler) {
        super(context, R.drawable.ic_menu_delete, context.getString(R.string.delete_pdf_catalogs), null);
        setEventHandler(eventHandler);
    }

    @Override
    protected void onClick() {
        // A new dialog is built on every click, so nothing of it is kept between taps.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.delete_pdf_catalogs);
        builder.setMessage(R.string.confirm_delete_pdf_catalogs);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The catalogs are deleted before the cache is cleared, so cell models built
                // afterwards see the state after deletion.
                PaperCatalog.deleteAll();
                // The cell models hold the download state of each catalog.
                PaperCatalogManager.getInstance().clearCache();
            }
        });
        // A null listener makes Cancel only dismiss the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // Tapping outside acts like Cancel: the dialog closes and nothing is deleted.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
