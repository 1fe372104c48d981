package com.pelmeria.android.ifxcore;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;

import java.util.HashMap;
import java.util.List;

/**
 * Entry point for registering domains and resources, syncing them, and storing, loading and
 * deleting instances synchronously or through a ResourcesListener.
 */
public interface ResourceManager
{
  //
  // start and stop
  //

  void onApplicationEnteredBackground();

  void onApplicationEnteredForeground();

  void shutdown();

  void destroy();

  //
  // check memory
  //

  int checkMemory();

  //
  // domain methods
  //

  void registerDomain(Domain domain) throws ConfigurationException;

  /**
   * Domains are addressed by int id, matching the NO_DOMAIN_ID marker in Resource.
   */
  void unregisterDomain(int domainId);

  void unregisterDomains();

  boolean hasDomain(int domainId);

  long lastSuccessfulSyncTime(int domainId);

  SyncInfo lastSuccessfulSyncInfo(int domainId);

  void loadDomainIndexes(int domainId);

  void unloadDomainIndexes(int domainId);

  //
  // resource registration
  //

  void registerResource(Resource info) throws ConfigurationException;

  ////////////////////////////////////////////////////////////////////////////////////////////////

  //
  // auto synchronization setup
  //

  void setSessionId(String sessionId);

  void enableAutoSync(AutoSyncConfig autoSyncConfig);

  /**
   * isSimulation is the simulation flag of the AutoSyncConfig whose auto sync is disabled.
   */
  void disableAutoSync(int[] domainIds, boolean isSimulation);

  //
  // sync by domain id
  //

  SyncHandle syncDomains(int[] domainIds);

  /**
   * Takes the same domain ids as syncDomains and returns a handle in the same way.
   */
  SyncHandle syncDomainsSimulation(int[] domainIds);

  /**
   * The handle returned by syncDomains or syncDomainsSimulation identifies the run to cancel.
   */
  boolean cancelSync(SyncHandle handle);

  void addSyncListener(SyncListener syncListener);

  void removeSyncListener(SyncListener syncListener);

  ////////////////////////////////////////////////////////////////////////////////////////////////

  //
  // SERIALIZABLE RESOURCES synchronous:
  //

  void storeSerializable(String resourceName, SerializableResource instance) throws CoreException;

  /**
   * The cryptKey overload passes that key on to native code with the data.
   */
  void storeSerializable(String resourceName, SerializableResource instance, String cryptKey) throws CoreException;

  Object loadSerializable(String resourceName, Class<? extends SerializableResource> instanceType) throws CoreException;

  Object loadSerializable(String resourceName, Class<? extends SerializableResource> instanceType, String cryptKey) throws CoreException;

  void deleteSerializable(String resourceName) throws CoreException;

  ////////////////////////////////////////////////////////////////////////////////////////////////

  //
  // STORE synchronous:
  //

  void storeInstanceSynchronously(int resourceId, Ident key, Object instance) throws CoreException;

  void storeInstanceSynchronously(int resourceId, Ident key, Object instance, String cryptKey) throws CoreException;

  /**
   * Bulk stores take a map from key to instance, so each key appears once.
   */
  void storeBulkInstancesSynchronously(int resourceId, HashMap<Ident, Object> instances) throws CoreException;

  void storeBulkInstancesSynchronously(int resourceId, HashMap<Ident, Object> instances, String cryptKey) throws CoreException;

  //
  // LOAD synchronous:
  //

  Object loadInstanceSynchronously(int resourceId, Ident key) throws CoreException;

  Object loadInstanceSynchronously(int resourceId, Ident key, String cryptKey) throws CoreException;

  HashMap<Ident, Object> loadBulkInstancesSynchronously(int resourceId, Ident[] keys, String cryptKey) throws CoreException;

  ResourceState loadInstanceStateSynchronously(int resourceId, Ident key) throws CoreException;

  //
  // DELETE synchronous:
  //

  void deleteInstanceSynchronously(int resourceId, Ident key) throws CoreException;

  void deleteBulkInstancesSynchronously(int resourceId, Ident[] keys) throws CoreException;

  //
  // COMPLEX synchronous:
  //

  // loads instances of all ident keys of resource into hash table
  HashMap<Ident, Object> loadAllInstancesSynchronously(int resourceId, String cryptKey) throws CoreException;

  // loads all instance keys for resource
  List<Ident> loadAllInstanceKeysSynchronously(int resourceId) throws CoreException;

  // delete all instances of domain
  void deleteDomainSynchronously(int domainId);

  // delete all instances of passed in resources
  void deleteResourcesSynchronously(int[] resourceIds, int domainId);

  // delete all instances of resource
  void deleteResourceSynchronously(int resourceId);

  /**
   * Same as the overload without domainId, but with a domain id passed in.
   */
  void deleteResourceSynchronously(int resourceId, int domainId);

  ////////////////////////////////////////////////////////////////////////////////////////////////

  //
  // STORE asynchronous
  //

  void storeInstance(int resourceId, Ident key, Object instance, ResourcesListener listener, Object context) throws CoreException;

  /**
   * The context object is passed back unchanged to the listener callbacks.
   */
  void storeInstance(int resourceId, Ident key, Object instance, String cryptKey, ResourcesListener listener, Object context) throws CoreException;

  void storeBulkInstances(int resourceId, HashMap<Ident, Object> instances, ResourcesListener listener, Object context) throws CoreException;

  void storeBulkInstances(int resourceId, HashMap<Ident, Object> instances, String cryptKey, ResourcesListener listener, Object context) throws CoreException;

  //
  // LOAD asynchronous
  //

  void loadInstanceState(int resourceId, Ident key, ResourcesListener listener, Object context);

  void loadInstance(int resourceId, Ident key, ResourcesListener listener, Object context);

  /**
   * Results arrive through resourceLoadedBulk, which reports loaded, missing and failed keys
   * separately.
   */
  void loadBulkInstances(int resourceId, Ident[] keys, String cryptKey, int maxAge, ResourcesListener listener, Object context);

  void loadInstance(int resourceId, Ident key, String cryptKey, int maxAge, ResourcesListener listener, Object context);

  /**
   * The outcome is reported through resourceLoadCancelled or resourceLoadCancelFailed.
   */
  void loadInstanceCancel(int resourceId, Ident key, ResourcesListener listener, Object context);

  //
  // DELETE asynchronous
  //

  void deleteInstance(int resourceId, Ident key, ResourcesListener listener, Object context) throws CoreException;

  void deleteBulkInstances(int resourceId, Ident[] keys, ResourcesListener listener, Object context) throws CoreException;

  //
  // COMPLEX asynchronous
  //

  // loads instances of all ident keys of resource into hash table
  void loadAllInstances(int resourceId, String cryptKey, int maxAge, ResourcesListener listener, Object context);

  // loads all instance keys for resource
  void loadAllInstanceKeys(int resourceId, ResourcesListener listener, Object context);

  ////////////////////////////////////////////////////////////////////////////////////////////////

  //
  // search
  //

  void attributeSearch(AttributeSearchQuery query, AttributeSearchResultListener listener);
}
