/*
 * Provides an empty implementation of each callback it overrides, so a subclass can override only
 * the load, store, delete or state notifications it needs and inherit do-nothing bodies for the
 * rest. No method reads its arguments or keeps state, so calls may arrive in any order.
 */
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
     * The loaded object is dropped here. A subclass that needs obj must override this method,
     * because this class keeps no copy of it.
     */
    @Override
    public void resourceLoaded(int resourceId, Ident key, Object obj, boolean hasFollowUp, Object context) { }

    /**
     * Failures are swallowed. A subclass that does not override the failure callbacks gets no
     * signal that a load, store or delete went wrong.
     */
    @Override
    public void resourceLoadFailed(int resourceId, Ident key, CoreError error, Object context) { }

    @Override
    public void resourceLoadCancelled(int resourceId, Ident key, Object context) { }

    @Override
    public void resourceLoadCancelFailed(int resourceId, Ident key, CoreError error, Object context) { }

    /**
     * Discards progress, loadedBytes and totalBytes. Overriding is the only way to observe them
     * through this class.
     */
    @Override
    public void resourceLoadProgress(int resourceId, Ident key, float progress, int loadedBytes,
                                     int totalBytes, Object context) { }

    @Override
    public void resourceLoadedAll(int resourceId, HashMap<Ident, Object> map, Object context) { }

    @Override
    public void resourceLoadAllFailed(int resourceId, CoreError error, Object context) { }

    @Override
    public void resourceLoadedAllKeys(int resourceId, List<Ident> list, Object context) { }

    @Override
    public void resourceLoadAllKeysFailed(int resourceId, CoreError error, Object context) { }

    /**
     * A bulk result arrives as three separate collections: successes mapped to objects, suspect
     * keys, and failures mapped to errors. This default ignores all three, so an override must
     * inspect each one it cares about.
     */
    @Override
    public void resourceLoadedBulk(int resourceId, HashMap<Ident, Object> successKeys,
                                   List<Ident> suspectKeys, HashMap<Ident, CoreError> failedKeys,
                                   Object context) { }

    @Override
    public void resourceStored(int resourceId, Ident key, Object context) { }

    @Override
    public void resourceStoreFailed(int resourceId, Ident key, CoreError error, Object context) { }

    @Override
    public void resourceStoredBulk(int resourceId, List<Ident> keys, Object context) { }

    @Override
    public void resourceStoreBulkFailed(int resourceId, List<Ident> failedKeys,
                                        CoreError error, Object context) { }

    @Override
    public void resourceDeleted(int resourceId, Ident key, Object context) { }

    @Override
    public void resourceDeleteFailed(int resourceId, Ident key, CoreError error, Object context) { }

    @Override
    public void resourceDeletedBulk(int resourceId, List<Ident> keys, Object context) { }

    @Override
    public void resourceDeleteBulkFailed(int resourceId, List<Ident> failedKeys,
                                         CoreError error, Object context) { }

    @Override
    public void resourceDeletedAll(int resourceId, List<Ident> keys, Object context) { }

    @Override
    public void resourceDeleteAllFailed(int resourceId, CoreError error, Object context) { }

    /**
     * State lookups and their failures, in the next method, are likewise ignored unless
     * overridden.
     */
    @Override
    public void resourceLoadedState(int resourceId, Ident key, ResourceState state, Object context) { }

    @Override
    public void resourceLoadStateFailed(int resourceId, Ident key, CoreError error, Object context)
    { }
}
