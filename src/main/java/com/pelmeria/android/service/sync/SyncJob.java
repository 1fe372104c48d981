/*
 * Bundles one sync request: the domain ids, the SyncHandle the resource manager returned for it,
 * and the optional completion listener, progress handler and error handler. SyncService fills in
 * the handle when it starts the job and calls setDone when the job ends. setDone reports success
 * or failure from the handle's error. A next link allows jobs to be chained.
 */
package com.pelmeria.android.service.sync;

import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.service.sync.SyncService.SyncCompletionListener;
import com.pelmeria.android.service.sync.SyncService.SyncErrorHandler;
import com.pelmeria.android.service.sync.SyncService.SyncProgressHandler;

public class SyncJob {
    private int[] _domainIds;
    private SyncCompletionListener _syncCompletionListener;
    private SyncHandle _syncHandle;
    private SyncProgressHandler _syncListener;
    private SyncErrorHandler _errorHandler;
    /**
     * Null at the end of a chain; hasNext tests exactly that.
     */
    private SyncJob _next;

    public SyncJob(int[] domainIds,
            SyncCompletionListener syncCompletionListener) {
        this(domainIds, syncCompletionListener, null, null);
    }

    public SyncJob(int[] domainIds,
            SyncCompletionListener syncCompletionListener,
            SyncProgressHandler syncListener, SyncErrorHandler errorHandler) {
        this._domainIds = domainIds;
        this._syncListener = syncListener;
        this._errorHandler = errorHandler;
        this._syncCompletionListener = syncCompletionListener;
    }

    public SyncJob() {
    }

    public int[] getDomainIds() {
        return _domainIds;
    }

    /**
     * Reads the same field as getSyncCompletionListener; the Finished and Completion accessor
     * pairs are interchangeable.
     */
    public SyncCompletionListener getSyncFinishedListener() {
        return _syncCompletionListener;
    }

    public void setSyncFinishedListener(SyncCompletionListener syncFinishedListener) {
        this._syncCompletionListener = syncFinishedListener;
    }

    public SyncHandle getSyncHandle() {
        return _syncHandle;
    }

    /**
     * Null when the resource manager did not start the sync, in which case SyncService parks the
     * job for later.
     */
    public void setSyncHandle(SyncHandle syncHandle) {
        this._syncHandle = syncHandle;
    }
    
    public SyncJob getNext() {
        return _next;
    }
    
    public boolean hasNext() {
        return _next != null;
    }
    
    public void setNext(SyncJob next) {
        this._next = next;
    }

    public void setDone() {
        notifyListeners();
    }

    private void notifyListeners() {
        // Needs a handle whenever a completion listener is set, because the handle's error decides
        // the callback: a null error gives onSyncFinished, and any CoreError gives onSyncFailed.
        if (_syncCompletionListener != null) {
            if (_syncHandle.getError() == null) {
                _syncCompletionListener.onSyncFinished(_syncHandle);
            } else {
                _syncCompletionListener.onSyncFailed(_syncHandle);
            }
        }
    }

    public SyncCompletionListener getSyncCompletionListener() {
        return _syncCompletionListener;
    }

    public void setSyncCompletionListener(SyncCompletionListener syncCompletionListener) {
        this._syncCompletionListener = syncCompletionListener;
    }

    public SyncProgressHandler getSyncListener() {
        return this._syncListener;
    }

    public void setSyncListener(SyncProgressHandler syncListener) {
        this._syncListener = syncListener;
    }

    public SyncErrorHandler getErrorHandler() {
        return this._errorHandler;
    }

    public void setErrorHandler(SyncErrorHandler errorHandler) {
        this._errorHandler = errorHandler;
    }
}
