/*
 * Wraps a native sync run so Java code can poll its state, progress, domains, error and changes.
 * The constructor stores a native pointer, and each getter forwards it to a native method.
 * getSyncState maps the returned int through SyncState.fromOrdinal. Up and down changes are
 * fetched lazily as JNISyncChanges wrappers around pointers obtained from the native side, then
 * cached. The pointer is released through releaseNative only when the object is finalized.
 */
package com.pelmeria.android.ifxcore.jni;

import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncState;

import java.util.Arrays;
import java.util.Locale;

public class JNISyncHandle implements SyncHandle {

	private static int _instanceCount = 0;
	public static final boolean DEBUG = false;

	public JNISyncHandle(long peer) {
		_peer = peer;
	}

	@Override
	public SyncState getSyncState() {
		// Native code returns an ordinal, which SyncState.fromOrdinal turns back into the enum, so
		// both sides must agree on the order of the enum constants.
		return SyncState.fromOrdinal(getSyncStateNative(_peer));
	}

	@Override
	public int[] getDomainIds() {
		return getDomainIdsNative(_peer);
	}

	@Override
	public boolean isInitSync() {
		return isInitSyncNative(_peer);
	}

	@Override
	public boolean isSimulation() {
		return isSimulationNative(_peer);
	}

	@Override
	public boolean isAutoSync() {
		return isAutoSyncNative(_peer);
	}

	@Override
	public float getUpProgress() {
		return getUpProgressNative(_peer);
	}

	@Override
	public int getDownChangeCount() {
		return getDownChangeCountNative(_peer);
	}

	@Override
	public int getDownChangeCountProcessed() {
		return getDownChangeCountProcessedNative(_peer);
	}

	@Override
	public float getDownProgress() {
		return getDownProgressNative(_peer);
	}

	@Override
	public int[] getDomainsFinished() {
		return getDomainsFinishedNative(_peer);
	}

	@Override
	public CoreError getError() {
		return getErrorNative(_peer);
	}

	@Override
	public void cancel() {
		cancelNative(_peer);
	}

	@Override
	public SyncChanges getUpChanges() {
		// The first call fetches the native pointer and wraps it; later calls return the same
		// JNISyncChanges without going back to native code.
		if (_upChanges == null) {
			long peer = getUpChangesPtrNative(_peer);
			_upChanges = new JNISyncChanges(peer);

		}
		return _upChanges;
	}

	@Override
	public SyncChanges getDownChanges() {
		// Cached separately from the up changes, so each direction asks native code for its
		// pointer at most once.
		if (_downChanges == null) {
			long peer = getDownChangesPtrNative(_peer);
			_downChanges = new JNISyncChanges(peer);
		}
		return _downChanges;
	}

	@Override
	protected void finalize() throws Throwable {
		// Release happens only here, when the collector finalizes the handle; _peer keeps its
		// value, and the cached change wrappers keep the pointers they were given.
		releaseNative(_peer);
		super.finalize();
	}

	@Override
	public String toString() {
		// Each append calls the native getters afresh, so the text is read field by field while
		// the sync may still be changing.
		StringBuilder sb = new StringBuilder();

		sb.append("SyncHandle: ");
		sb.append("domainIds=").append(Arrays.toString(getDomainIds()));
		sb.append(", syncState=").append(getSyncState());
		sb.append(", isInitSync=").append(isInitSync());
		sb.append(", isSimulation=").append(isSimulation());
		sb.append(", isAutoSync=").append(isAutoSync());
		// Locale.US keeps a dot as the decimal separator with three decimals, so 0.5 prints as
		// 0.500 on any device locale.
		sb.append(", upProgress=").append(String.format(Locale.US, "%.3f", getUpProgress()));
		sb.append(", downChangeCount=").append(getDownChangeCount());
		sb.append(", downChangeCountProcessed=").append(getDownChangeCountProcessed());
		sb.append(", downProgress=").append(String.format(Locale.US, "%.3f", getDownProgress()));
		sb.append(", domainsFinished=").append(Arrays.toString(getDomainsFinished()));
		sb.append(", error=").append(getError());

		return sb.toString();
	}

	private JNISyncChanges _upChanges;
	private JNISyncChanges _downChanges;

	private native int[] getDomainIdsNative(long peer);

	private native boolean isInitSyncNative(long peer);

	private native boolean isSimulationNative(long peer);

	private native boolean isAutoSyncNative(long peer);

	private native float getUpProgressNative(long peer);

	private native int getDownChangeCountNative(long peer);

	private native int getDownChangeCountProcessedNative(long peer);

	private native float getDownProgressNative(long peer);

	private native int[] getDomainsFinishedNative(long peer);

	private native CoreError getErrorNative(long peer);

	private native int getSyncStateNative(long peer);

	private native void cancelNative(long peer);

	private native void releaseNative(long peer);

	private native long getUpChangesPtrNative(long peer);

	private native long getDownChangesPtrNative(long peer);

	/**
	 * Native pointer from the constructor; it is never reassigned, including in finalize.
	 */
	private long _peer;

}
