/*
 * Shows one modal error dialog for sync failures, taking its message from DefaultSyncErrorHandler.
 * A static flag shared by every instance blocks further dialogs until the shown one is dismissed.
 */
package com.pelmeria.android.service.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.ifxshop.R;

public class AutoSyncErrorHandler implements DialogInterface.OnDismissListener {

    /**
     * Static, so handlers on different activities still show at most one dialog; set in
     * handleSyncError and cleared only by onDismiss.
     */
    private static boolean _showing = false;

    private ActivityBase _activity;
    private AlertDialog _dialog;

    public AutoSyncErrorHandler(ActivityBase activity) {
        _activity = activity;
    }

    public void handleSyncError(int errorCode) {
        // only one error dialog is shown at a time
        if (_showing == false) {
            _showing = true;

            showErrorDialog(errorCode);
        }
    }

    /**
     * Builds and shows the dialog without checking the flag. The OK listener is empty because
     * pressing the button dismisses the dialog, and onDismiss then resets the flag.
     */
    public void showErrorDialog(int errorCode) {

        Context context = _activity;

        DefaultSyncErrorHandler errorHandler = new DefaultSyncErrorHandler(_activity);

        String message = errorHandler.getErrorMessage(errorCode);

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(context.getString(R.string.error));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        _dialog = builder.create();
        _dialog.setCanceledOnTouchOutside(false);
        _dialog.setOnDismissListener(this);
        _activity.showDialog(_dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        _showing = false;
    }
}
