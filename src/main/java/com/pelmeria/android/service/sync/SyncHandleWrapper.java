/*
 * A SyncHandle that forwards every call to the wrapped handle, except that an error set through
 * setError takes precedence over the wrapped handle's own error. Code holding the wrapper can mark
 * a sync as failed or replace its error. This also changes which SyncJob completion callback
 * fires, because SyncJob chooses the callback from getError.
 */
package com.pelmeria.android.service.sync;

import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncState;

public class SyncHandleWrapper implements SyncHandle {
    private SyncHandle _syncHandle;
    /**
     * Null until setError is called; null means no override.
     */
    private CoreError _error;

    public SyncHandleWrapper(SyncHandle syncHandle) {
        _syncHandle = syncHandle;
    }

    @Override
    public SyncState getSyncState() {
        return _syncHandle.getSyncState();
    }

    @Override
    public int[] getDomainIds() {
        return _syncHandle.getDomainIds();
    }

    @Override
    public boolean isInitSync() {
        return _syncHandle.isInitSync();
    }

    @Override
    public boolean isSimulation() {
        return _syncHandle.isSimulation();
    }

    @Override
    public boolean isAutoSync() {
        return _syncHandle.isAutoSync();
    }

    @Override
    public float getUpProgress() {
        return _syncHandle.getUpProgress();
    }

    @Override
    public int getDownChangeCount() {
        return _syncHandle.getDownChangeCount();
    }

    @Override
    public int getDownChangeCountProcessed() {
        return _syncHandle.getDownChangeCountProcessed();
    }

    @Override
    public float getDownProgress() {
        return _syncHandle.getDownProgress();
    }

    @Override
    public int[] getDomainsFinished() {
        return _syncHandle.getDomainsFinished();
    }

    @Override
    public CoreError getError() {
        // Once set, the override hides the wrapped error; setting null brings back the wrapped
        // handle's error.
        return _error != null ? _error : _syncHandle.getError();
    }
    
    public void setError(CoreError error) {
        _error = error;
    }

    @Override
    public void cancel() {
        _syncHandle.cancel();
    }

    @Override
    public SyncChanges getUpChanges() {
        return _syncHandle.getUpChanges();
    }

    @Override
    public SyncChanges getDownChanges() {
        return _syncHandle.getDownChanges();
    }
}
