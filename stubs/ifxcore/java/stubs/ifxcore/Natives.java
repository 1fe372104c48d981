// Stand-in for the native core library libifxcore.so (stubs/README.md): the Java side of its natives.
package stubs.ifxcore;

import com.pelmeria.android.ifxcore.AutoSyncConfig;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.Domain;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceState;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.ResourcesListener;
import com.pelmeria.android.ifxcore.SerializableResource;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;
import com.pelmeria.android.ifxcore.util.StreamResourceReader;
import com.pelmeria.android.ifxcore.util.StreamResourceWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Java backend that stubs/ifxcore/ifxcore.c forwards each native of JNIResourceManager and
 * JNIDataBuffer to. Every method has the name and descriptor of its native (instance natives get
 * their object first); the peer handed to Java names a {@link Core} or a data buffer.
 */
public class Natives {

    private static final AtomicLong _nextPeer = new AtomicLong(1);
    private static final Map<Long, Core> _cores = new ConcurrentHashMap<Long, Core>();
    private static final Map<Long, ByteArrayOutputStream> _buffers = new ConcurrentHashMap<Long, ByteArrayOutputStream>();

    private static Core core(long peer) {
        Core core = _cores.get(peer);
        if (core == null) {
            throw new IllegalStateException("no resource manager for peer " + peer);
        }
        return core;
    }

    // ---------------------------------------------------------------------------------------------
    // JNIResourceManager
    // ---------------------------------------------------------------------------------------------

    static long initNative(Object self, int tenantId, int version, String syncUrl, String rootDir, String cacertPath,
                           byte[] uuid) {
        long peer = _nextPeer.getAndIncrement();
        _cores.put(peer, new Core(tenantId, version, syncUrl, rootDir, uuid));
        return peer;
    }

    static void shutdownNative(long peer) {
        core(peer).shutdown();
    }

    static void destroyNative(long peer) {
        Core core = _cores.remove(peer);
        if (core != null) {
            core.shutdown();
        }
    }

    /**
     * Entering the foreground changes nothing: the auto syncs run in the foreground and the
     * background alike.
     */
    static void onApplicationEnteredForegroundNative(long peer) {
    }

    static void onApplicationEnteredBackgroundNative(long peer) {
        core(peer).enteredBackground();
    }

    static void registerResourceNative(long peer, Resource resource) throws ConfigurationException {
        core(peer).registerResource(resource);
    }

    static void registerDomainNative(long peer, Domain domain) throws ConfigurationException {
        core(peer).registerDomain(domain);
    }

    static void unregisterDomainNative(long peer, int domainId) {
        core(peer).unregisterDomain(domainId);
    }

    static boolean hasDomainNative(long peer, int domainId) {
        return core(peer).hasDomain(domainId);
    }

    static void loadDomainIndexesNative(long peer, int domainId) {
        core(peer).getSearch().loadIndexes(domainId);
    }

    static void deleteDomainSynchronouslyNative(long peer, int domainId) {
        core(peer).deleteDomain(domainId);
    }

    static void deleteResourceSynchronouslyNative(long peer, int resourceId) {
        core(peer).deleteResource(resourceId);
    }

    static void setSessionIdNative(long peer, String sessionId) {
        core(peer).setSessionId(sessionId);
    }

    static void enableAutoSyncNative(long peer, AutoSyncConfig config) {
        core(peer).enableAutoSync(config);
    }

    /**
     * Disables the auto syncs of the config of these domains; the app runs no simulations.
     */
    static void disableAutoSyncNative(long peer, int[] domainIds, boolean isSimulation) {
        core(peer).disableAutoSync(domainIds);
    }

    static SyncHandle syncDomainsNative(long peer, int[] domainIds) {
        return core(peer).sync(domainIds, false);
    }

    static SyncInfo lastSuccessfulSyncInfoNative(long peer, int domainId) {
        return core(peer).getSyncInfo(domainId);
    }

    static void addSyncListenerNative(long peer, SyncListener listener) {
        core(peer).getSyncListeners().add(listener);
    }

    static void removeSyncListenerNative(long peer, SyncListener listener) {
        core(peer).getSyncListeners().remove(listener);
    }

    static void storeSerializableNative(long peer, String key, SerializableResource object, String cryptKey)
            throws CoreException {
        core(peer).storeSerializable(key, object);
    }

    static boolean loadSerializableNative(long peer, String key, SerializableResource object, String cryptKey)
            throws CoreException {
        return core(peer).loadSerializable(key, object);
    }

    static void storeInstanceNative(long peer, int resourceId, Ident key, Object object, String cryptKey,
                                    ResourcesListener listener, Object context) {
        core(peer).storeInstance(resourceId, key, object, listener, context);
    }

    static void storeInstanceSynchronouslyNative(long peer, int resourceId, Ident key, Object object, String cryptKey)
            throws CoreException {
        core(peer).store(resourceId, key, object);
    }

    static void storeBulkInstancesSynchronouslyNative(long peer, int resourceId, HashMap<Ident, Object> objects,
                                                      String cryptKey) throws CoreException {
        for (Map.Entry<Ident, Object> entry : objects.entrySet()) {
            core(peer).store(resourceId, entry.getKey(), entry.getValue());
        }
    }

    static void loadInstanceNative(long peer, int resourceId, Ident key, String cryptKey, int maxAge,
                                   ResourcesListener listener, Object context) {
        core(peer).loadInstance(resourceId, key, maxAge, listener, context);
    }

    /**
     * Loads are not interrupted; the model manager ignores a failed cancel.
     */
    static void loadInstanceCancelNative(long peer, int resourceId, Ident key, ResourcesListener listener,
                                         Object context) {
    }

    static Object loadInstanceSynchronouslyNative(long peer, int resourceId, Ident key, String cryptKey)
            throws CoreException {
        return core(peer).load(resourceId, key, -1);
    }

    static void loadBulkInstancesNative(long peer, int resourceId, Ident[] keys, String cryptKey, int maxAge,
                                        ResourcesListener listener, Object context) {
        core(peer).loadBulkInstances(resourceId, keys, maxAge, listener, context);
    }

    static HashMap<Ident, Object> loadBulkInstancesSynchronouslyNative(long peer, int resourceId, Ident[] keys,
                                                                       String cryptKey) throws CoreException {
        return core(peer).loadBulk(resourceId, keys, -1, null);
    }

    static void loadAllInstancesNative(long peer, int resourceId, String cryptKey, int maxAge,
                                       ResourcesListener listener, Object context) {
        core(peer).loadAllInstances(resourceId, maxAge, listener, context);
    }

    static HashMap<Ident, Object> loadAllInstancesSynchronouslyNative(long peer, int resourceId, String cryptKey)
            throws CoreException {
        return core(peer).loadAll(resourceId, -1);
    }

    static ResourceState loadInstanceStateSynchronouslyNative(long peer, int resourceId, Ident key) {
        return core(peer).loadState(resourceId, key);
    }

    static void deleteInstanceSynchronouslyNative(long peer, int resourceId, Ident key) throws CoreException {
        core(peer).delete(resourceId, key);
    }

    static void deleteBulkInstancesSynchronouslyNative(long peer, int resourceId, Ident[] keys)
            throws CoreException {
        for (Ident key : keys) {
            core(peer).delete(resourceId, key);
        }
    }

    static void attributeSearchNative(long peer, AttributeSearchQuery query, AttributeSearchResultListener listener) {
        core(peer).attributeSearch(query, listener);
    }

    // ---------------------------------------------------------------------------------------------
    // JNIDataBuffer: a byte buffer that is written first and then read from its start
    // ---------------------------------------------------------------------------------------------

    static long createNative(Object self) {
        long peer = _nextPeer.getAndIncrement();
        _buffers.put(peer, new ByteArrayOutputStream());
        return peer;
    }

    static void destroyNative(Object self, long peer) {
        _buffers.remove(peer);
    }

    static ResourceReader getReaderNative(Object self, long peer) {
        return new StreamResourceReader(new ByteArrayInputStream(_buffers.get(peer).toByteArray()));
    }

    static ResourceWriter getWriterNative(Object self, long peer) {
        return new StreamResourceWriter(_buffers.get(peer));
    }
}
