package com.pelmeria.android.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Plain progress dialog of the asynchronous loaders.
 */
@SuppressWarnings("deprecation")
public class SimpleProgressDialog extends ProgressDialog {

    /**
     * Adds no settings of its own; message, style and cancelling are left to the caller.
     */
    public SimpleProgressDialog(Context context) {
        super(context);
    }
}
