/*
 * Turns a failed sync job into user interaction on an activity. A job without an error is
 * cancelled at once, and an authentication error starts a login retry whose outcome runs the retry
 * or cancel runnable. Any other error shows a dialog whose message comes from getErrorMessage and
 * whose retry button depends on canRetry. The OK button may clear unsynced user data, and after a
 * failed login that turns it into a retry. The optional loading indicator is hidden while the user
 * is asked and shown again on retry.
 */
package com.pelmeria.android.service.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.android.common.LoadingIndicator;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.service.login.LoginResponseHandler;
import com.pelmeria.android.service.login.RetryableLogin;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.LoginResult;

public class DefaultSyncErrorHandler implements SyncService.SyncErrorHandler {

    private static final boolean LOG_DEBUG = false;

    protected ActivityBase _activity;
    protected AlertDialog _dialog;
    /**
     * Optional; null when built with the one-argument constructor, and every use checks for that.
     */
    protected LoadingIndicator _loadingIndicator;

    public DefaultSyncErrorHandler(ActivityBase activity) {
        _activity = activity;
    }

    public DefaultSyncErrorHandler(ActivityBase activity, LoadingIndicator loadingIndicator) {
        _activity = activity;
        _loadingIndicator = loadingIndicator;
    }

    /**
     * Each path ends, at once or later through the login or dialog callbacks, in retryRunnable or
     * cancelRunnable.
     */
    @Override
    public void handleSyncError(SyncJob syncJob, final Runnable retryRunnable, final Runnable cancelRunnable) {

        // the default sync error handling

        final Context context = getContext();

        SyncHandle syncHandle = syncJob.getSyncHandle();
        CoreError error = syncHandle.getError();

        if (error == null) {
            // No recorded error means there is nothing to report, so the job is just cancelled.
            cancelRunnable.run();

            return;
        }

        if (_loadingIndicator != null) {
            _loadingIndicator.hideLoadingIndicator();
        }

        // error code 4: login failed
        boolean isLoginFailed = error != null ? error.getCode() == SyncListener.SyncError.AUTHENTICATION : false;

        if (isLoginFailed) {
            final Runnable runnable = retryRunnable;

            // A successful login reruns the sync, a cancelled one cancels it, and a failed request
            // shows the retry dialog flagged as a login failure.
            RetryableLogin loginHelper = new RetryableLogin(_activity, new LoginResponseHandler() {

                @Override
                public void loginRequestCompleted(LoginResult response) {
                    runnable.run();
                }

                @Override
                public void loginRequestCancelled() {
                    cancelRunnable.run();
                }

                @Override
                public void loginRequestFailed(Exception exception) {
                    WebserviceErrorHandler errorHandler = new WebserviceErrorHandler();
                    String message = errorHandler.getAlertMessage(context, exception);
                    showRetryDialog(message, runnable, cancelRunnable, true);
                }
            }, true);
            loginHelper.execute();

        } else {
            boolean canRetry = canRetry(error.getCode());
            // Null drops the retry button, as for PERMANENTLY_UNAVAILABLE or UNSUPPORTED_PROTOCOL.
            final Runnable runnable = !canRetry ? null : retryRunnable;

            // While a dialog from this handler is still showing, a further error is cancelled
            // instead of stacking a second dialog.
            if (_dialog != null && _dialog.isShowing()) {
                cancelRunnable.run();
            } else {
                String message = getErrorMessage(error.getCode());
                showRetryDialog(message, runnable, cancelRunnable, false);
            }
        }
    }

    /**
     * A null retryRunnable hides the retry button; the back key acts like the OK button.
     */
    protected void showRetryDialog(String message, final Runnable retryRunnable, final Runnable cancelRunnable,
            final boolean isLoginFailed) {
        final Context context = getContext();

        final App app = App.getInstance();

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setBackKeyAsButtonClick(DialogInterface.BUTTON_NEGATIVE);
        builder.setTitle(context.getString(R.string.error));
        builder.setMessage(message);
        if (retryRunnable != null) {
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (_loadingIndicator != null) {
                        _loadingIndicator.showLoadingIndicator();
                    }
                    retryRunnable.run();
                }
            });
        }
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean hasClearedUserData = false;

                if (app.getCoreServiceConfig().isUserBidiSyncEnabled()) {
                    SyncInfo syncInfo = app.getCoreService().getUserSyncInfo();
                    // Counts as unsynced when the user sync state is not OK or no sync time stamp
                    // has been recorded (0).
                    if (syncInfo.getState() != SyncDataState.OK || syncInfo.getTimeStamp() == 0L) {
                        // unsynced, in order to be able to create new user and try
                        // again
                        User user = app.getUser_2();
                        user.clearUserData();
                        hasClearedUserData = true;
                    }
                }

                // The OK button retries only after a failed login with freshly cleared user data;
                // every other case cancels.
                if (isLoginFailed == true && hasClearedUserData == true) {
                    // login failed and we have cleared user data, therefore try
                    // again
                    retryRunnable.run();
                } else {
                    cancelRunnable.run();
                }
            }
        });
        _dialog = builder.create();
        _dialog.setCanceledOnTouchOutside(false);
        _activity.showDialog(_dialog);
    }

    /**
     * Both protocol and permanent unavailability ask for an app update, and unknown codes fall
     * back to a generic sync failure text.
     */
    public String getErrorMessage(int errorCode) {
        Context context = getContext();

        int resourceId;
        switch (errorCode) {
        case SyncListener.SyncError.NETWORK:
            resourceId = R.string.no_network_connection;
            break;

        case SyncListener.SyncError.INTERNAL_SERVER_ERROR:
            resourceId = R.string.sync_internal_server_error;
            break;

        case SyncListener.SyncError.TEMPORARILY_UNAVAILABLE:
            resourceId = R.string.maintenance_mode;
            break;

        case SyncListener.SyncError.AUTHENTICATION:
            resourceId = R.string.authentication_failed;
            break;

        case SyncListener.SyncError.UNSUPPORTED_PROTOCOL:
        case SyncListener.SyncError.PERMANENTLY_UNAVAILABLE:
            resourceId = R.string.update_application_due_to_sync_error;
            break;

        case SyncListener.SyncError.CONCURRENT_MODIFICATION:
            resourceId = R.string.sync_concurrent_modification;
            break;

        case SyncListener.SyncError.STORAGE:
            resourceId = R.string.sync_storage_error;
            break;

        case SyncListener.SyncError.INVALID_RESPONSE:
            resourceId = R.string.unknown_server_error;
            break;

        default:
            resourceId = R.string.sync_failed;
            break;
        }

        return context.getString(resourceId);
    }

    /**
     * The two codes whose message asks for an app update are final; every other code, unknown ones
     * included, may be retried.
     */
    public boolean canRetry(int errorCode) {
        boolean result;
        switch (errorCode) {
        case SyncListener.SyncError.PERMANENTLY_UNAVAILABLE:
        case SyncListener.SyncError.UNSUPPORTED_PROTOCOL:
            result = false;
            break;

        default:
            result = true;
            break;
        }

        return result;
    }

    private Context getContext() {
        return _activity;
    }
}
