package com.pelmeria.android.ifxcore;

/**
 * Track and control previous, ongoing and future synchronizations.
 */
public interface SyncHandle {

	/**
	 * Cancels the sync operation.
	 */
	void cancel();

	/**
	 * Gets the domainIds specified in the sync operation.
	 *
	 * @return array of domain ids
	 */
	public int[] getDomainIds();

	/**
	 * Gets the domains that have finished syncing.
	 *
	 * @return array with domain ids
	 */
	int[] getDomainsFinished();

	/**
	 * Gets the number of items to download.
	 *
	 * @return the number of items to process in the Down direction
	 */
	int getDownChangeCount();

	/**
	 * Gets the number of processed items.
	 *
	 * @return the number of items processed in the Down direction
	 */
	int getDownChangeCountProcessed();

	/**
	 * Gets download progress.
	 *
	 * @return progress value of the download operation
	 */
	float getDownProgress();

	/**
	 * Gets error.
	 *
	 * @return reason for sync failure, if any
	 */
	CoreError getError();

	/**
	 * Gets the downsync changes.
	 *
	 * @return changes of downsync
	 */
	SyncChanges getDownChanges();

	/**
	 * Gets the upsync changes.
	 *
	 * @return changes of upsync
	 */
	SyncChanges getUpChanges();

	/**
	 * Indicates whether the sync is a simulation.
	 *
	 * @return true if it is a simulation; false otherwise
	 */
	boolean isSimulation();

	/**
	 * Gets state of syncing.
	 *
	 * @return current stage of syncing
	 */
	SyncState getSyncState();

	/**
	 * Gets upload progress.
	 *
	 * @return progress value of the upload operation
	 */
	float getUpProgress();

	/**
	 * Indicates whether the sync operation is an initialization sync.
	 *
	 * @return true if it is an initialization sync; false otherwise
	 */
	boolean isInitSync();

	/**
	 * Indicates if the sync is an auto-sync.
	 *
	 * @return true if the sync operation is an automatic sync
	 */
	boolean isAutoSync();

}
