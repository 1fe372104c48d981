/*
 * Receives the results of ResourceManager's asynchronous store, load, delete and key-listing
 * calls, each of which takes a listener and a context object. Every callback receives the resource
 * id and that context, so a caller can match a reply to its request. Most operations have a
 * success callback and a failure callback that carries a CoreError; bulk loads report loaded
 * objects, missing keys and errors per key in a single call.
 */
package com.pelmeria.android.ifxcore;

import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.HashMap;
import java.util.List;

public interface ResourcesListener
{
  // write operations
  public void resourceStored(int resourceId, Ident key, Object context);

  public void resourceStoreFailed(int resourceId, Ident key, CoreError error, Object context);

  // bulk write operations
  public void resourceStoredBulk(int resourceId, List<Ident> stoppedAtKeys, Object context);

  public void resourceStoreBulkFailed(int resourceId, List<Ident> failedKeys, CoreError error, Object context);

  // delete operations
  public void resourceDeleted(int resourceId, Ident key, Object context);

  public void resourceDeleteFailed(int resourceId, Ident key, CoreError error, Object context);

  // bulk delete operations
  public void resourceDeletedBulk(int resourceId, List<Ident> failedKeys, Object context);

  public void resourceDeleteBulkFailed(int resourceId, List<Ident> failedKeys, CoreError error, Object context);

  public void resourceDeletedAll(int resourceId, List<Ident> failedKeys, Object context);

  public void resourceDeleteAllFailed(int resourceId, CoreError error, Object context);

  // fetch state operations
  public void resourceLoadedState(int resourceId, Ident key, ResourceState state, Object context);

  public void resourceLoadStateFailed(int resourceId, Ident key, CoreError error, Object context);

  // read operations
  public void resourceLoaded(int resourceId, Ident key, Object object, boolean hasFollowUp, Object context);

  public void resourceLoadFailed(int resourceId, Ident key, CoreError error, Object context);

  // bulk read operations
  public void resourceLoadedBulk(int resourceId, HashMap<Ident, Object> loadedObjects, List<Ident> missingKeys, HashMap<Ident, CoreError> loadingErrors, Object context);

  public void resourceLoadedAll(int resourceId, HashMap<Ident, Object> loadedObjects, Object context);

  public void resourceLoadAllFailed(int resourceId, CoreError error, Object context);

  // read keys operations
  public void resourceLoadedAllKeys(int resourceId, List<Ident> keys, Object context);

  public void resourceLoadAllKeysFailed(int resourceId, CoreError error, Object context);

  // read progress and cancel operations
  public void resourceLoadProgress(int resourceId, Ident key, float progress, int loadedBytes, int totalBytes, Object context);

  /**
   * Paired with ResourceManager.loadInstanceCancel, which takes the same resource id, key,
   * listener and context.
   */
  public void resourceLoadCancelled(int resourceId, Ident key, Object context);

  public void resourceLoadCancelFailed(int resourceId, Ident key, CoreError error, Object context);
}
