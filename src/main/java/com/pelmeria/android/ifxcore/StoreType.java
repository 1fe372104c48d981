package com.pelmeria.android.ifxcore;

/**
 * Defines the type of storage used by a domain.
 */
public enum StoreType {

	/**
	 * Stores resources as files.
	 */
	FILE,

	/**
	 * Stores resources in a key-value store.
	 */
	KV;
}
