/*
 * Builds an AlertDialog as the platform builder does, but adds a show listener. Once the dialog is
 * on screen, every text view under its window's decor view gets the typeface named at
 * construction, or the default typeface resource when none was given.
 */
package com.pelmeria.android.common.fontwidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class FontDialogBuilder extends AlertDialog.Builder
{
    private Context _context;
    private String _typeFace;
    
    public FontDialogBuilder(Context context)
    {
        super(context);
        _context = context;
    }
    
    public FontDialogBuilder(Context context, String typeFace)
    {
        super(context);
        _context = context;
        _typeFace = typeFace;
    }
    
    @Override
    public AlertDialog create()
    {
        final AlertDialog dlg = super.create();
        dlg.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                // Done in onShow because the dialog builds its content only while it is being
                // shown.
                View view = dlg.getWindow().getDecorView();
                FontUtil.setViewTypeFace(_context, view, _typeFace);
            }
        });
        return dlg;
    }
}
