// Part of the stand-in for the native core library libifxcore.so (stubs/README.md): its syncs.
package stubs.ifxcore;

import android.util.Log;

import com.pelmeria.android.ifxcore.BidiSyncMode;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.Domain;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.ifxcore.SyncListener.SyncError;
import com.pelmeria.android.ifxcore.SyncState;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.util.StreamResourceWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One sync of some domains (started by the app or by an auto sync), and its handle. Each domain is
 * synced with one request to the sync URL (stubs/README.md): it uploads the local changes of the
 * resources whose bidi sync mode asks for it and gets the server's changes since the last sync,
 * which are stored, together with the domain's search indexes. Listeners hear syncStarted, then
 * per domain syncDomainStarted, syncDownStarted, syncDownProgressed and syncDomainFinished, then
 * syncFinished or syncFailed, all with this handle.
 */
class Sync implements SyncHandle {

    private final Core _core;
    private final int[] _domainIds;
    private final boolean _initSync;
    private final boolean _autoSync;
    private final List<Integer> _domainsFinished = new ArrayList<Integer>();
    private final Changes _downChanges = new Changes();
    private final Changes _upChanges = new Changes();
    private volatile SyncState _state = SyncState.NOT_STARTED;
    private volatile float _downProgress;
    private volatile int _downCount;
    private volatile int _downProcessed;
    private volatile CoreError _error;

    Sync(Core core, int[] domainIds, boolean initSync, boolean autoSync) {
        _core = core;
        _domainIds = domainIds;
        _initSync = initSync;
        _autoSync = autoSync;
    }

    void run() {
        for (SyncListener listener : _core.getSyncListeners()) {
            listener.syncStarted(this);
        }
        try {
            List<Integer> domains = new ArrayList<Integer>();
            for (int domainId : _domainIds) {
                // ids that are not registered (such as -1 before a shop is chosen) are skipped
                if (_core.hasDomain(domainId)) {
                    domains.add(domainId);
                }
            }
            for (int i = 0; i < domains.size(); i++) {
                int domainId = domains.get(i);
                for (SyncListener listener : _core.getSyncListeners()) {
                    listener.syncDomainStarted(this, domainId);
                }
                syncDomain(domainId, i, domains.size());
                synchronized (_domainsFinished) {
                    _domainsFinished.add(domainId);
                }
                for (SyncListener listener : _core.getSyncListeners()) {
                    listener.syncDomainFinished(this, domainId);
                }
            }
            _downProgress = 1;
        } catch (Exception e) {
            Log.w(Core.LOG_TAG, "Sync failed: " + e, e);
            _error = new CoreError("IFXSyncError", errorCode(e), e.toString(), null);
        }
        _state = SyncState.FINISHED;
        for (SyncListener listener : _core.getSyncListeners()) {
            if (_error == null) {
                listener.syncFinished(this);
            } else {
                listener.syncFailed(this);
            }
        }
    }

    /**
     * The SyncError code of a failure: an HTTP status of the server, a network or response
     * failure, or a local one.
     */
    private static int errorCode(Exception e) {
        if (e instanceof Core.HttpException) {
            switch (((Core.HttpException) e).getStatus()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_FORBIDDEN:
                    return SyncError.AUTHENTICATION;
                case HttpURLConnection.HTTP_CONFLICT:
                    return SyncError.CONCURRENT_MODIFICATION;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    return SyncError.TEMPORARILY_UNAVAILABLE;
                case HttpURLConnection.HTTP_GONE:
                    return SyncError.PERMANENTLY_UNAVAILABLE;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    return SyncError.UNSUPPORTED_PROTOCOL;
                default:
                    return SyncError.INTERNAL_SERVER_ERROR;
            }
        }
        if (e instanceof SyncException) {
            return ((SyncException) e).code;
        }
        return e instanceof IOException ? SyncError.STORAGE : SyncError.OTHER;
    }

    private static class SyncException extends Exception {
        final int code;

        SyncException(int code, Exception cause) {
            super(cause.toString(), cause);
            this.code = code;
        }
    }

    private void syncDomain(int domainId, int domainIndex, int domainCount) throws Exception {
        Store store = _core.getStore();
        Domain domain = _core.getDomain(domainId);
        long[] info = store.readSyncInfo(domainId);

        // upload: the changed (or, for ALWAYS, all) instances of the resources that upload
        _state = SyncState.UPLOADING;
        Wire.SyncMessage request = new Wire.SyncMessage();
        request.tenantId = _core.getTenantId();
        request.installationId = _core.getInstallationId();
        request.domainId = domainId;
        request.time = info != null ? info[0] : 0;
        Set<String> dirty = store.readDirty(domainId);
        Set<String> uploaded = new LinkedHashSet<String>();
        for (int resourceId : domain.getResourceIds()) {
            Resource resource = _core.getResource(resourceId);
            if (!Core.isUploaded(resource)) {
                continue;
            }
            Wire.ResourceChanges changes = new Wire.ResourceChanges(resourceId);
            List<String> keys = new ArrayList<String>();
            for (String entry : dirty) {
                if (entry.startsWith(resourceId + " ")) {
                    keys.add(Store.decode(entry.substring(entry.indexOf(' ') + 1)));
                    uploaded.add(entry);
                }
            }
            if (resource.getBidiSyncMode() == BidiSyncMode.ALWAYS) {
                keys = store.keys(domainId, resourceId);
            }
            for (String key : keys) {
                byte[] data = store.read(domainId, resourceId, key);
                if (data != null) {
                    changes.updated.put(key, data);
                } else {
                    changes.deleted.add(key);
                }
                _upChanges.add(domainId, resourceId, Core.key(resource, key), data != null);
            }
            if (!keys.isEmpty()) {
                request.resources.add(changes);
            }
        }
        for (SyncListener listener : _core.getSyncListeners()) {
            listener.syncUpProgressed(this);
        }

        byte[] answer;
        try {
            answer = _core.post(_core.getSyncUrl(), Wire.writeSync(request), _core.getSessionId());
        } catch (Core.HttpException e) {
            throw e;
        } catch (IOException e) {
            throw new SyncException(SyncError.NETWORK, e);
        }

        // download: store the server's changes
        _state = SyncState.DOWNLOADING;
        for (SyncListener listener : _core.getSyncListeners()) {
            listener.syncDownStarted(this);
        }
        Wire.SyncMessage response;
        try {
            response = Wire.readSync(answer);
        } catch (IOException e) {
            throw new SyncException(SyncError.INVALID_RESPONSE, e);
        }
        store.removeDirty(domainId, uploaded);
        for (Wire.ResourceChanges changes : request.resources) {
            if (_core.getResource(changes.resourceId).getBidiSyncMode() == BidiSyncMode.WHEN_MODIFIED_DELETE_WHEN_SYNCED) {
                for (String key : changes.updated.keySet()) {
                    store.delete(domainId, changes.resourceId, key);
                }
            }
        }
        _downCount += response.resources.size();
        for (Wire.ResourceChanges changes : response.resources) {
            Resource resource = _core.getResource(changes.resourceId);
            if (changes.cleared) {
                Set<String> pending = store.readDirty(domainId);
                for (String key : store.keys(domainId, changes.resourceId)) {
                    if (!changes.updated.containsKey(key) && !pending.contains(changes.resourceId + " " + Store.encode(key))) {
                        store.delete(domainId, changes.resourceId, key);
                    }
                }
                _downChanges.clear(domainId, changes.resourceId);
            }
            for (Map.Entry<String, byte[]> instance : changes.updated.entrySet()) {
                _core.storeFromServer(resource, domainId, instance.getKey(), instance.getValue());
                _downChanges.add(domainId, changes.resourceId, Core.key(resource, instance.getKey()), true);
            }
            for (String key : changes.deleted) {
                store.delete(domainId, changes.resourceId, key);
                _downChanges.add(domainId, changes.resourceId, Core.key(resource, key), false);
            }
            _downProcessed++;
            _downProgress = (domainIndex + (float) _downProcessed / _downCount) / domainCount;
            for (SyncListener listener : _core.getSyncListeners()) {
                listener.syncDownProgressed(this);
            }
        }
        for (Map.Entry<Integer, List<Wire.Record>> index : response.indexes.entrySet()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Wire.writeRecords(new StreamResourceWriter(bytes), index.getValue());
            store.writeIndex(domainId, index.getKey(), bytes.toByteArray());
        }
        _core.getSearch().reloadIndexes(domainId);
        store.writeSyncInfo(domainId, response.time, System.currentTimeMillis());
    }

    // ---------------------------------------------------------------------------------------------
    // SyncHandle
    // ---------------------------------------------------------------------------------------------

    /**
     * A running sync finishes its current request; cancelling is not supported.
     */
    @Override
    public void cancel() {
    }

    @Override
    public int[] getDomainIds() {
        return _domainIds.clone();
    }

    @Override
    public int[] getDomainsFinished() {
        synchronized (_domainsFinished) {
            int[] result = new int[_domainsFinished.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = _domainsFinished.get(i);
            }
            return result;
        }
    }

    @Override
    public int getDownChangeCount() {
        return _downCount;
    }

    @Override
    public int getDownChangeCountProcessed() {
        return _downProcessed;
    }

    @Override
    public float getDownProgress() {
        return _downProgress;
    }

    @Override
    public CoreError getError() {
        return _error;
    }

    @Override
    public SyncChanges getDownChanges() {
        return _downChanges;
    }

    @Override
    public SyncChanges getUpChanges() {
        return _upChanges;
    }

    @Override
    public boolean isSimulation() {
        return false;
    }

    @Override
    public SyncState getSyncState() {
        return _state;
    }

    @Override
    public float getUpProgress() {
        return _state == SyncState.NOT_STARTED ? 0 : 1;
    }

    @Override
    public boolean isInitSync() {
        return _initSync;
    }

    @Override
    public boolean isAutoSync() {
        return _autoSync;
    }

    /**
     * The keys that a sync updated and deleted, per domain and resource.
     */
    static class Changes implements SyncChanges {

        private static class Entry {
            boolean cleared;
            Set<Ident> updated = new LinkedHashSet<Ident>();
            Set<Ident> deleted = new LinkedHashSet<Ident>();
        }

        private final Map<Integer, Map<Integer, Entry>> _entries = new TreeMap<Integer, Map<Integer, Entry>>();

        private synchronized Entry entry(int domainId, int resourceId, boolean create) {
            Map<Integer, Entry> domain = _entries.get(domainId);
            if (domain == null && create) {
                domain = new TreeMap<Integer, Entry>();
                _entries.put(domainId, domain);
            }
            Entry entry = domain != null ? domain.get(resourceId) : null;
            if (entry == null && create) {
                entry = new Entry();
                domain.put(resourceId, entry);
            }
            return entry;
        }

        synchronized void add(int domainId, int resourceId, Ident key, boolean updated) {
            Entry entry = entry(domainId, resourceId, true);
            (updated ? entry.updated : entry.deleted).add(key);
            (updated ? entry.deleted : entry.updated).remove(key);
        }

        synchronized void clear(int domainId, int resourceId) {
            entry(domainId, resourceId, true).cleared = true;
        }

        @Override
        public synchronized int getChangeCount() {
            int count = 0;
            for (int domainId : _entries.keySet()) {
                count += getChangeCount(domainId);
            }
            return count;
        }

        @Override
        public synchronized int getChangeCount(int domainId) {
            int count = 0;
            for (int resourceId : getResourceIds(domainId)) {
                count += getChangeCount(domainId, resourceId);
            }
            return count;
        }

        /**
         * A cleared resource counts as one change more, so that cached models of it are looked at.
         */
        @Override
        public synchronized int getChangeCount(int domainId, int resourceId) {
            Entry entry = entry(domainId, resourceId, false);
            return entry == null ? 0 : entry.updated.size() + entry.deleted.size() + (entry.cleared ? 1 : 0);
        }

        @Override
        public synchronized Ident[] getDeletedKeys(int domainId, int resourceId) {
            Entry entry = entry(domainId, resourceId, false);
            return entry == null ? new Ident[0] : entry.deleted.toArray(new Ident[0]);
        }

        @Override
        public synchronized int[] getResourceIds(int domainId) {
            Map<Integer, Entry> domain = _entries.get(domainId);
            if (domain == null) {
                return new int[0];
            }
            int[] result = new int[domain.size()];
            int i = 0;
            for (int resourceId : domain.keySet()) {
                result[i++] = resourceId;
            }
            return result;
        }

        @Override
        public synchronized Ident[] getUpdatedKeys(int domainId, int resourceId) {
            Entry entry = entry(domainId, resourceId, false);
            return entry == null ? new Ident[0] : entry.updated.toArray(new Ident[0]);
        }

        @Override
        public synchronized boolean isCleared(int domainId, int resourceId) {
            Entry entry = entry(domainId, resourceId, false);
            return entry != null && entry.cleared;
        }

        @Override
        public synchronized boolean isInstanceChanged(Ident key, int domainId, int resourceId) {
            return isInstanceUpdated(key, domainId, resourceId) || isInstanceDeleted(key, domainId, resourceId);
        }

        @Override
        public synchronized boolean isInstanceDeleted(Ident key, int domainId, int resourceId) {
            Entry entry = entry(domainId, resourceId, false);
            return entry != null && entry.deleted.contains(key);
        }

        @Override
        public synchronized boolean isInstanceUpdated(Ident key, int domainId, int resourceId) {
            Entry entry = entry(domainId, resourceId, false);
            return entry != null && entry.updated.contains(key);
        }
    }
}
