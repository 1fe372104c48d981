package com.pelmeria.android.ifxcore;

/**
 * Interface for callbacks from sync operations.
 * See {@link SyncHandle} for more details about the syncing process.
 */
public interface SyncListener {

	/**
	 * Notification when the sync for a domain is finished.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 * @param domainId the domain that has finished syncing
	 */
	public void syncDomainFinished(final SyncHandle handle, final int domainId);

	/**
	 * Notification when a domain's sync has started.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 * @param domainId the domainId of the domain whose sync has started
	 * @see #syncStarted(SyncHandle)
	 */
	public void syncDomainStarted(final SyncHandle handle, final int domainId);

	/**
	 * Notification of progress of the downloading task.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 * @see #syncUpProgressed(SyncHandle)
	 * @see SyncHandle#getDownProgress()
	 */
	public void syncDownProgressed(final SyncHandle handle);

	/**
	 * Notification of the start of the downloading task of the sync.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 * @see SyncHandle#getDownProgress()
	 */
	public void syncDownStarted(final SyncHandle handle);

	/**
	 * Notification of sync failure.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 * @see SyncHandle#getError()
	 */
	public void syncFailed(final SyncHandle handle);

	/**
	 * Notification of sync completion.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 */
	public void syncFinished(final SyncHandle handle);

	/**
	 * Notification of sync start.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 * @see #syncDomainStarted(SyncHandle, int)
	 */
	public void syncStarted(final SyncHandle handle);

	/**
	 * Notification of progress of the uploading task.
	 *
	 * @param handle allows to determine state of sync and track its progress
	 * @see #syncDownProgressed(SyncHandle)
	 * @see SyncHandle#getUpProgress()
	 */
	public void syncUpProgressed(final SyncHandle handle);

	/**
	 * An enumeration of various Sync-related errors.
	 */
	interface SyncError {
		/**
		 * Error occurred while trying to authenticate.
		 */
		int AUTHENTICATION = 0x04;

		/**
		 * Records on the server have been modified concurrently.
		 */
		int CONCURRENT_MODIFICATION = 0x05;

		/**
		 * The server reported an internal error.
		 */
		int INTERNAL_SERVER_ERROR = 0x06;

		/**
		 * The response from the server was not valid.
		 */
		int INVALID_RESPONSE = 0x09;

		/**
		 * A network error occurred.
		 */
		int NETWORK = 0x01;

		/**
		 * Another error occurred.
		 */
		int OTHER = 0x0B;

		/**
		 * The remote service is permanently unavailable.
		 */
		int PERMANENTLY_UNAVAILABLE = 0x08;

		/**
		 * A local error related to storage has occurred.
		 */
		int STORAGE = 0x0A;

		/**
		 * The remote service is temporarily unavailable.
		 */
		int TEMPORARILY_UNAVAILABLE = 0x07;

		/**
		 * The server does not support the protocol in use.
		 */
		int UNSUPPORTED_PROTOCOL = 0x03;

		/**
		 * Method {@link SyncHandle#cancel()} was called.
		 */
		int USER_CANCELLATION = 0x02;
	}
}
