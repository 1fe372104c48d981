package com.pelmeria.android.ifxcore;

import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.HashMap;
import java.util.List;

/**
 * A base implementation of the ResourcesListener interface. Enables only the relevant methods to be
 * overwritten in subclasses.
 */
public class ResourcesListenerBase
implements ResourcesListener {
    /**
     * Every callback is an empty no-op, so a subclass overrides only the events it cares about and
     * all others are silently ignored.
     */
    @Override
    public void resourceLoaded(int domainId, Ident key, Object obj, boolean isSuspect, Object owner) { }

    @Override
    public void resourceLoadFailed(int domainId, Ident key, CoreError error, Object owner) { }

    @Override
    public void resourceLoadCancelled(int domainId, Ident key, Object owner) { }

    @Override
    public void resourceLoadCancelFailed(int domainId, Ident key, CoreError error, Object owner) { }

    @Override
    public void resourceLoadProgress(int domainId, Ident key, float progress, int loadedBytes,
                                     int totalBytes, Object owner) { }

    @Override
    public void resourceLoadedAll(int domainId, HashMap<Ident, Object> map, Object owner) { }

    @Override
    public void resourceLoadAllFailed(int domainId, CoreError error, Object owner) { }

    @Override
    public void resourceLoadedAllKeys(int domainId, List<Ident> list, Object owner) { }

    @Override
    public void resourceLoadAllKeysFailed(int domainId, CoreError error, Object owner) { }

    /**
     * Bulk load results arrive split three ways: loaded values by key, keys flagged as suspect,
     * and the error for each key that failed.
     */
    @Override
    public void resourceLoadedBulk(int domainId, HashMap<Ident, Object> successKeys,
                                   List<Ident> suspectKeys, HashMap<Ident, CoreError> failedKeys,
                                   Object owner) { }

    @Override
    public void resourceStored(int domainId, Ident key, Object owner) { }

    @Override
    public void resourceStoreFailed(int domainId, Ident key, CoreError error, Object owner) { }

    @Override
    public void resourceStoredBulk(int domainId, List<Ident> keys, Object owner) { }

    /**
     * Bulk store and delete failures report one shared error for all listed keys, not an error per
     * key.
     */
    @Override
    public void resourceStoreBulkFailed(int domainId, List<Ident> failedKeys,
                                        CoreError error, Object owner) { }

    @Override
    public void resourceDeleted(int domainId, Ident key, Object owner) { }

    @Override
    public void resourceDeleteFailed(int domainId, Ident key, CoreError error, Object owner) { }

    @Override
    public void resourceDeletedBulk(int domainId, List<Ident> keys, Object owner) { }

    @Override
    public void resourceDeleteBulkFailed(int domainId, List<Ident> failedKeys,
                                         CoreError error, Object owner) { }

    @Override
    public void resourceDeletedAll(int domainId, List<Ident> keys, Object owner) { }

    @Override
    public void resourceDeleteAllFailed(int domainId, CoreError error, Object owner) { }

    /**
     * Override both state callbacks together, or one outcome of a state query will go unnoticed.
     */
    @Override
    public void resourceLoadedState(int domainId, Ident key, ResourceState state, Object owner) { }

    @Override
    public void resourceLoadStateFailed(int domainId, Ident key, CoreError error, Object owner)
    { }
}
