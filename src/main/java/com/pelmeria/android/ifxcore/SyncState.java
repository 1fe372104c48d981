package com.pelmeria.android.ifxcore;

/**
 * Defines possible stages of sync operations.
 *
 */
public enum SyncState {

	/**
	 * Sync has not started yet.
	 */
	NOT_STARTED,

	/**
	 * Upsync has already started and is in progress.
	 */
	UPLOADING,

	/**
	 * Downsync has already started and is in progress.
	 */
	DOWNLOADING,

	/**
	 * Sync operation has finished.
	 */
	FINISHED;

	/**
	 * The array is cached as in SyncDataState; ordinals follow declaration order, so the constants
	 * must not be reordered.
	 */
	private static final SyncState[] _values = SyncState.values();


	public static SyncState fromOrdinal(final int ordinal){
		// An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return _values[ordinal];
	}
}
