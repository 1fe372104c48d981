/*
 * Bridges the ResourceManager interface to a native storage and sync engine through JNI. The
 * constructor turns the installation UUID into bytes and passes all settings to initNative, which
 * returns a handle kept in _peer. Every public method then forwards its arguments, plus that
 * handle, to a matching native function and returns the native result unchanged. Most operations
 * come in pairs: an asynchronous form that hands a ResourcesListener and a finalRecipient object
 * to native code, and a Synchronously form that returns its result directly or throws
 * CoreException. The handle lives until destroy, called directly or from finalize, releases it
 * through destroyNative and sets _peer to zero.
 */
package com.pelmeria.android.ifxcore.jni;

import com.pelmeria.android.ifxcore.AutoSyncConfig;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.Domain;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.ResourceState;
import com.pelmeria.android.ifxcore.ResourcesListener;
import com.pelmeria.android.ifxcore.SerializableResource;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class JNIResourceManager implements ResourceManager {

	static {
		// Runs once, when the class is initialized, so the library is loaded before initNative or
		// any static native method is bound. If it can't be loaded, class initialization fails
		// with UnsatisfiedLinkError and the class can't be used.
		System.loadLibrary("ifxcore");
	}

	/**
	 * Builds the native engine at once. installationId must not be null, because uuidToByteArray
	 * reads both of its 64-bit halves and would throw NullPointerException.
	 */
	public JNIResourceManager(int tenantId, int version, String syncURL, String rootDir, String cacertPath, UUID installationId) {
		byte[] uuidBytes = uuidToByteArray(installationId);
		// The returned long is used only as an opaque handle: it is stored and passed back as the
		// first argument of every native call, and destroy treats zero as already released.
		_peer = initNative(tenantId, version, syncURL, rootDir, cacertPath, uuidBytes);
	}

	/**
	 * Unlike every other native method here, this one is an instance method, so native code also
	 * receives this Java object along with the settings.
	 */
	private native long initNative(int tenantId, int version, String syncURL, String rootDir, String cacertPath, byte[] uuidBytes);

	/**
	 * Asynchronous natives take the listener and finalRecipient together; the Java wrappers pass
	 * both through untouched and never call the listener themselves.
	 */
	private static native void loadInstanceStateNative(long peer, int resourceType, Ident key, ResourcesListener callback, Object finalRecipient);

	/**
	 * Synchronous natives report failure by throwing CoreException from native code; the wrappers
	 * neither catch nor translate it.
	 */
	private static native ResourceState loadInstanceStateSynchronouslyNative(long peer, int resourceType, Ident key) throws CoreException;

	private static native int checkMemoryNative(long peer);

	private static native void deleteInstanceNative(long peer, int resourceType, Ident key, ResourcesListener callback,
	                                               Object finalRecipient);

	private static native void deleteInstanceSynchronouslyNative(long peer, int resourceType, Ident key) throws CoreException;

	private static native void deleteBulkInstancesNative(long peer, int resourceType, Ident[] keys, ResourcesListener callback,
	                                                     Object finalRecipient);

	private static native void deleteBulkInstancesSynchronouslyNative(long peer, int resourceType, Ident[] keys)
			throws CoreException;

	/**
	 * Two native overloads share this name: one takes only a resource type, the next also takes a
	 * domainId. Java picks between them by argument count.
	 */
	private static native void deleteResourceSynchronouslyNative(long peer, int resourceType);

	private static native void deleteResourceSynchronouslyNative(long peer, int resourceType, int domainId);

	private static native void deleteSerializableNative(long peer, String key) throws CoreException;

	private static native void destroyNative(long peer);

	private static native void shutdownNative(long peer);

	private static native void loadAllInstancesNative(long peer, int resourceType, String cryptKey, int maxAge,
	                                                  ResourcesListener callback, Object finalRecipient);

	/**
	 * Synchronous bulk and load-all natives build the HashMap on the native side. The wrappers
	 * return that map to callers as is.
	 */
	private static native HashMap<Ident, Object> loadAllInstancesSynchronouslyNative(long peer, int resourceType,
	                                                                                 String cryptKey);

	private static native void loadInstanceNative(long peer, int resourceType, Ident key, String cryptKey, int maxAge,
	                                              ResourcesListener callback, Object finalRecipient);

	private static native void loadInstanceCancelNative(long peer, int resourceType, Ident instanceKey,
	                                                    ResourcesListener callback, Object finalRecipient);

	private static native Object loadInstanceSynchronouslyNative(long peer, int resourceType, Ident key, String cryptKey)
			throws CoreException;

	private static native void loadBulkInstancesNative(long peer, int resourceType, Ident[] keys, String cryptKey,
	                                                   int maxAge, ResourcesListener callback, Object finalRecipient);

	private static native HashMap<Ident, Object> loadBulkInstancesSynchronouslyNative(long peer, int resourceType,
	                                                                                  Ident[] keys, String cryptKey) throws CoreException;

	private static native boolean loadSerializableNative(long peer, String key, SerializableResource serializable, String cryptKey)
			throws CoreException;

	/**
	 * Registration errors come back as ConfigurationException thrown from native code, as with
	 * registerDomainNative.
	 */
	private static native void registerResourceNative(long peer, Resource resourceType) throws ConfigurationException;

	private static native void attributeSearchNative(long peer, AttributeSearchQuery query,
	                                                 AttributeSearchResultListener listener);

	private static native void setSessionIdNative(long peer, String sessionId);

	private static native void storeInstanceNative(long peer, int resourceType, Ident key, Object object, String cryptKey,
	                                               ResourcesListener callback, Object finalRecipient);

	private static native void storeInstanceSynchronouslyNative(long peer, int resourceType, Ident key, Object object,
	                                                            String cryptKey) throws CoreException;

	private static native void storeBulkInstancesNative(long peer, int resourceType, HashMap<Ident, Object> objects,
	                                                    String cryptKey, ResourcesListener callback, Object finalRecipient);

	private static native void storeBulkInstancesSynchronouslyNative(long peer, int resourceType, HashMap<Ident, Object> objects,
	                                                                 String cryptKey) throws CoreException;

	private static native void storeSerializableNative(long peer, String key, SerializableResource object, String cryptKey)
			throws CoreException;

	private static native SyncHandle syncDomainsNative(long peer, int[] domainIds);

	private static native SyncHandle syncDomainsSimulationNative(long peer, int[] domainIds);

	private static native boolean cancelSyncNative(long peer, SyncHandle syncHandle);

	private static native void enableAutoSyncNative(long peer, AutoSyncConfig autoSync);

	private static native void disableAutoSyncNative(long peer, int[] domainIds, boolean isSimulation);

	private static native SyncInfo lastSuccessfulSyncInfoNative(long peer, int domainId);

	private static native long lastSuccessfulSyncTimeNative(long peer, int domainId);

	private static native void registerDomainNative(long peer, Domain domain) throws ConfigurationException;

	private static native void unregisterDomainNative(long peer, int domainId);

	private static native void unregisterDomainsNative(long peer);

	private static native boolean hasDomainNative(long peer, int domainId);

	private static native void loadAllInstanceKeysNative(long peer, int resourceType, ResourcesListener callback, Object finalRecipient);

	private static native List<Ident> loadAllInstanceKeysSynchronouslyNative(long peer, int resourceType);

	private static native void deleteResourcesSynchronouslyNative(long peer, int[] resourceIds, int domainId);

	private static native void deleteDomainSynchronouslyNative(long peer, int domainId);

	private static native void loadDomainIndexesNative(long peer, int domainId);

	private static native void unloadDomainIndexesNative(long peer, int domainId);

	private static native void onApplicationEnteredForegroundNative(long peer);

	private static native void onApplicationEnteredBackgroundNative(long peer);

	private static native void addSyncListenerNative(long peer, SyncListener listener);

	private static native void removeSyncListenerNative(long peer, SyncListener listener);

	/**
	 * Native handle from initNative. Every wrapper reads it without a check, so calls are meant to
	 * happen between construction and destroy; after destroy it holds zero.
	 */
	private long _peer;

	public void loadInstanceState(int resourceType, Ident key, ResourcesListener callback, Object finalRecipient) {
		loadInstanceStateNative(_peer, resourceType, key, callback, finalRecipient);
	}

	public ResourceState loadInstanceStateSynchronously(int resourceType, Ident key) throws CoreException {
		return loadInstanceStateSynchronouslyNative(_peer, resourceType, key);
	}

	public int checkMemory() {
		// Returns the int reported by native code; this class does not interpret it.
		return checkMemoryNative(_peer);
	}

	public void deleteInstance(int resourceType, Ident key, ResourcesListener callback, Object finalRecipient)
			throws CoreException {
		// Declares CoreException, but any error is raised by native code; the Java side only
		// forwards the call and leaves the outcome to the callback.
		deleteInstanceNative(_peer, resourceType, key, callback, finalRecipient);
	}

	public void deleteInstanceSynchronously(int resourceType, Ident key) throws CoreException {
		deleteInstanceSynchronouslyNative(_peer, resourceType, key);
	}

	public void deleteBulkInstances(int resourceType, Ident[] keys, ResourcesListener callback, Object finalRecipient)
			throws CoreException {
		deleteBulkInstancesNative(_peer, resourceType, keys, callback, finalRecipient);
	}

	public void deleteBulkInstancesSynchronously(int resourceType, Ident[] keys) throws CoreException {
		deleteBulkInstancesSynchronouslyNative(_peer, resourceType, keys);
	}

	public void deleteResourceSynchronously(int resourceType) {
		// Removes one resource type without naming a domain; the overload below adds a domainId,
		// and deleteResourcesSynchronously takes several types at once.
		deleteResourceSynchronouslyNative(_peer, resourceType);
	}

	public void deleteResourceSynchronously(int resourceType, int domainId) {
		deleteResourceSynchronouslyNative(_peer, resourceType, domainId);
	}

	public void deleteSerializable(String key) throws CoreException {
		deleteSerializableNative(_peer, key);
	}

	public void shutdown() {
		// shutdownNative leaves _peer untouched, so a later destroy still releases the handle.
		shutdownNative(_peer);
	}

	/**
	 * Synchronized so that an explicit call and the finalizer thread can't both see a nonzero
	 * handle and release it twice. The check followed by zeroing makes every call after the first
	 * do nothing.
	 */
	public synchronized void destroy() {
		if (_peer != 0) {
			destroyNative(_peer);
			_peer = 0;
		}
	}

	@Override
	public void finalize() {
		destroy();
	}

	public void loadAllInstances(int resourceType, String cryptKey, int maxAge, ResourcesListener callback,
	                             Object finalRecipient) {
		loadAllInstancesNative(_peer, resourceType, cryptKey, maxAge, callback, finalRecipient);
	}

	public HashMap<Ident, Object> loadAllInstancesSynchronously(int resourceType, String cryptKey) throws CoreException {
		return loadAllInstancesSynchronouslyNative(_peer, resourceType, cryptKey);
	}

	public void loadInstance(int resourceType, Ident key, ResourcesListener callback, Object finalRecipient) {
		// Short form: passes a null cryptKey and a maxAge of -1 to the same native method the full
		// overload below uses.
		loadInstanceNative(_peer, resourceType, key, null, -1, callback, finalRecipient);
	}

	public void loadInstance(int resourceType, Ident key, String cryptKey, int maxAge,
	                         ResourcesListener callback, Object finalRecipient) {
		loadInstanceNative(_peer, resourceType, key, cryptKey, maxAge, callback, finalRecipient);
	}

	public void loadInstanceCancel(int resourceType, Ident instanceKey, ResourcesListener callback, Object finalRecipient) {
		// Takes the same callback and finalRecipient as the load it refers to; both are forwarded
		// to native code without any check here.
		loadInstanceCancelNative(_peer, resourceType, instanceKey, callback, finalRecipient);
	}

	public Object loadInstanceSynchronously(int resourceType, Ident key) throws CoreException {
		// Forwards a null cryptKey, like every other overload here that takes no key.
		return loadInstanceSynchronouslyNative(_peer, resourceType, key, null);
	}

	public Object loadInstanceSynchronously(int resourceType, Ident key, String cryptKey) throws CoreException {
		return loadInstanceSynchronouslyNative(_peer, resourceType, key, cryptKey);
	}

	public void loadBulkInstances(int resourceType, Ident[] keys, String cryptKey, int maxAge,
	                              ResourcesListener callback, Object finalRecipient) {
		loadBulkInstancesNative(_peer, resourceType, keys, cryptKey, maxAge, callback, finalRecipient);
	}

	public HashMap<Ident, Object> loadBulkInstancesSynchronously(int resourceType, Ident[] keys, String cryptKey)
			throws CoreException {
		return loadBulkInstancesSynchronouslyNative(_peer, resourceType, keys, cryptKey);
	}

	public Object loadSerializable(String key, Class<? extends SerializableResource> serializable) throws CoreException {
		// Same as the three-argument form with a null cryptKey.
		return loadSerializable(key, serializable, null);
	}

	public Object loadSerializable(String key, Class<? extends SerializableResource> serializable, String cryptKey) throws CoreException {
		SerializableResource obj = null;
		try {
			// Builds an empty instance by reflection, so the class needs an accessible no-argument
			// constructor. Any failure, including an exception thrown by that constructor, is
			// rethrown as CoreException with the cause attached.
			obj = serializable.newInstance();
		} catch (Exception e) {
			throw new CoreException("Could not instantiate serializable", e);
		}

		// Native code fills obj in place. When it returns false, the new instance is dropped and
		// the caller gets null. For example, a false result on a valid class still yields null,
		// not an empty object.
		boolean result = loadSerializableNative(_peer, key, obj, cryptKey);
		if (!result) {
			obj = null;
		}

		return obj;
	}

	public void registerResource(Resource resourceType) throws ConfigurationException {
		registerResourceNative(_peer, resourceType);
	}

	public void attributeSearch(AttributeSearchQuery query, AttributeSearchResultListener listener) {
		attributeSearchNative(_peer, query, listener);
	}

	public void setSessionId(String sessionId) {
		setSessionIdNative(_peer, sessionId);
	}

	public void storeInstance(int resourceType, Ident key, Object object, ResourcesListener callback,
	                          Object finalRecipient) throws CoreException {
		// Overloads without a cryptKey pass null in its place; the store, bulk-store and
		// serializable-store variants below all follow this pattern.
		storeInstanceNative(_peer, resourceType, key, object, null, callback, finalRecipient);
	}

	public void storeInstance(int resourceType, Ident key, Object object, String cryptKey,
	                          ResourcesListener callback, Object finalRecipient) throws CoreException {
		storeInstanceNative(_peer, resourceType, key, object, cryptKey, callback, finalRecipient);
	}

	public void storeInstanceSynchronously(int resourceType, Ident key, Object object) throws CoreException {
		storeInstanceSynchronouslyNative(_peer, resourceType, key, object, null);
	}

	public void storeInstanceSynchronously(int resourceType, Ident key, Object object, String cryptKey) throws CoreException {
		storeInstanceSynchronouslyNative(_peer, resourceType, key, object, cryptKey);
	}

	public void storeBulkInstances(int resourceType, HashMap<Ident, Object> objects, ResourcesListener callback,
	                               Object finalRecipient) throws CoreException {
		storeBulkInstancesNative(_peer, resourceType, objects, null, callback, finalRecipient);
	}

	public void storeBulkInstances(int resourceType, HashMap<Ident, Object> objects, String cryptKey,
	                               ResourcesListener callback, Object finalRecipient) throws CoreException {
		storeBulkInstancesNative(_peer, resourceType, objects, cryptKey, callback, finalRecipient);
	}

	public void storeBulkInstancesSynchronously(int resourceType, HashMap<Ident, Object> objects) throws CoreException {
		storeBulkInstancesSynchronouslyNative(_peer, resourceType, objects, null);
	}

	public void storeBulkInstancesSynchronously(int resourceType, HashMap<Ident, Object> objects, String cryptKey) throws CoreException {
		storeBulkInstancesSynchronouslyNative(_peer, resourceType, objects, cryptKey);
	}

	public void storeSerializable(String key, SerializableResource serializable) throws CoreException {
		storeSerializableNative(_peer, key, serializable, null);
	}

	public void storeSerializable(String key, SerializableResource serializable, String cryptKey) throws CoreException {
		storeSerializableNative(_peer, key, serializable, cryptKey);
	}

	@Override
	public SyncHandle syncDomains(int[] domainIds) {
		// The SyncHandle is built on the native side. Callers can poll it or pass it back to
		// cancelSync.
		return syncDomainsNative(_peer, domainIds);
	}

	@Override
	public SyncHandle syncDomainsSimulation(int[] domainIds) {
		// Same arguments as syncDomains, but routed to a separate native entry point.
		return syncDomainsSimulationNative(_peer, domainIds);
	}

	@Override
	public boolean cancelSync(SyncHandle syncHandle) {
		// The boolean comes straight from native code; this class keeps no record of the handles
		// it has returned.
		return cancelSyncNative(_peer, syncHandle);
	}

	@Override
	public void enableAutoSync(AutoSyncConfig autoSync) {
		enableAutoSyncNative(_peer, autoSync);
	}

	@Override
	public void disableAutoSync(int[] domainIds, boolean isSimulation) {
		disableAutoSyncNative(_peer, domainIds, isSimulation);
	}

	@Override
	public SyncInfo lastSuccessfulSyncInfo(int domainId) {
		return lastSuccessfulSyncInfoNative(_peer, domainId);
	}

	@Override
	public long lastSuccessfulSyncTime(int domainId) {
		return lastSuccessfulSyncTimeNative(_peer, domainId);
	}

	@Override
	public void registerDomain(Domain domain) throws ConfigurationException {
		registerDomainNative(_peer, domain);
	}

	@Override
	public void unregisterDomain(int domainId) {
		unregisterDomainNative(_peer, domainId);
	}

	@Override
	public void unregisterDomains() {
		unregisterDomainsNative(_peer);
	}

	@Override
	public boolean hasDomain(int domainId) {
		return hasDomainNative(_peer, domainId);
	}

	@Override
	public void loadAllInstanceKeys(int resourceType, ResourcesListener callback, Object finalRecipient) {
		loadAllInstanceKeysNative(_peer, resourceType, callback, finalRecipient);
	}

	@Override
	public List<Ident> loadAllInstanceKeysSynchronously(int resourceType) throws CoreException {
		return loadAllInstanceKeysSynchronouslyNative(_peer, resourceType);
	}

	@Override
	public void deleteResourcesSynchronously(int[] resourceTypes, int domainId) {
		// The resourceTypes array reaches native code under the parameter name resourceIds,
		// together with one domainId for all of them.
		deleteResourcesSynchronouslyNative(_peer, resourceTypes, domainId);
	}

	@Override
	public void deleteDomainSynchronously(int domainId) {
		deleteDomainSynchronouslyNative(_peer, domainId);
	}

	@Override
	public void loadDomainIndexes(int domainId) {
		loadDomainIndexesNative(_peer, domainId);
	}

	@Override
	public void unloadDomainIndexes(int domainId) {
		unloadDomainIndexesNative(_peer, domainId);
	}

	@Override
	public void onApplicationEnteredForeground() {
		onApplicationEnteredForegroundNative(_peer);
	}

	@Override
	public void onApplicationEnteredBackground() {
		onApplicationEnteredBackgroundNative(_peer);
	}

	@Override
	public void addSyncListener(SyncListener syncListener) {
		addSyncListenerNative(_peer, syncListener);
	}

	@Override
	public void removeSyncListener(SyncListener syncListener) {
		removeSyncListenerNative(_peer, syncListener);
	}

	/**
	 * Packs the UUID into 16 bytes in ByteBuffer's default big-endian order: the most significant
	 * 64 bits first, then the least significant 64 bits. For example,
	 * 00000000-0000-0001-0000-000000000002 becomes bytes 0 to 6 zero, byte 7 equal to 1, bytes 8
	 * to 14 zero and byte 15 equal to 2.
	 */
	private byte[] uuidToByteArray(UUID uuid) {
		ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());
		// array() returns the wrapped backing array itself, so the bytes written above are what
		// native code receives.
		return bb.array();
	}
}
