/*
 * Keeps one AttributeMetaMap per domain id and fills it from the resource manager's attribute-meta
 * resource. loadAttributeMeta registers a map for a domain and starts a full load. Once start()
 * has added the loader as a sync listener, each finished sync refreshes every registered domain
 * the sync reports as finished. A refresh is either a complete reload or an incremental update
 * from the sync's updated and deleted keys. Every load runs on a new background thread and writes
 * into the shared AttributeMetaMap.
 */
package com.pelmeria.android.ifxcore.search.attribute.meta;

import android.util.Log;

import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.IntHashMap;

public class AttributeMetaLoader implements SyncListener {

	private static final boolean DEBUG = false;
	
	public static final int INDEX_META_RESOURCE_ID = 100000;
	
	private ResourceManager _resourceManager;
	private IntHashMap<AttributeMetaMap> _metas;
	
	public AttributeMetaLoader(ResourceManager resourceManager) {
		_resourceManager = resourceManager;
		_metas = new IntHashMap<AttributeMetaMap>();
	}
	
	public void start() {
		_resourceManager.addSyncListener(this);
	}
	
	public void stop() {
		_resourceManager.removeSyncListener(this);
	}
	
	/**
	 * Returns null for a domain that was never loaded. Right after loadAttributeMeta the map can
	 * still be empty, because it is registered before the background load fills it.
	 */
	public AttributeMetaMap getAttributeMetaMap(int domainId) {
		return _metas.get(domainId);
	}
	
	public void loadAttributeMeta(int domainId) {
		// Only the first call for a domain creates a map and triggers a load. Later calls return
		// without reloading.
		AttributeMetaMap meta = _metas.get(domainId);
		if (meta == null) {
			meta = new AttributeMetaMap(domainId);
			_metas.put(domainId, meta);
			// Passing null changes makes updateMetaAsync take the complete-load path.
			updateMeta(null, meta);
		}
	}
	
	public void unloadAttributeMeta(int domainId) {
		_metas.remove(domainId);
	}
	
	public void syncStarted(SyncHandle syncHandle) {
	}

	public void syncUpProgressed(SyncHandle syncHandle) {
	}

	public void syncDownStarted(SyncHandle syncHandle) {
	}

	public void syncDownProgressed(SyncHandle syncHandle) {
	}

	public void syncDomainStarted(SyncHandle syncHandle, int domainId) {
	}

	public void syncDomainFinished(SyncHandle syncHandle, int domainId) {
	}

	public void syncFinished(SyncHandle syncHandle) {
		int[] finishedDomainIds = syncHandle.getDomainsFinished();
		for (int domainId : finishedDomainIds) {
			// Domains listed as finished but never loaded through loadAttributeMeta are skipped.
			AttributeMetaMap meta = _metas.get(domainId);
			if (meta != null) {
				SyncChanges changes = syncHandle.getDownChanges();
				updateMeta(changes, meta);
			}
		}
	}

	public void syncFailed(SyncHandle syncHandle) {
	}

	private void updateMeta(final SyncChanges changes, final AttributeMetaMap meta) {
		// Each update gets its own thread, so the caller returns at once. A CoreException is only
		// logged and is not passed back to any caller.
		Thread updateThread = new Thread() {
			public void run() {
				try {
					updateMetaAsync(changes, meta);
				} catch (CoreException e) {
					Log.e("IFXCore", e.getMessage(), e);
					e.printStackTrace();
				}
			}
		};
		updateThread.start();
	}
	
	private void updateMetaAsync(SyncChanges changes, AttributeMetaMap meta) throws CoreException {
		int domainId = meta.getDomainId();
		// A full reload happens when there is no change set, as with the initial load, or when the
		// sync cleared this domain's meta resource.
		boolean clearedFull = changes == null || changes.isCleared(domainId, INDEX_META_RESOURCE_ID);
		if (clearedFull) {
			// complete load
			HashMap<Ident, Object> attributeMetas = _resourceManager.loadAllInstancesSynchronously(INDEX_META_RESOURCE_ID, null);
			IntHashMap<AttributeMeta> metaMap = new IntHashMap<AttributeMeta>();
			for (Map.Entry<Ident, Object> entry : attributeMetas.entrySet()) {
				// Keys are cast to Ident32, and their 32-bit id becomes the resource key in the
				// map, not the attribute id.
				Ident32 key = (Ident32)entry.getKey();
				int keyInt = key.getId32();
				AttributeMeta attrMeta = (AttributeMeta)entry.getValue();
				metaMap.put(keyInt, attrMeta);
			}
			// setAttributesMeta only inserts or replaces entries, so keys missing from this full
			// load stay in the map.
			meta.setAttributesMeta(metaMap);
		} else {
			// On the incremental path, updated keys are reloaded in bulk and upserted first, and
			// deleted keys are removed afterwards.
			Ident[] updatedKeys = changes.getUpdatedKeys(domainId, INDEX_META_RESOURCE_ID);
			if (updatedKeys.length > 0) {
				HashMap<Ident, Object> attributeMetas = _resourceManager.loadBulkInstancesSynchronously(INDEX_META_RESOURCE_ID, updatedKeys, 
						null);
				for (Map.Entry<Ident, Object> entry : attributeMetas.entrySet()) {
					Ident32 key = (Ident32)entry.getKey();
					int keyInt = key.getId32();
					AttributeMeta attrMeta = (AttributeMeta)entry.getValue();
					meta.updateAttributeMeta(keyInt, attrMeta);
				}
			}
			Ident[] deletedKeys = changes.getDeletedKeys(domainId, INDEX_META_RESOURCE_ID);
			for (Ident key : deletedKeys) {
				int keyInt = ((Ident32)key).getId32();
				meta.deleteAttributeMeta(keyInt);
			}
		}
	}
	
}
