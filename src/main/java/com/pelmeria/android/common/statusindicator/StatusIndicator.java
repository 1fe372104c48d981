/*
 * Maps resource loading events onto a six-state machine and drives a StatusIndicatorView from it.
 * Events come either from a ResourceModel through onStateChanged or from setLoading, setLoaded and
 * setLoadFailed. Each event is reduced to three flags (available, loading, failed) and passed to
 * update, which picks the next state from the current one. setState then shows a center spinner
 * for first loads, a top spinner for refreshes of loaded content, and a failure message in the
 * matching position.
 */
package com.pelmeria.android.common.statusindicator;

import android.content.Context;

import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelStateChangeListener;
import com.pelmeria.ifxshop.R;

public class StatusIndicator implements ResourceModelStateChangeListener {

    private final static boolean LOG_DEBUG = false;

    /**
     * Delay before spinners appear. A load that completes within it hides or replaces the
     * indicators, which removes the still-pending show message, so no spinner flashes.
     */
    private static final int DELAY_MS = 100;

    private static int _instanceCount = 0;

    /**
     * Assigned from a static counter shared by all instances, so ids follow construction order
     * starting at 0.
     */
    private int _instanceId;

    private Context _context;
    private StatusIndicatorView _statusIndicatorView;

    private int _state;

    private String _loadingMessage;
    private String _loadFailedMessage;

    private String _updatingMessage;
    private String _updateFailedMessage;

    public static final int STATE_INIT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_UPDATING = 3;
    public static final int STATE_UPDATE_FAILED = 4;
    public static final int STATE_LOAD_FAILED = 5;

    public StatusIndicator(Context context, StatusIndicatorView statusIndicatorView) {
        _instanceId = _instanceCount++;

        _context = context;
        _statusIndicatorView = statusIndicatorView;

        _state = STATE_INIT;

        _loadingMessage = context.getString(R.string.is_loading);
        // Both failure messages default to the same string resource and can be replaced through
        // the setters below.
        _loadFailedMessage = context.getString(R.string.no_network_connection);

        _updatingMessage = context.getString(R.string.is_updating);
        _updateFailedMessage = context.getString(R.string.no_network_connection);
    }

    /// Message Properties ///////////////////////////////////////////////////

    public String getLoadingMessage() {
        return _loadingMessage;
    }

    public void setLoadingMessage(String loadingMessage) {
        _loadingMessage = loadingMessage;
    }

    /**
     * Int overloads take a string resource id and resolve it once through the stored context.
     */
    public void setLoadingMessage(int loadingMessage) {
        _loadingMessage = _context.getString(loadingMessage);
    }

    public String getLoadFailedMessage() {
        return _loadFailedMessage;
    }

    public void setLoadFailedMessage(String loadFailedMessage) {
        _loadFailedMessage = loadFailedMessage;
    }

    public void setLoadFailedMessage(int loadFailedMessage) {
        _loadFailedMessage = _context.getString(loadFailedMessage);
    }

    public String getUpdatingMessage() {
        return _updatingMessage;
    }

    public void setUpdatingMessage(String updatingMessage) {
        _updatingMessage = updatingMessage;
    }

    public void setUpdatingMessage(int updatingMessage) {
        _updatingMessage = _context.getString(updatingMessage);
    }

    public String getUpdateFailedMessage() {
        return _updateFailedMessage;
    }

    public void setUpdateFailedMessage(String updateFailedMessage) {
        _updateFailedMessage = updateFailedMessage;
    }

    public void setUpdateFailedMessage(int updateFailedMessage) {
        _updateFailedMessage = _context.getString(updateFailedMessage);
    }

    /// ResourceModelStateChangeListener /////////////////////////////////////

    @Override
    public void onStateChanged(ResourceModel<?> model, ResourceModelState modelState) {
        boolean available = modelState.isAvailable();
        boolean hasError = modelState.hasError();
        boolean loading = modelState.isLoading();

        update(available, loading, hasError);
    }

    /// StatusIndicator //////////////////////////////////////////////////////

    public void setLoading() {
        // Flags are derived from the current state so the request leads to the right next state:
        // from LOADED it leads to UPDATING, from LOAD_FAILED back to LOADING, and from
        // UPDATE_FAILED to UPDATING.
        boolean available = (_state == STATE_LOADED) ? true : false;
        boolean loading = true;
        boolean hasError = ((_state == STATE_LOAD_FAILED)
                || (_state == STATE_UPDATE_FAILED)) ? true : false;

        update(available, loading, hasError);
    }

    public void setLoaded() {
        boolean available = true;
        boolean loading = false;
        boolean hasError = false;

        update(available, loading, hasError);
    }

    public void setLoadFailed() {
        boolean available = false;
        boolean loading = false;
        boolean hasError = true;

        update(available, loading, hasError);
    }

    public void update(boolean resourceAvailable, boolean resourceLoading, boolean resourceFailed) {

        int state = _state;

        // A state only changes when one of its listed conditions holds; otherwise it is kept.
        // Failure wins over loading in LOADING, LOADED and UPDATING, while the failed states check
        // loading first, so a retry leaves them even if the error flag is still set.
        switch (_state) {
            case STATE_INIT:
                if (resourceLoading) {
                    state = STATE_LOADING;

                } else {
                    if (resourceAvailable) {
                        state = STATE_LOADED;
                    }
                }
                break;

            case STATE_LOADING:
                if (resourceFailed) {
                    state = STATE_LOAD_FAILED;

                } else {
                    // Loading while data is already available means a refresh, so the spinner
                    // moves to the top.
                    if (resourceLoading && resourceAvailable) {
                        state = STATE_UPDATING;

                    } else if (resourceAvailable) {
                        state = STATE_LOADED;
                    }
                }
                break;

            // E.g. update(true, true, false) here leads to UPDATING, because failed is false and
            // loading is true.
            case STATE_LOADED:
                if (resourceFailed) {
                    state = STATE_LOAD_FAILED;

                } else if (resourceLoading) {
                    state = STATE_UPDATING;
                }
                break;

            case STATE_UPDATING:
                if (resourceFailed) {
                    state = STATE_UPDATE_FAILED;

                } else if (resourceLoading) {
                    state = STATE_UPDATING;

                } else if (resourceAvailable) {
                    state = STATE_LOADED;
                }
                break;

            case STATE_UPDATE_FAILED:
                if (resourceLoading) {
                    state = STATE_UPDATING;

                } else if (resourceAvailable) {
                    state = STATE_LOADED;
                }
                break;

            case STATE_LOAD_FAILED:
                if (resourceLoading) {
                    state = STATE_LOADING;

                } else if (resourceAvailable) {
                    state = STATE_LOADED;
                }
                break;
        }

        // Called even when the state is unchanged, so repeated events re-post or re-show the
        // indicator for that state.
        setState(state);
    }

    private void setState(int state) {
        _state = state;

        String message;
        switch (_state) {
            case STATE_INIT:
                break;

            // The center spinner is posted with DELAY_MS and only appears if no later state
            // removes the pending message first.
            case STATE_LOADING:
                message = getLoadingMessage();
                _statusIndicatorView.showLoadingIndicatorCenter(message, DELAY_MS);
                break;

            // Hides both indicators at once without animation and cancels any pending spinner
            // show.
            case STATE_LOADED:
                _statusIndicatorView.hideLoadingIndicators();
                break;

            case STATE_UPDATING:
                message = getUpdatingMessage();
                // A first load can pass straight to UPDATING, so any center spinner or its pending
                // show is dropped before the top one is scheduled.
                _statusIndicatorView.hideLoadingIndicatorCenter(false);
                _statusIndicatorView.showLoadingIndicatorTop(message, DELAY_MS);
                break;

            // The top text fades out after 2000 ms unless a later top show cancels the auto hide.
            case STATE_UPDATE_FAILED:
                message = getUpdateFailedMessage();
                _statusIndicatorView.showTextTop(message, 2000);
                break;

            // Center failure text has no timeout and stays until another state replaces it.
            case STATE_LOAD_FAILED:
                message = getLoadFailedMessage();
                _statusIndicatorView.showTextCenter(message);
                break;
        }
    }

}
