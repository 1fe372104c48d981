/*
 * Carries the progress of a simulated sync: DummySyncThread writes the download fraction through
 * setProgress, and listeners read it back through getDownProgress. Upload progress, change counts
 * and the error stay fixed, and cancel on the handle does nothing.
 */
package com.pelmeria.android.ifxcore.mock;

import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncState;

public class MockSyncHandle implements SyncHandle {

	/**
	 * Null until setSyncState is called.
	 */
	private SyncState _syncState;
	private float _progress;
	private int[] _domainIds;
	
	public MockSyncHandle(int[] domainIds) {
		this._domainIds = domainIds;
	}
	
	@Override
	public float getDownProgress() {
		return _progress;
	}
	
	@Override
	public float getUpProgress() {
		return 0;
	}
	
	public void setProgress(float progress) {
		this._progress = progress;
	}

	@Override
	public void cancel() {}
	
	public void setSyncState(SyncState syncState) {
		this._syncState = syncState;
	}

	@Override
	public SyncState getSyncState() {
		return this._syncState;
	}

	@Override
	public int getDownChangeCount() {
		return 0;
	}

	@Override
	public int getDownChangeCountProcessed() {
		return 0;
	}

	@Override
	public SyncChanges getDownChanges() {
		return new MockSyncChanges();
	}

	@Override
	public SyncChanges getUpChanges() {
		return new MockSyncChanges();
	}

	@Override
	public int[] getDomainsFinished() {
		// Reports every requested domain as finished from the start, in the same array that
		// getDomainIds returns.
		return _domainIds;
	}

	@Override
	public int[] getDomainIds() {
		return _domainIds;
	}

	@Override
	public boolean isInitSync() {
		return false;
	}

	@Override
	public boolean isSimulation() {
		return false;
	}

	@Override
	public boolean isAutoSync() {
		return false;
	}

	@Override
	public CoreError getError() {
		return null;
	}
}
