// Part of the stand-in for the native core library libifxcore.so (stubs/README.md).
package stubs.ifxcore;

import android.util.Log;

import com.pelmeria.android.ifxcore.AutoSyncConfig;
import com.pelmeria.android.ifxcore.BidiSyncMode;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.Domain;
import com.pelmeria.android.ifxcore.KeyDerivationMode;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.ResourceAvailability;
import com.pelmeria.android.ifxcore.ResourceState;
import com.pelmeria.android.ifxcore.ResourcesListener;
import com.pelmeria.android.ifxcore.SerializableResource;
import com.pelmeria.android.ifxcore.StorageError;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.identifier.Ident64;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.identifier.IdentExternal;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResult;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;
import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;
import com.pelmeria.android.ifxcore.util.StreamResourceReader;
import com.pelmeria.android.ifxcore.util.StreamResourceWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One resource manager (the peer of a JNIResourceManager). It keeps the registered resources and
 * domains, stores instances in a {@link Store}, fetches missing ones from the resource URLs of the
 * server, runs syncs ({@link Sync}), the app's auto syncs ({@link AutoSync}) and attribute searches
 * ({@link Search}). Asynchronous requests run on a worker thread and always call their listener
 * back once.
 */
class Core {

    static final String LOG_TAG = "IFXShop";
    static final String STORAGE_ERROR = "IFXStorageError";
    /** error code of a missing instance; the model manager maps it to "not found" */
    static final int NOT_FOUND = 100000;
    /** the header that carries the session id to the server */
    static final String SESSION_HEADER = "X-Session-Id";

    private final int _tenantId;
    private final int _version;
    private final String _syncUrl;
    private final byte[] _installationId;
    private final Store _store;
    private final Search _search;
    private volatile String _sessionId;
    private final Map<Integer, Resource> _resources = new ConcurrentHashMap<Integer, Resource>();
    /** registered domains in registration order */
    private final LinkedHashMap<Integer, Domain> _domains = new LinkedHashMap<Integer, Domain>();
    private final List<SyncListener> _syncListeners = new CopyOnWriteArrayList<SyncListener>();
    private final ExecutorService _worker = Executors.newSingleThreadExecutor(daemon("ifxcore-worker"));
    private final ExecutorService _syncer = Executors.newSingleThreadExecutor(daemon("ifxcore-sync"));
    private final List<AutoSync> _autoSyncs = new CopyOnWriteArrayList<AutoSync>();

    Core(int tenantId, int version, String syncUrl, String rootDir, byte[] installationId) {
        _tenantId = tenantId;
        _version = version;
        _syncUrl = syncUrl;
        _installationId = installationId;
        _store = new Store(new File(rootDir));
        _search = new Search(this);
    }

    void shutdown() {
        for (AutoSync autoSync : _autoSyncs) {
            autoSync.stop();
        }
        _worker.shutdown();
        _syncer.shutdown();
    }

    // ---------------------------------------------------------------------------------------------
    // registries
    // ---------------------------------------------------------------------------------------------

    void registerResource(Resource resource) {
        _resources.put(resource.getResourceId(), resource);
    }

    Resource getResource(int resourceId) {
        Resource resource = _resources.get(resourceId);
        if (resource == null) {
            throw new IllegalArgumentException("Unknown resource " + resourceId);
        }
        return resource;
    }

    synchronized void registerDomain(Domain domain) {
        _domains.put(domain.getId(), domain);
    }

    synchronized void unregisterDomain(int domainId) {
        _domains.remove(domainId);
        _search.unloadIndexes(domainId);
    }

    synchronized boolean hasDomain(int domainId) {
        return _domains.containsKey(domainId);
    }

    synchronized Domain getDomain(int domainId) {
        return _domains.get(domainId);
    }

    /**
     * @return the registered domains that hold the resource, the latest registered first; a
     *         resource in no domain is kept under {@link Resource#NO_DOMAIN_ID}
     */
    synchronized List<Integer> domainsOf(int resourceId) {
        List<Integer> result = new ArrayList<Integer>();
        for (Domain domain : _domains.values()) {
            if (contains(domain.getResourceIds(), resourceId)) {
                result.add(0, domain.getId());
            }
        }
        if (result.isEmpty()) {
            result.add(Resource.NO_DOMAIN_ID);
        }
        return result;
    }

    List<SyncListener> getSyncListeners() {
        return _syncListeners;
    }

    Store getStore() {
        return _store;
    }

    Search getSearch() {
        return _search;
    }

    void setSessionId(String sessionId) {
        _sessionId = sessionId;
    }

    String getSessionId() {
        return _sessionId;
    }

    int getTenantId() {
        return _tenantId;
    }

    byte[] getInstallationId() {
        return _installationId;
    }

    String getSyncUrl() {
        return _syncUrl;
    }

    /**
     * Builds the key of a resource from its identifier text, as the app builds it (same class,
     * so that it equals the app's keys).
     */
    static Ident key(Resource resource, String identifier) {
        switch (resource.getKeyType()) {
            case Ident.TYPE_INT32:
                return new Ident32(identifier);
            case Ident.TYPE_INT32_ARGS:
                return new Ident32WithArgs(identifier);
            case Ident.TYPE_EXTERNAL:
                return new IdentExternal(identifier, null);
            case Ident.TYPE_INT64:
                return new Ident64(identifier);
            case Ident.TYPE_BYTE_ARRAY:
                return new IdentByteArray(identifier);
            default:
                return new Ident(identifier);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // instances
    // ---------------------------------------------------------------------------------------------

    byte[] serialize(Resource resource, Object object) throws CoreException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            resource.serializeInstance(object, new StreamResourceWriter(bytes));
            return bytes.toByteArray();
        } catch (IOException | RuntimeException e) {
            throw error(STORAGE_ERROR, 100010, "Could not serialize " + resource.getName() + ": " + e, e);
        }
    }

    Object deserialize(Resource resource, byte[] data) throws CoreException {
        try {
            return resource.createInstance(new StreamResourceReader(new ByteArrayInputStream(data)));
        } catch (Exception e) {
            throw error(STORAGE_ERROR, 100011, "Could not read " + resource.getName() + ": " + e, e);
        }
    }

    /**
     * Stores an instance that came from the server. For a resource with large objects (a
     * LargeObjectRef) the data is the content itself: it goes to a file of its own, and the
     * stored instance is the path of that file, as LargeObjectRef serializes it.
     *
     * @return the stored instance bytes
     */
    byte[] storeFromServer(Resource resource, int domainId, String id, byte[] data) throws IOException {
        if (resource.hasLargeObjects()) {
            _store.writeLargeObject(domainId, resource.getResourceId(), id, data);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            String path = _store.largeObject(domainId, resource.getResourceId(), id).getAbsolutePath();
            new StreamResourceWriter(bytes).writeString(path, (short) 1, false);
            data = bytes.toByteArray();
        }
        _store.write(domainId, resource.getResourceId(), id, data);
        return data;
    }

    /**
     * Loads an instance from the store; when it is missing or older than maxAge seconds or the
     * resource's refresh age, and the resource has a URL, it is fetched and stored first. A
     * missing instance falls back to the fallback resource (same key) if there is one.
     */
    Object load(int resourceId, Ident key, int maxAge) throws CoreException {
        Resource resource = getResource(resourceId);
        String id = key.getIdentifier();
        int domainId = domainsOf(resourceId).get(0);
        byte[] data = null;
        long modified = 0;
        try {
            for (int d : domainsOf(resourceId)) {
                data = _store.read(d, resourceId, id);
                if (data != null) {
                    modified = _store.modified(d, resourceId, id);
                    domainId = d;
                    break;
                }
            }
            long age = System.currentTimeMillis() - modified;
            boolean expired = data != null && (maxAge >= 0 && age > maxAge * 1000L
                    || resource.getRefreshAge() > 0 && age > resource.getRefreshAge() * 1000L);
            if ((data == null || expired) && (resource.getUrl() != null || key instanceof IdentExternal)) {
                try {
                    data = storeFromServer(resource, domainId, id, fetch(resource, domainId, key));
                } catch (CoreException e) {
                    if (data == null) {
                        throw e;
                    }
                    Log.w(LOG_TAG, "Keeping stale " + resource.getName() + " " + id + ": " + e.getError());
                }
            }
        } catch (IOException e) {
            throw error(STORAGE_ERROR, 100001, "Could not read " + resource.getName() + " " + id + ": " + e, e);
        }
        if (data == null) {
            if (resource.getFallbackResourceId() != Resource.NO_RESOURCE_ID
                    && resource.getResourceFallbackMode() == KeyDerivationMode.SAME_KEY) {
                return load(resource.getFallbackResourceId(), key, maxAge);
            }
            throw error(STORAGE_ERROR, NOT_FOUND, resource.getName() + " " + id + " not found", null);
        }
        return deserialize(resource, data);
    }

    /**
     * Loads several instances; the missing ones are fetched in one request from the bulk URL, or
     * one by one from the URL. Keys not found go to errors (when given).
     */
    HashMap<Ident, Object> loadBulk(int resourceId, Ident[] keys, int maxAge, Map<Ident, CoreError> errors)
            throws CoreException {
        Resource resource = getResource(resourceId);
        HashMap<Ident, Object> result = new HashMap<Ident, Object>();
        List<Ident> missing = new ArrayList<Ident>();
        for (Ident key : keys) {
            if (resource.getBulkUrl() != null && loadState(resourceId, key).getAvailability() != ResourceAvailability.AVAILABLE) {
                missing.add(key);
            }
        }
        if (!missing.isEmpty()) {
            fetchBulk(resource, missing);
        }
        for (Ident key : keys) {
            try {
                result.put(key, load(resourceId, key, maxAge));
            } catch (CoreException e) {
                if (errors != null) {
                    errors.put(key, e.getError());
                }
            }
        }
        return result;
    }

    /**
     * Loads all instances of a resource in insertion order. A resource with an "all" URL first
     * replaces its instances with the server's list when they are older than its refresh age.
     */
    LinkedHashMap<Ident, Object> loadAll(int resourceId, int maxAge) throws CoreException {
        Resource resource = getResource(resourceId);
        List<Integer> domains = domainsOf(resourceId);
        try {
            if (resource.getAllUrl() != null) {
                File marker = new File(_store.dir(domains.get(0), resourceId), "fetched");
                long age = System.currentTimeMillis() - marker.lastModified();
                if (!marker.exists() || maxAge >= 0 && age > maxAge * 1000L
                        || resource.getRefreshAge() > 0 && age > resource.getRefreshAge() * 1000L) {
                    fetchAll(resource, domains.get(0));
                    marker.getParentFile().mkdirs();
                    marker.createNewFile();
                    marker.setLastModified(System.currentTimeMillis());
                }
            }
            LinkedHashMap<Ident, Object> result = new LinkedHashMap<Ident, Object>();
            for (int i = domains.size() - 1; i >= 0; i--) {
                for (String id : _store.keys(domains.get(i), resourceId)) {
                    byte[] data = _store.read(domains.get(i), resourceId, id);
                    if (data != null) {
                        try {
                            result.put(key(resource, id), deserialize(resource, data));
                        } catch (CoreException e) {
                            Log.w(LOG_TAG, "Skipping " + resource.getName() + " " + id + ": " + e.getError());
                        }
                    }
                }
            }
            return result;
        } catch (IOException e) {
            throw error(STORAGE_ERROR, 100001, "Could not read " + resource.getName() + ": " + e, e);
        }
    }

    ResourceState loadState(int resourceId, Ident key) {
        for (int d : domainsOf(resourceId)) {
            long modified = _store.modified(d, resourceId, key.getIdentifier());
            if (modified != 0) {
                return new ResourceState(ResourceAvailability.AVAILABLE.ordinal(), modified);
            }
        }
        return new ResourceState(ResourceAvailability.NOT_AVAILABLE.ordinal(), 0);
    }

    /**
     * Stores an instance; a change of a resource whose bidi sync mode uploads changes is noted
     * for the next sync of its domain, and the auto syncs of that domain hear of it.
     */
    void store(int resourceId, Ident key, Object object) throws CoreException {
        Resource resource = getResource(resourceId);
        int domainId = domainsOf(resourceId).get(0);
        try {
            _store.write(domainId, resourceId, key.getIdentifier(), serialize(resource, object));
            if (isUploaded(resource)) {
                _store.addDirty(domainId, resourceId, key.getIdentifier());
                changed(domainId);
            }
        } catch (IOException e) {
            throw error(STORAGE_ERROR, 100002, "Could not store " + resource.getName() + ": " + e, e);
        }
    }

    void delete(int resourceId, Ident key) throws CoreException {
        Resource resource = getResource(resourceId);
        try {
            for (int d : domainsOf(resourceId)) {
                if (_store.delete(d, resourceId, key.getIdentifier()) && isUploaded(resource)) {
                    _store.addDirty(d, resourceId, key.getIdentifier());
                    changed(d);
                }
            }
        } catch (IOException e) {
            throw error(STORAGE_ERROR, 100003, "Could not delete " + resource.getName() + ": " + e, e);
        }
    }

    void deleteResource(int resourceId) {
        Resource resource = getResource(resourceId);
        try {
            for (int d : domainsOf(resourceId)) {
                for (String id : _store.keys(d, resourceId)) {
                    delete(resourceId, key(resource, id));
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not delete resource " + resourceId, e);
        }
    }

    void deleteDomain(int domainId) {
        _store.deleteDomain(domainId);
    }

    static boolean isUploaded(Resource resource) {
        return resource.getBidiSyncMode() != null && resource.getBidiSyncMode() != BidiSyncMode.DISABLED;
    }

    void storeSerializable(String key, SerializableResource object) throws CoreException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            object.serialize(new StreamResourceWriter(bytes));
            _store.writeSerializable(key, bytes.toByteArray());
        } catch (IOException e) {
            throw error(STORAGE_ERROR, 100002, "Could not store " + key + ": " + e, e);
        }
    }

    boolean loadSerializable(String key, SerializableResource object) throws CoreException {
        try {
            byte[] data = _store.readSerializable(key);
            if (data == null) {
                return false;
            }
            object.deserialize(new StreamResourceReader(new ByteArrayInputStream(data)));
            return true;
        } catch (IOException e) {
            throw error(STORAGE_ERROR, 100001, "Could not read " + key + ": " + e, e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // asynchronous requests: each calls its listener back once, from the worker thread
    // ---------------------------------------------------------------------------------------------

    void loadInstance(final int resourceId, final Ident key, final int maxAge, final ResourcesListener listener,
                      final Object context) {
        _worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.resourceLoaded(resourceId, key, load(resourceId, key, maxAge), false, context);
                } catch (CoreException e) {
                    listener.resourceLoadFailed(resourceId, key, e.getError(), context);
                } catch (RuntimeException e) {
                    Log.e(LOG_TAG, "Load of " + resourceId + " " + key + " failed", e);
                    listener.resourceLoadFailed(resourceId, key, new CoreError(STORAGE_ERROR, 100099, e.toString(), null), context);
                }
            }
        });
    }

    void loadBulkInstances(final int resourceId, final Ident[] keys, final int maxAge,
                           final ResourcesListener listener, final Object context) {
        _worker.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<Ident, CoreError> errors = new HashMap<Ident, CoreError>();
                HashMap<Ident, Object> found = new HashMap<Ident, Object>();
                try {
                    found = loadBulk(resourceId, keys, maxAge, errors);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Bulk load of " + resourceId + " failed", e);
                    for (Ident key : keys) {
                        errors.put(key, new CoreError(STORAGE_ERROR, 100099, e.toString(), null));
                    }
                }
                listener.resourceLoadedBulk(resourceId, found, new ArrayList<Ident>(), errors, context);
            }
        });
    }

    void loadAllInstances(final int resourceId, final int maxAge, final ResourcesListener listener,
                          final Object context) {
        _worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.resourceLoadedAll(resourceId, loadAll(resourceId, maxAge), context);
                } catch (CoreException e) {
                    listener.resourceLoadAllFailed(resourceId, e.getError(), context);
                } catch (RuntimeException e) {
                    Log.e(LOG_TAG, "Load of all " + resourceId + " failed", e);
                    listener.resourceLoadAllFailed(resourceId, new CoreError(STORAGE_ERROR, 100099, e.toString(), null), context);
                }
            }
        });
    }

    void storeInstance(final int resourceId, final Ident key, final Object object, final ResourcesListener listener,
                       final Object context) {
        _worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    store(resourceId, key, object);
                    listener.resourceStored(resourceId, key, context);
                } catch (CoreException e) {
                    listener.resourceStoreFailed(resourceId, key, e.getError(), context);
                } catch (RuntimeException e) {
                    Log.e(LOG_TAG, "Store of " + resourceId + " " + key + " failed", e);
                    listener.resourceStoreFailed(resourceId, key, new CoreError(STORAGE_ERROR, 100099, e.toString(), null), context);
                }
            }
        });
    }

    void attributeSearch(final AttributeSearchQuery query, final AttributeSearchResultListener listener) {
        _worker.execute(new Runnable() {
            @Override
            public void run() {
                AttributeSearchResult result;
                try {
                    result = _search.search(query);
                } catch (RuntimeException e) {
                    Log.e(LOG_TAG, "Search " + query + " failed", e);
                    result = new Search.Result(0, new int[0], new HashMap<Integer, AttributeValues>());
                }
                listener.attributeSearchFinished(result);
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // sync
    // ---------------------------------------------------------------------------------------------

    SyncHandle sync(int[] domainIds, boolean autoSync) {
        boolean initSync = false;
        for (int domainId : domainIds) {
            initSync |= hasDomain(domainId) && getSyncInfo(domainId).getState() != SyncDataState.OK;
        }
        final Sync sync = new Sync(this, domainIds, initSync, autoSync);
        _syncer.execute(new Runnable() {
            @Override
            public void run() {
                sync.run();
            }
        });
        return sync;
    }

    /**
     * Enables the auto syncs of a config, in place of those of an earlier config of the same
     * domains.
     */
    void enableAutoSync(AutoSyncConfig config) {
        disableAutoSync(config.getDomainIds());
        AutoSync autoSync = new AutoSync(this, config);
        _autoSyncs.add(autoSync);
        autoSync.start();
    }

    void disableAutoSync(int[] domainIds) {
        for (AutoSync autoSync : _autoSyncs) {
            if (autoSync.hasDomains(domainIds)) {
                autoSync.stop();
                _autoSyncs.remove(autoSync);
            }
        }
    }

    void enteredBackground() {
        for (AutoSync autoSync : _autoSyncs) {
            autoSync.enteredBackground();
        }
    }

    /** A local change of the domain, to be uploaded, for the auto syncs that sync on one. */
    private void changed(int domainId) {
        for (AutoSync autoSync : _autoSyncs) {
            autoSync.changed(domainId);
        }
    }

    /**
     * UNSYNCED with time 0 before the first successful sync of the domain, then OK with the local
     * time of the last one.
     */
    SyncInfo getSyncInfo(int domainId) {
        try {
            long[] info = _store.readSyncInfo(domainId);
            if (info != null) {
                return new SyncInfo(info[1], SyncDataState.OK.ordinal(), _version);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Could not read sync info of domain " + domainId, e);
        }
        return new SyncInfo(0, SyncDataState.UNSYNCED.ordinal(), _version);
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------------

    /**
     * Fills the placeholders of a resource URL (%u tenant, %d domain, %s name, %s instance) in
     * order.
     */
    String url(String template, Object... values) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < template.length(); i++) {
            char c = template.charAt(i);
            if (c == '%' && i + 1 < template.length() && "uds".indexOf(template.charAt(i + 1)) >= 0 && next < values.length) {
                sb.append(encode(String.valueOf(values[next++])));
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private byte[] fetch(Resource resource, int domainId, Ident key) throws CoreException {
        if (key instanceof IdentExternal) {
            return http(((IdentExternal) key).getUrl(), null, resource, key.getIdentifier());
        }
        return http(url(resource.getUrl(), _tenantId, domainId, resource.getName(), key.getIdentifier()), null,
                resource, key.getIdentifier());
    }

    private void fetchBulk(Resource resource, List<Ident> keys) throws CoreException {
        int domainId = domainsOf(resource.getResourceId()).get(0);
        try {
            List<String> ids = new ArrayList<String>();
            for (Ident key : keys) {
                ids.add(key.getIdentifier());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            Wire.writeKeys(new StreamResourceWriter(body), ids);
            byte[] data = http(url(resource.getBulkUrl(), _tenantId, domainId, resource.getName()), body.toByteArray(),
                    resource, ids.toString());
            for (Map.Entry<String, byte[]> instance : Wire.readInstances(Wire.reader(data)).entrySet()) {
                storeFromServer(resource, domainId, instance.getKey(), instance.getValue());
            }
        } catch (IOException e) {
            throw error(STORAGE_ERROR, 100002, "Could not store " + resource.getName() + ": " + e, e);
        }
    }

    private void fetchAll(Resource resource, int domainId) throws CoreException, IOException {
        byte[] data = http(url(resource.getAllUrl(), _tenantId, domainId, resource.getName()), null, resource, "all");
        Map<String, byte[]> instances = Wire.readInstances(Wire.reader(data));
        for (String id : _store.keys(domainId, resource.getResourceId())) {
            if (!instances.containsKey(id)) {
                _store.delete(domainId, resource.getResourceId(), id);
            }
        }
        for (Map.Entry<String, byte[]> instance : instances.entrySet()) {
            storeFromServer(resource, domainId, instance.getKey(), instance.getValue());
        }
    }

    private byte[] http(String url, byte[] body, Resource resource, String what) throws CoreException {
        try {
            return post(url, body, resource.isExternal() ? null : _sessionId);
        } catch (HttpException e) {
            if (e.getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw error(STORAGE_ERROR, NOT_FOUND, resource.getName() + " " + what + " not found on the server", null);
            }
            int code = e.getStatus() == HttpURLConnection.HTTP_UNAVAILABLE ? StorageError.REMOTE_TEMPORARY
                    : e.getStatus() == HttpURLConnection.HTTP_GONE ? StorageError.REMOTE_PERMANENT : StorageError.REMOTE_OTHER;
            throw error(STORAGE_ERROR, code, resource.getName() + " " + what + ": " + e.getMessage(), null);
        } catch (IOException e) {
            throw error(STORAGE_ERROR, StorageError.REMOTE_TRANSPORT, resource.getName() + " " + what + ": " + e, e);
        }
    }

    /**
     * GET (body null) or POST of a URL with the session header.
     *
     * @throws HttpException for an answer other than 200
     */
    byte[] post(String url, byte[] body, String sessionId) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        if (sessionId != null) {
            connection.setRequestProperty(SESSION_HEADER, sessionId);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpException(status, url + ": " + status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    static class HttpException extends IOException {
        private final int _status;

        HttpException(int status, String message) {
            super(message);
            _status = status;
        }

        int getStatus() {
            return _status;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------------------------------

    static CoreException error(String domain, int code, String message, Exception cause) {
        if (cause != null) {
            Log.w(LOG_TAG, message, cause);
        }
        return new CoreException(new CoreError(domain, code, message, null));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
