/*
 * Gives read-only Java access to a set of sync changes held in native memory. The constructor
 * stores a native pointer, and each query forwards that pointer with its domain, resource and key
 * arguments to a matching native method, returning the result unchanged. JNISyncHandle creates
 * these wrappers from the pointers it gets for its up and down changes. Nothing in this class
 * releases or clears the pointer.
 */
package com.pelmeria.android.ifxcore.jni;

import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.identifier.Ident;

public class JNISyncChanges implements SyncChanges {

	/**
	 * Set once in the constructor and never reassigned or zeroed.
	 */
	private long _peer;

	public JNISyncChanges(long peer) {
		_peer = peer;
	}

	@Override
	public int[] getResourceIds(int domainId) {
		return getResourceIdsNative(_peer, domainId);
	}

	@Override
	public Ident[] getUpdatedKeys(int domainId, int resourceId) {
		return getUpdatedKeysNative(_peer, domainId, resourceId);
	}

	@Override
	public Ident[] getDeletedKeys(int domainId, int resourceId) {
		return getDeletedKeysNative(_peer, domainId, resourceId);
	}

	@Override
	public int getChangeCount() {
		return getChangeCountNative(_peer);
	}

	/**
	 * The three getChangeCount overloads each forward only the scope arguments they take (none, a
	 * domain, or a domain plus a resource) to a native overload of the same shape.
	 */
	@Override
	public int getChangeCount(int domainId) {
		return getChangeCountNative(_peer, domainId);
	}

	@Override
	public int getChangeCount(int domainId, int resourceId) {
		return getChangeCountNative(_peer, domainId, resourceId);
	}

	@Override
	public boolean isCleared(int domainId, int resourceId) {
		return isClearedNative(_peer, domainId, resourceId);
	}

	@Override
	public boolean isInstanceUpdated(Ident key, int domainId, int resourceId) {
		return isInstanceUpdatedNative(_peer, key, domainId, resourceId);
	}

	@Override
	public boolean isInstanceChanged(Ident key, int domainId, int resourceId) {
		return isInstanceChangedNative(_peer, key, domainId, resourceId);
	}

	@Override
	public boolean isInstanceDeleted(Ident key, int domainId, int resourceId) {
		return isInstanceDeletedNative(_peer, key, domainId, resourceId);
	}

	private native int[] getResourceIdsNative(long peer, int domainId);

	private native Ident[] getUpdatedKeysNative(long peer, int domainId, int resourceId);

	private native Ident[] getDeletedKeysNative(long peer, int domainId, int resourceId);

	private native int getChangeCountNative(long peer);

	private native int getChangeCountNative(long peer, int domainId);

	private native int getChangeCountNative(long peer, int domainId, int resourceId);

	private native boolean isClearedNative(long peer, int domainId, int resourceId);

	private native boolean isInstanceUpdatedNative(long peer, Ident key, int domainId, int resourceId);

	private native boolean isInstanceChangedNative(long peer, Ident key, int domainId, int resourceId);

	private native boolean isInstanceDeletedNative(long peer, Ident key, int domainId, int resourceId);
}
