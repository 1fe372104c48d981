/*
 * Stands in for the storage and sync layer behind ResourceManager. Registered resources sit in an
 * id-keyed map that a lazily built MockModel reads, while most store, delete and domain calls do
 * nothing. Loads for resource ids 12 and 13 are answered from the model's image cache; on a miss,
 * a LoadImageThread downloads and decodes the bitmap and reports it through the listener. Other
 * ids are read synchronously from the model. syncDomains starts a DummySyncThread that walks the
 * given domain ids and reports to every SyncListener added through addSyncListener, and cancelSync
 * stops its progress loop.
 */
package com.pelmeria.android.ifxcore.mock;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.AutoSyncConfig;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.Domain;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.ResourceAvailability;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.ResourceState;
import com.pelmeria.android.ifxcore.ResourcesListener;
import com.pelmeria.android.ifxcore.SerializableResource;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;
import com.pelmeria.android.resources.image.Image;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Silences the Android lint hint that would suggest SparseArray for the Integer-keyed maps
 * declared below.
 */
@SuppressLint("UseSparseArrays")
public class MockResourceManager implements ResourceManager {
	
	/**
	 * Registered resources keyed by resource id; registering another resource with the same id
	 * replaces the earlier entry. This map is what MockModel is built from.
	 */
	private HashMap<Integer, Resource> _resources = new HashMap<Integer, Resource>();
	private MockModel _model;
	private List<SyncListener> _syncListeners = new ArrayList<SyncListener>();
	/**
	 * Resources grouped by sync domain name; unlike _resources, a list here keeps every
	 * registration, including repeats of the same id.
	 */
	private HashMap<String, ArrayList<Resource>> _syncDomains = new HashMap<String, ArrayList<Resource>>();
	/**
	 * Holds the thread from the latest syncDomains call; cancelSync reaches only this one, not
	 * threads from earlier calls.
	 */
	private DummySyncThread _syncThread;
	
	/**
	 * Builds the model on the first load and reuses it afterwards, so its image cache persists
	 * across loads.
	 */
	private MockModel getModel() {
		if (_model == null) {
			_model = new MockModel(_resources);
		}
		return _model;
	}
	
	@Override
	public void registerResource(Resource resource) throws ConfigurationException {
		// Every resource registered through the interface lands in the one domain named
		// NO_SYNC_DOMAIN.
		registerResource(resource, "NO_SYNC_DOMAIN");
	}
	
	/**
	 * Puts the resource in _resources and appends it to the list for syncDomainName, creating that
	 * list the first time the name is seen.
	 */
	public void registerResource(Resource resource, String syncDomainName) {
		_resources.put(resource.getResourceId(), resource);
		ArrayList<Resource> domain = _syncDomains.get(syncDomainName);
		if (domain == null) {
			domain = new ArrayList<Resource>();
			_syncDomains.put(syncDomainName, domain);
		}
		domain.add(resource);
	}
	
	@Override
	public SyncHandle syncDomains(int[] domainIds) {
		// The handle is returned at once while the thread updates it in the background, so
		// listener callbacks arrive on that thread, not the caller's.
		MockSyncHandle syncHandle = new MockSyncHandle(domainIds);
		DummySyncThread syncThread = new DummySyncThread(domainIds, syncHandle);
		_syncThread = syncThread;
		syncThread.start();
		return syncHandle;
	}

	@Override
	public SyncHandle syncDomainsSimulation(int[] domainIds) {
		// No simulated sync is run; callers get null instead of a handle.
		return null;
	}

	@Override
	public boolean cancelSync(SyncHandle syncHandle) {
		// The handle argument is not consulted: the latest sync thread is told to stop, and true
		// is returned even when no sync was ever started.
		if (_syncThread != null) {
			_syncThread.cancel();
		}
		return true;
	}

	/**
	 * Reports the current time for any domain name and id.
	 */
	public Date lastSuccessfulSyncTime(String syncDomainName, int domainId) {
		return new Date();
	}

	@Override
	public void loadInstance(int resourceId, Ident key,
			ResourcesListener receiver, Object finalReceiver) {
		// Results go to resourceLoaded or resourceLoadFailed; a cached image or a non-image id is
		// reported before this method returns, while an uncached image is reported later from
		// LoadImageThread.
		Object object = null;
		MockModel model = this.getModel();
		switch (resourceId) {
		case 12:
		case 13:
			Log.i("IFXShop", "loadInstance(): loading image, key="+key);
			// On a cache miss, the download thread owns the reply and this method returns without
			// calling the receiver.
			object = model.getImage(key);
			if (object == null) {
				LoadImageThread thread = new LoadImageThread(key,
						receiver, finalReceiver, resourceId);
				thread.start();
				return;
			}
			break;
		default:
			// An exception here is printed and leaves object null, so it is reported below as the
			// same not-found failure as a missing instance.
			try {
				object = this.loadInstanceSynchronously(resourceId, key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (object != null) {
			receiver.resourceLoaded(resourceId, key, object, false,
					finalReceiver);
		} else {
			// Every failure path shares this error, named IFXStorageError with code 100000, so
			// receivers cannot tell a missing instance from a swallowed exception.
			CoreError error = new CoreError("IFXStorageError", 100000, "not found", null);
			receiver.resourceLoadFailed(resourceId, key, error, finalReceiver);
		}
	}

	@Override
	public void loadInstance(int resourceId, Ident key,
			String cryptKey, int maxAgeSeconds,
			ResourcesListener listener, Object finalRecipient) {
		// The crypt key and maximum age are ignored.
		this.loadInstance(resourceId, key, listener, finalRecipient);
	}

	@Override
	public void loadInstanceCancel(int resourceId, Ident key,
			ResourcesListener listener, Object finalRecipient) {
		// The mock's loads have finished or run on their own thread, so there is nothing to cancel.
		listener.resourceLoadCancelFailed(resourceId, key,
				new CoreError("IFXStorageError", 100000, "not cancellable", null), finalRecipient);
	}

	@Override
	public Object loadInstanceSynchronously(int resourceId,
			Ident key) throws CoreException {
		Object object = null;
		MockModel model = this.getModel();
		if (key instanceof Ident32) {
			((Ident32) key).getId32();
		}
		switch (resourceId) {
		case 12:
		case 13:
			// images are only loaded asynchronously
			break;
		default:
			object = model.getResourceInstance(resourceId, key);
			break;
		}
		return object;
	}

	@Override
	public List<Ident> loadAllInstanceKeysSynchronously(int resourceId)
			throws CoreException {
		return null;
	}

	@Override
	public void loadAllInstanceKeys(int resourceId,
			ResourcesListener receiver, Object finalRecipient) {
	}

	@Override
	public ResourceState loadInstanceStateSynchronously(int resourceId,
			Ident key) throws CoreException {
		// Availability depends only on whether the model returns an instance, and that enum's
		// ordinal is passed with 0L as the second argument.
		Object instance = this.getModel().getResourceInstance(resourceId, key);

		ResourceAvailability availability = (instance != null) ? ResourceAvailability.AVAILABLE : ResourceAvailability.NOT_AVAILABLE;
		return new ResourceState(availability.ordinal(), 0L);
	}

	@Override
	public void loadInstanceState(int resourceId,
			Ident key, ResourcesListener receiver,
			Object finalRecipient) {
		// Delegates to loadInstance, so the listener receives the instance itself or a load
		// failure, not a ResourceState.
		this.loadInstance(resourceId, key, receiver, finalRecipient);
	}

	@Override
	public HashMap<Ident, Object> loadAllInstancesSynchronously(
			int resourceId, String cryptKey) throws CoreException {
		// Returns an empty map for every resource id.
		return new HashMap<Ident, Object>();
	}

	@Override
	public void loadAllInstances(int resourceId, String cryptKey,
			int maxAgeSeconds, ResourcesListener listener,
			Object finalRecipient) {
		
	}

	@Override
	public void loadBulkInstances(int resourceId, Ident[] keys,
			String cryptKey, int maxAgeSeconds, ResourcesListener listener,
			Object finalRecipient) {
		try {
			// Keys that load as null are simply absent from the map, and the not-found list and
			// error map passed on are always empty. A CoreException is printed and no listener
			// callback follows.
			HashMap<Ident, Object> instances = this.loadBulkInstancesSynchronously(resourceId, keys, cryptKey);
			listener.resourceLoadedBulk(resourceId, instances, new ArrayList<Ident>(), new HashMap<Ident, CoreError>(), finalRecipient);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public HashMap<Ident, Object> loadBulkInstancesSynchronously(
			int resourceId, Ident[] keys, String cryptKey)
			throws CoreException {
		HashMap<Ident, Object> result = new HashMap<Ident, Object>();
		// Each key goes through the overload that ignores cryptKey. For example, with keys {a, b}
		// where only a exists, the result holds one entry, for a.
		for (Ident key : keys) {
			Object obj = this.loadInstanceSynchronously(resourceId, key, cryptKey);
			if (obj != null) {
				result.put(key, obj);
			}
		}
		return result;
	}

	@Override
	public void deleteInstance(int resourceId, Ident key,
			ResourcesListener listener, Object finalRecipient)
			throws CoreException {
		
	}

	@Override
	public void deleteInstanceSynchronously(int resourceId,
			Ident key) throws CoreException {
		
	}

	@Override
	public void deleteResourcesSynchronously(int[] resourceIds, int domainId) {
		
	}

	@Override
	public void deleteResourceSynchronously(int resourceId) {
		
	}

	@Override
	public void deleteResourceSynchronously(int resourceId, int domainId) {
		
	}

	@Override
	public void deleteDomainSynchronously(int domainId) {
		
	}

	@Override
	public void registerDomain(Domain domain) throws ConfigurationException {
		
	}

	@Override
	public void unregisterDomain(int domainId) {
		
	}

	@Override
	public void unregisterDomains() {
		
	}

	@Override
	public void loadDomainIndexes(int domainId) {
		
	}

	@Override
	public void unloadDomainIndexes(int domainId) {
		
	}

	@Override
	public void storeInstance(int resourceId, Ident key,
			Object resource, ResourcesListener listener,
			Object finalRecipient) throws CoreException {
		
	}

	@Override
	public void storeInstanceSynchronously(int resourceId,
			Ident key, Object resource) throws CoreException {
		
	}

	@Override
	public void storeBulkInstances(int resourceId,
			HashMap<Ident, Object> bulk, ResourcesListener listener,
			Object finalRecipient) throws CoreException {
		
	}

	@Override
	public void storeBulkInstances(int resourceId,
			HashMap<Ident, Object> bulk, String cryptKey,
			ResourcesListener listener, Object finalRecipient)
			throws CoreException {
		
	}

	@Override
	public void storeBulkInstancesSynchronously(int resourceId,
			HashMap<Ident, Object> bulk) throws CoreException {
		
	}

	@Override
	public void storeBulkInstancesSynchronously(int resourceId,
			HashMap<Ident, Object> bulk, String cryptKey)
			throws CoreException {
		
	}

	@Override
	public void deleteBulkInstances(int resourceId, Ident[] keys,
			ResourcesListener listener, Object finalRecipient)
			throws CoreException {
		
	}

	@Override
	public void deleteBulkInstancesSynchronously(int resourceId,
			Ident[] keys) throws CoreException {
		
	}

	@Override
	public Object loadInstanceSynchronously(int resourceId,
			Ident key, String cryptKey) throws CoreException {
		// Ignores cryptKey and loads as the two-argument overload does.
		return this.loadInstanceSynchronously(resourceId, key);
	}

	@Override
	public void storeInstance(int resourceId, Ident key,
			Object resource, String cryptKey,
			ResourcesListener listener, Object finalRecipient)
			throws CoreException {
		
	}

	@Override
	public void storeInstanceSynchronously(int resourceId,
			Ident key, Object resource, String cryptKey)
			throws CoreException {
		
	}

	@Override
	public void enableAutoSync(AutoSyncConfig autoSync) {
		
	}

	@Override
	public void disableAutoSync(int[] domainIds, boolean isSimulation) {
		
	}

	@Override
	public void onApplicationEnteredForeground() {
		
	}

	@Override
	public void onApplicationEnteredBackground() {
		
	}

	@Override
	public void setSessionId(String sessionId) {
		
	}

	@Override
	public boolean hasDomain(int domainId) {
		return false;
	}

	@Override
	public int checkMemory() {
		return 0;
	}

	@Override
	public void shutdown() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public SyncInfo lastSuccessfulSyncInfo(int domainId) {
		// The sync time and data state are fixed values; only the protocol version is read from
		// the app's core service config.
		int syncVersion = App.getInstance().getCoreServiceConfig().getSyncProtocolVersion();
		return new SyncInfo(1234567L, SyncDataState.OK.ordinal(), syncVersion);
	}

	@Override
	public long lastSuccessfulSyncTime(int domainId) {
		// Returns the same fixed time as lastSuccessfulSyncInfo.
		return 1234567L;
	}

	@Override
	public void storeSerializable(String key,
			SerializableResource serializable) throws CoreException {
		
	}

	@Override
	public Object loadSerializable(String key,
			Class<? extends SerializableResource> serializableResourceClass)
			throws CoreException {
		return null;
	}

	@Override
	public void storeSerializable(String key,
			SerializableResource serializable, String cryptKey)
			throws CoreException {
		
	}

	@Override
	public Object loadSerializable(String key,
			Class<? extends SerializableResource> serializableResourceClass,
			String cryptKey) throws CoreException {
		return null;
	}

	@Override
	public void deleteSerializable(String key) throws CoreException {
		
	}

	@Override
	public void attributeSearch(AttributeSearchQuery query,
			AttributeSearchResultListener listener) {
		
	}

	@Override
	public void addSyncListener(SyncListener syncListener) {
		// Every DummySyncThread notifies listeners in the order they were added.
		this._syncListeners.add(syncListener);
	}

	@Override
	public void removeSyncListener(SyncListener syncListener) {
		this._syncListeners.remove(syncListener);
	}

	/**
	 * Simulates a download sync. Each listener is called for the sync start, for the start of each
	 * domain, for each progress step, for the finish of each domain and for the sync end.
	 */
	private class DummySyncThread extends Thread {
		
		private MockSyncHandle _syncHandle;
		/**
		 * Set by cancel from another thread; it only cuts the step loop short, so domain-finished
		 * and sync-finished callbacks still fire.
		 */
		private boolean _cancelled;
		private int[] _domainIds;
		
		public DummySyncThread(int[] domainIds, MockSyncHandle syncHandle) {
			this._syncHandle = syncHandle;
			this._domainIds = domainIds;
		}
		
		@Override
		public void run() {
			Log.i("IFXShop", "DummySyncThread.run()");
			
			for (SyncListener syncListener : _syncListeners) {
				syncListener.syncStarted(this._syncHandle);
			}
			
			float progress = 0.0f;
			
			for (int domainId : this._domainIds) {
				for (SyncListener syncListener : _syncListeners) {
					syncListener.syncDomainStarted(this._syncHandle, domainId);
				}
				
				// Spreads about one second over the whole sync; with 2 domains, each of the 30
				// steps sleeps 1000 / 60 = 16 ms, the integer division dropping the remainder. An
				// empty domain array never reaches this division.
				int steps = 30;
				long sleepTime = 1000 / (steps * this._domainIds.length);
				
				for (int i = 0; i < steps && !this._cancelled; i++) {
					this._syncHandle.setProgress(progress);
					for (SyncListener syncListener : _syncListeners) {
						syncListener.syncDownProgressed(this._syncHandle);
					}
					// Progress is reported before it grows. With 2 domains each step adds 1/60, so
					// the reported values run from 0 to 59/60.
					progress += 1.0f / (steps * this._domainIds.length);
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {}
				}
				
				for (SyncListener syncListener : _syncListeners) {
					syncListener.syncDomainFinished(this._syncHandle, domainId);
				}
			}
			
			// Forced to 1.0 before syncFinished, so listeners see completion even after a cancel
			// or when the float steps fall short.
			this._syncHandle.setProgress(1.0f);
			for (SyncListener syncListener : _syncListeners) {
				syncListener.syncFinished(this._syncHandle);
			}
		}
		
		public void cancel() {
			this._cancelled = true;
		}
	}
	
	/**
	 * Fetches the image from the URL the model gives for the key, caches it in the model and
	 * reports it; an IOException reports the same not-found error as the synchronous path.
	 */
	private class LoadImageThread extends Thread {
		
		private Ident _ident;
		private ResourcesListener _receiver;
		private Object _finalReceiver;
		private int _resourceId;
		
		public LoadImageThread(Ident ident, ResourcesListener receiver, Object finalReceiver, int resourceId) {
			this._ident = ident;
			this._receiver = receiver;
			this._finalReceiver = finalReceiver;
			this._resourceId = resourceId;
		}
		
		@Override
		public void run() {
			Log.i("IFXShop", "LoadImageThread.run()");

			try {
				// A malformed URL throws MalformedURLException, a subclass of IOException, so it
				// also ends in resourceLoadFailed.
				String urlStr = getModel().getImageUrl(_ident);
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				// The network read runs on this background thread, so receivers get resourceLoaded
				// from here rather than from the thread that called loadInstance.
				Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());
				Image image = new Image();
				image.setBitmap(bmp);
				// Caching before the callback means a later loadInstance for this key is answered
				// from the model without another download.
				getModel().setImage(
						_ident,
						image);
				_receiver.resourceLoaded(_resourceId, _ident, image, false, _finalReceiver);
			} catch (IOException e) {
				Log.e("IFXShop", e.getMessage(), e);
				CoreError error = new CoreError("IFXStorageError", 100000, "not found", null);
				_receiver.resourceLoadFailed(_resourceId, _ident, error, _finalReceiver);
			}
		}
	}

}
