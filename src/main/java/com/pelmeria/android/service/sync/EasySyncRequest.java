/*
 * Runs one full sync behind a cancellable loading dialog and turns its outcome into a
 * ResponseHandler callback. execute() starts the sync with this object as the completion listener
 * and a DefaultSyncErrorHandler, then shows the dialog. The sync callbacks or a dialog cancel hide
 * the dialog and report. The synchronized _cancelled and _done flags stop a sync result that
 * arrives after a cancel from being reported, and stop a cancel that comes after a result from
 * reporting anything.
 */
package com.pelmeria.android.service.sync;

import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.LoadingIndicator;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.common.fontwidgets.FontLoadDialog;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.ifxshop.R;

public class EasySyncRequest implements SyncService.SyncCompletionListener, LoadingIndicator {
    private ResponseHandler<Void> _responseHandler;
    private ActivityBase _activity;
    /**
     * Set by cancel(); once true, both sync callbacks do nothing, so the handler never hears a
     * result after the cancellation failure.
     */
    private boolean _cancelled;
    private boolean _done;

    public EasySyncRequest(ActivityBase activity, ResponseHandler<Void> responseHandler) {
        _activity = activity;
        _responseHandler = responseHandler;
    }

    public void execute() {
        SyncService syncService = App.getInstance().getSyncService();
        syncService.startSync(this, null, 
                new DefaultSyncErrorHandler(_activity, this));
        showLoadingIndicator();
    }
    
    /**
     * Only sets the flag, hides the dialog and reports; it does not call cancel on any SyncHandle,
     * and the later sync callback is ignored through _cancelled.
     */
    public synchronized void cancel() {
        _cancelled = true;
        if (!_done) {
            hideLoadingIndicator();
            _responseHandler.onRequestFailed(new Exception("Cancelled"));
        }
    }

    @Override
    public synchronized void onSyncFinished(SyncHandle syncHandle) {
        if (!_cancelled) {
            hideLoadingIndicator();
            _responseHandler.onRequestCompleted(null);
            _done = true;
        }
    }

    @Override
    public synchronized void onSyncFailed(SyncHandle syncHandle) {
        if (!_cancelled) {
            hideLoadingIndicator();
            // A failure without a CoreError is reported with the localized unknown_error text
            // instead.
            final CoreError error = syncHandle.getError();
            String message;
            if (error != null) {
                message = error.getMessage();
            } else {
                message = _activity.getString(R.string.unknown_error);
            }
            _responseHandler.onRequestFailed(new Exception(message));
            _done = true;
        }
    }

    @Override
    public void showLoadingIndicator() {
        FontLoadDialog.show(_activity);
        // Cancelling the dialog routes to cancel(), which reports a failure with the message
        // "Cancelled" unless the sync already finished.
        FontLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancel();
            }
        });
    }

    @Override
    public void hideLoadingIndicator() {
        FontLoadDialog.finalDismiss();
    }
}
