package com.pelmeria.android.ifxcore;

/**
 * Codes sit in the 100000 range; the REMOTE_ codes share the 10002x block, so a range test can
 * group remote failures.
 */
public interface StorageError {
	/**
	 * An encryption-related storage error.
	 */
	public static final int CRYPT = 100010;
	
	/**
	 * A resource was not found.
	 */
	public static final int NOT_FOUND = 100000;
	
	/**
	 * A generic error has occurred.
	 */
	public static final int OTHER = 100100;
	
	/**
	 * The remote endpoint is busy.
	 */
	public static final int REMOTE_BUSY = 100023;
	
	/**
	 * Another error reported by the remote endpoint.
	 */
	public static final int REMOTE_OTHER = 100024;
	
	/**
	 * A permanent error resulting from an operation with a remote endpoint.
	 */
	public static final int REMOTE_PERMANENT = 100022;
	
	/**
	 * A temporary error resulting from an operation with a remote endpoint.
	 */
	public static final int REMOTE_TEMPORARY = 100021;
	
	/**
	 * The remote operation failed in the transport layer.
	 */
	public static final int REMOTE_TRANSPORT = 100020;
}
