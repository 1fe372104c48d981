package com.pelmeria.android.ifxcore;

/**
 * The sync state of a piece of data.
 *
 */
public enum SyncDataState {

	/**
	 * Something changed that still needs to be synced, and it was marked as critical.
	 */
	SYNCING_CRITICAL,

	/**
	 * Something has changed that still needs to be synced.
	 */
	UNSYNCED,

	/**
	 * Everything has been synced.
	 */
	OK;

	/**
	 * values() copies its array on every call, so it is cached once here for ordinal lookups.
	 */
	private static final SyncDataState[] _values = SyncDataState.values();
	
	
	public static SyncDataState fromOrdinal(final int ordinal){
		// An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException. Reordering the
		// constants changes which state a stored ordinal maps to.
		return _values[ordinal];
	}
}
