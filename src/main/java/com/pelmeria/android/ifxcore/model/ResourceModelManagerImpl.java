/*
 * Keeps one live ResourceModel per resource id and identifier in a ResourceModelCache, plus one
 * optional all-models list per resource, and keeps them in step with the ResourceManager. Read
 * calls return cached or freshly created empty models at once and ask the manager to load them
 * asynchronously, passing this object as listener. The ResourcesListener callbacks then push the
 * loaded instances into the cached models, swapping in another model class when the resource maps
 * the instance to one. Store and delete calls go synchronously to the manager first and mirror the
 * result in the cache only on success. A finished sync reloads or marks deleted the cached models
 * that the sync changed; start registers for sync events and stop unregisters and empties the
 * cache.
 */
package com.pelmeria.android.ifxcore.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.ResourceAvailability;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.ResourceState;
import com.pelmeria.android.ifxcore.ResourcesListener;
import com.pelmeria.android.ifxcore.StorageError;
import com.pelmeria.android.ifxcore.SyncChanges;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.ifxcore.SyncListener;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentTemp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint hint about the Integer-keyed HashMap used for the registered resources.
 */
@SuppressLint("UseSparseArrays")
public class ResourceModelManagerImpl implements ResourceModelManager, ResourcesListener, SyncListener {

	private static final boolean LOG_DEBUG = false;
	
	/**
	 * Does all loading, storing and deleting; load requests pass this object as listener, so
	 * results come back through the callbacks below.
	 */
	private ResourceManager _rm;
	
	/**
	 * Filled by registerResource and keyed by resource id; instantiateModel throws for an id
	 * missing here, and several other methods dereference the looked-up entry without a null
	 * check.
	 */
	private HashMap<Integer, Resource> _resources;
	/**
	 * Holds single models by resource id and identifier and the per-resource all-models lists;
	 * emptied by stop and clearCache.
	 */
	private ResourceModelCache _cache;
	/**
	 * Null means no reloader is running; startModelsReloader and stopModelsReloader use that as
	 * their only running flag.
	 */
	private ResourceModelsReloader _modelsReloader;
	
	public ResourceModelManagerImpl(ResourceManager rm) 
	{
		_cache = new ResourceModelCache();
		_rm = rm;
		_resources = new HashMap<Integer, Resource>();
	}

	/**
	 * The reloader runs only while the app is in the foreground, but sync events are subscribed to
	 * either way.
	 */
	public void start(Application application, boolean activeInForeground) 
	{
		if (activeInForeground) {
			startModelsReloader(application);
		}
		
		_rm.addSyncListener(this);
	}
	
	/**
	 * The sync listener is removed before the cache is emptied, so a later syncFinished no longer
	 * issues reloads for this manager.
	 */
	public void stop(Application application) 
	{
		_rm.removeSyncListener(this);
		
		stopModelsReloader(application);
		clearCache();
	}

	public void onApplicationEnteredForeground(Application application)
	{
		startModelsReloader(application);
	}

	public void onApplicationEnteredBackground(Application application)
	{
		stopModelsReloader(application);
	}
	
	/**
	 * Repeated foreground events create no second reloader, because a non-null field makes the
	 * call do nothing.
	 */
	public void startModelsReloader(Application application) 
	{
		if (_modelsReloader == null) {
			_modelsReloader = new ResourceModelsReloader(this);
			_modelsReloader.start(application);
		}
	}

	/**
	 * Resetting the field to null lets the next foreground event build a fresh reloader.
	 */
	public void stopModelsReloader(Application application) 
	{
		if (_modelsReloader != null) {
			_modelsReloader.stop(application);
			_modelsReloader = null;
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	// Interface ResourceModelManager
	// ---------------------------------------------------------------------------------------------
	
	public ResourceModel<?> getModel(int resourceId, Ident identifier) 
	{
		// A maxAge of -1 requests a load only when getModelInternal reports that one is needed.
		return getModel(resourceId, identifier, -1);
	}
	
	/**
	 * Returns the model at once; its data arrives later through resourceLoaded, with the model
	 * passed as userData. Any maxAge of zero or more sends a request even for a cached, already
	 * loaded model.
	 */
	public ResourceModel<?> getModel(int resourceId, Ident identifier, int maxAge) 
	{
		ModelResult result = getModelInternal(resourceId, identifier);

		ResourceModel<?> model = result.model;

		if (result.loadRequired || maxAge >= 0) {
			_rm.loadInstance(resourceId, identifier, null, maxAge, this, model);
		}
		
		return model;
	}

	/**
	 * The outcome arrives in resourceLoadCancelled, which marks the cached model as cancelled.
	 */
	public void cancelLoadModel(int resourceId, Ident identifier)
	{
		_rm.loadInstanceCancel(resourceId, identifier, this, null);
	}

	/**
	 * Integer.MAX_VALUE is non-negative, so a load request is always sent. The method then blocks,
	 * keeps whatever model waitUntilLoaded returns, and gives null when that model is not
	 * available.
	 */
	public ResourceModel<?> getModelSynchronously(int resourceId, Ident identifier) 
	{
		ResourceModel<?> model = getModel(resourceId, identifier, Integer.MAX_VALUE);
		model = model.waitUntilLoaded();
		if (!model.isAvailable()) model = null;
		return model;
	}

	public ResourceModelsLoad<? extends ResourceModel<?>> getModels(int resourceId, List<Ident> identifiers) 
	{
		return getModels(resourceId, identifiers, -1);
	}
	
	/**
	 * Builds one model per identifier, in input order, and sends one bulk request for the subset
	 * that needs loading. Example: with a cached, loaded a and an uncached b, maxAge -1 requests
	 * only b, while maxAge 0 requests both. A repeated identifier maps to the same cached model.
	 */
	public ResourceModelsLoad<? extends ResourceModel<?>> getModels(int resourceId, List<Ident> identifiers, int maxAge)
	{
		int identifiersCount = identifiers.size();
		ArrayList<ResourceModel<?>> models = new ArrayList<ResourceModel<?>>(identifiersCount);
		ArrayList<Ident> modelsToLoad = new ArrayList<Ident>();
		
		for (Ident identifier: identifiers) {
			ModelResult modelResult = getModelInternal(resourceId, identifier); 
			ResourceModel<?> model = modelResult.model;
			if (modelResult.loadRequired || maxAge >= 0) {
				modelsToLoad.add(identifier);
			}
			models.add(model);
		}

		// The load object is passed as userData, so resourceLoadedBulk can hand it the updated
		// models.
		ResourceModelsLoadImpl load = new ResourceModelsLoadImpl<ResourceModel<?>>(models);
		// When nothing needs loading, no request is sent and the load holds only the current
		// cached models.
		if (!modelsToLoad.isEmpty()) {
			Ident[] keysToLoad = modelsToLoad.toArray(new Ident[modelsToLoad.size()]);
			// The bulk request passes the caller's maxAge, which also decides which keys are
			// included.
			_rm.loadBulkInstances(resourceId, keysToLoad, null, maxAge, this, load);
		}		

		return load;
	}

	public ResourceModelListImpl<?> getAllModels(int resourceId) 
	{
		return getAllModels(resourceId, -1);
	}

	/**
	 * The first call for a resource creates and caches an empty list and always loads it; later
	 * calls reload only when maxAge is zero or more. Results arrive in resourceLoadedAll or
	 * resourceLoadAllFailed.
	 */
	public ResourceModelListImpl<?> getAllModels(int resourceId, int maxAge) 
	{
		boolean loadRequired = false;

		ResourceModelListImpl<?> allModels = _cache.getAllModels(resourceId);
		if (allModels == null) {
			allModels = new ResourceModelListImpl<ResourceModel<?>>(resourceId, this);
			// The list is cached before the request, so the callback can find it and fill it.
			_cache.setAllModels(allModels);
			loadRequired = true;
		}
		else 
			loadRequired |= maxAge >= 0;
		
		if (loadRequired) {
			allModels.setLoading();
			_rm.loadAllInstances(resourceId, null, maxAge, this, null);
		}
		
		return allModels;
	}

	/**
	 * Sets up a model from a caller-supplied instance without storing it. A new model is made only
	 * when the stored state is NOT_AVAILABLE and this call wins the cache insertion; a cached
	 * model is reused only when it still needed loading. Every other case returns null, for
	 * example an uncached model whose state is AVAILABLE.
	 */
	public ResourceModel<?> createModel(int resourceId, Ident identifier, Object instance)
	{
		boolean loadRequired = false;
		ResourceModel<?> model = _cache.getModel(resourceId, identifier);
		if (model == null) {
			ResourceAvailability availability;
			try {
				ResourceState state = _rm.loadInstanceStateSynchronously(resourceId, identifier);
				availability = state.getAvailability();
			} 
			catch (CoreException e) {
				throw new RuntimeException("Could not load state: resourceId=" + resourceId + ", id=" + identifier, e);
			}

			if (availability == ResourceAvailability.NOT_AVAILABLE) {
				model = instantiateModel(resourceId, identifier, instance);
				// setModelIfAbsent returns the model already present when another one was inserted
				// first, so the identity check below tells whether this call's model won.
				ResourceModel<?> retModel = _cache.setModelIfAbsent(resourceId, identifier, model);

				if (retModel == model) {
					// The result can be a model of another class that has replaced this one in the
					// cache.
					model = updateResourceModel(resourceId, identifier, instance, false);
				} 
				else {
					model = null;
				}
			}
		}
		else {
			// A cached model is filled from the instance only if it was due for a load; otherwise
			// another load owns it and null is returned.
			loadRequired = model.setLoadingIfNeeded();
			if (loadRequired) {
				model = updateResourceModel(resourceId, identifier, instance, false);
			} 
			else {
				model = null;
			}
		}
		
		return model;
	}

	public ResourceModel<?> createTempModel(int resourceId, Object instance)
	{
		// A fresh temporary identifier is used, and the model is never put in the cache, so
		// cache-based callbacks never reach it.
		Ident id = new IdentTemp();
		ResourceModel<?> model = instantiateModel(resourceId, id, instance);
		model.setResourceInstance(instance, false);
		return model;
	}

	public ResourceModel<?> updateTempModel(ResourceModel<?> model, Object instance)
	{
		// replaceInCache is false because temporary models are not cached; if the instance maps to
		// another model class, the new model is returned and the old one is substituted by it.
		model = updateResourceModel(model, instance, false, false);
		return model;
	}

	/**
	 * A null state counts as not existing; only AVAILABLE returns true.
	 */
	public boolean existsModel(int resourceId, Ident identifier)
	{
		ResourceAvailability availability = null;
		try {
			ResourceState state = _rm.loadInstanceStateSynchronously(resourceId, identifier);
			if (state != null) {
				availability = state.getAvailability();
			}
		} 
		catch (CoreException e) {
			throw new RuntimeException("Could not load state: resourceId=" + resourceId + ", id=" + identifier, e);
		}
		
		return availability == ResourceAvailability.AVAILABLE;
	}

	/**
	 * The storage write comes first; only when it succeeds are the all-models list, the original
	 * snapshot and the linked resource updated. A CoreException is rethrown unchecked and leaves
	 * the cache untouched.
	 */
	public void storeModel(ResourceModel<?> model) 
	{
		int resourceId = model.getResourceId();
		Ident identifier = model.getId();
		Object instance = model.getInstance();
		// A model without an instance is rejected before any storage call.
		if (instance == null) throw new RuntimeException("instance of model " + model.getCombinedId() + " is null");

		try {
			_rm.storeInstanceSynchronously(resourceId, identifier, instance);
			
			ResourceModelList<?> allModels = _cache.getAllModels(resourceId);
			if (allModels != null) {
				((ResourceModelListImpl) allModels).addModel(model);
			}
			
			model.updateOriginal();
			
			// Reloads the linked update model, if the resource configures one and that model is
			// cached.
			onResourceInstanceUpdated(resourceId, identifier);
		} 
		catch (CoreException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Every model must belong to the resource of the first one; a mismatch throws
	 * IllegalArgumentException before the bulk store runs. An empty list does nothing.
	 */
	public void storeModels(List<ResourceModel<?>> models) 
	{
		if (!models.isEmpty()) {
			int resourceId = models.get(0).getResourceId();
			
			// Keeps the caller's order. A repeated identifier keeps its first position but takes
			// the later instance.
			LinkedHashMap<Ident, Object> instances = new LinkedHashMap<Ident, Object>();
			ResourceModelList<?> allModels = _cache.getAllModels(resourceId);
			
			for (ResourceModel<?> model: models) {
				if (model.getResourceId() != resourceId) {
					throw new IllegalArgumentException("Cannot store models which belong to different resources");
				}
				
				Ident identifier = model.getId();
				instances.put(identifier, model.getInstance());
				
				onResourceInstanceUpdated(resourceId, identifier);
			}

			try {
				// One synchronous bulk write; on failure the exception is rethrown unchecked and
				// neither the list nor the originals change.
				_rm.storeBulkInstancesSynchronously(resourceId, instances);
				if (allModels != null) {
					((ResourceModelListImpl) allModels).addModels(models);
				}
				
				// Every stored model gets updateOriginal, whether it was already in the cached
				// list or not.
				for (ResourceModel<?> model: models) {
					model.updateOriginal();
				}
			} 
			catch (CoreException e) {
				throw new RuntimeException("Could not store models: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Deletes from storage first, then drops the model from the cached list, marks it deleted and
	 * evicts it, so a later getModel builds a new model.
	 */
	public void deleteModel(ResourceModel<?> model) 
	{
		int resourceId = model.getResourceId();
		Ident identifier = model.getId();
		
		try {
			_rm.deleteInstanceSynchronously(resourceId, identifier);
			
			ResourceModelList<?> allModels = _cache.getAllModels(resourceId);
			if (allModels != null && allModels.contains(identifier)) {
				((ResourceModelListImpl<?>) allModels).removeModel(identifier);
			}
			
			model.setDeleted();
			_cache.removeModel(resourceId, identifier);
		} 
		catch (CoreException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Models from differing resources throw before any delete is made; an empty list does nothing.
	 */
	public void deleteModels(List<ResourceModel<?>> models) 
	{
		if (!models.isEmpty()) {
			int resourceId = models.get(0).getResourceId();
			ResourceModelList<?> allModels = _cache.getAllModels(resourceId);
			
			// A set, so a model listed twice is deleted only once; the order sent to storage is
			// not the caller's.
			HashSet<Ident> identifiers = new HashSet<Ident>();
			for (ResourceModel<?> model: models) {
				if (model.getResourceId() != resourceId) {
					throw new IllegalArgumentException("Cannot delete models which belong to different resources");
				}
				Ident identifier = model.getId();
				identifiers.add(identifier);
			}

			try {
				_rm.deleteBulkInstancesSynchronously(resourceId, identifiers.toArray(new Ident[identifiers.size()]));
				if (allModels != null) {
					((ResourceModelListImpl<?>) allModels).removeModels(identifiers);
				}
				
				for (ResourceModel<?> model: models) {
					model.setDeleted();
					_cache.removeModel(resourceId, model.getId());
				}
			} 
			catch (CoreException e) {
				throw new RuntimeException("Could not delete models: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * With a cached all-models list, its members are marked deleted and the list is emptied;
	 * otherwise every single cached model of the resource is marked deleted and evicted.
	 */
	public void deleteAllModels(int resourceId) 
	{
		_rm.deleteResourceSynchronously(resourceId);
		
		ResourceModelList<?> allModels = _cache.getAllModels(resourceId);
		if (allModels != null) {
			for (Object object: allModels.getModels()) {
				// The list hands back untyped objects, so each one is cast before marking.
				ResourceModel<?> model = (ResourceModel<?>) object;
				model.setDeleted();
			}
			((ResourceModelListImpl<?>) allModels).removeAll();
		}
		else {
			for (ResourceModel<?> model: _cache.getModels(resourceId)) {
				model.setDeleted();
			}
			_cache.removeModels(resourceId);
		}
	}
	
	// ---------------------------------------------------------------------------------------------

	public void registerResource(Resource resource) 
	{
		// Registering the same id again replaces the earlier resource.
		_resources.put(resource.getResourceId(), resource);
	}

	public Resource getResource(int resourceId)
	{
		return _resources.get(resourceId);
	}
	
	// ---------------------------------------------------------------------------------------------

	protected ResourceModel<?> instantiateModel(int resourceId, Ident identifier, Object instance) 
	{
		// Builds a model from the resource's factory and wires its id and manager, but does not
		// cache it; callers do that.
		Resource resource = _resources.get(resourceId);
		if (resource == null) 
			throw new RuntimeException("Resource " + resourceId + " not configured");

		ResourceModel<?> model = resource.instantiateModel(instance);
		model.setId(identifier);
		model.setResourceModelManager(this);

		return model;
	}

	public void clearCache() 
	{
		_cache.clear();
	}
	
	// ---------------------------------------------------------------------------------------------
	// Interface ResourcesListener 
	// ---------------------------------------------------------------------------------------------
	
	public void resourceLoaded(int resourceId, Ident identifier, Object object, boolean hasFollowUp, Object userData) 
	{
		// The delivered key can be a combined one; the cache is keyed by its original ident, so
		// that is used for the lookup and for notifications.
		Ident combinedKey = identifier;
		Ident originalKey = combinedKey.getOriginalIdent();
		ResourceModel<?> model = updateResourceModel(resourceId, originalKey, object, hasFollowUp);
		
		// Only loads started by getModels carry a ResourceModelsLoadImpl; single loads pass the
		// model itself, which this check skips.
		if (userData != null && userData instanceof ResourceModelsLoadImpl<?>) {
			ResourceModelsLoadImpl load = (ResourceModelsLoadImpl) userData;
			load.update(model);
		}
		
		// While more data is to follow, the linked resource is not reloaded yet; that waits for
		// the final delivery.
		if (!hasFollowUp) {
			onResourceInstanceUpdated(resourceId, originalKey);
		}
	}

	/**
	 * Maps the error to a model load error code and sets it on the cached model, using the
	 * identifier as delivered.
	 */
	public void resourceLoadFailed(int resourceId, Ident identifier, CoreError error, Object userData) 
	{
		ResourceModel<?> model = _cache.getModel(resourceId, identifier);
		if (model != null) {
			int loadError = getLoadError(resourceId, identifier, error);
			model.setResourceInstanceError(loadError);
		}

		if (userData != null && userData instanceof ResourceModelsLoadImpl) {
			ResourceModelsLoadImpl load = (ResourceModelsLoadImpl) userData;
			load.update(model);
		}
	}

	@Override
	public void resourceLoadCancelled(int resourceId, Ident key, Object userData)
	{
		// Marks the cached model as cancelled; a model not in the cache is ignored.
		ResourceModel<?> model = _cache.getModel(resourceId, key);
		if (model != null) {
			model.setCancelled();
		}
	}

	@Override
	public void resourceLoadCancelFailed(int resourceId, Ident key, CoreError error, Object userData)
	{
		// NOP: nothing to do here
	}

	@Override
	public void resourceLoadProgress(int resourceId, Ident key, float progress, int transferred, int total, Object userData)
	{
		// Progress is forwarded only to a model that is still cached.
		ResourceModel<?> model = _cache.getModel(resourceId, key);
		if (model != null) {
			model.setResourceInstanceProgress(progress, transferred, total);
		}
	}

	/**
	 * Rebuilds the all-models list from a full load. Models missing from the cache are created and
	 * cached first, because updateResourceModel looks them up there and would otherwise return
	 * null. Example: an old list [a, b] with loaded keys {b, c} becomes [b, c], and a is marked
	 * deleted but stays in the single-model cache.
	 */
	public void resourceLoadedAll(int resourceId, HashMap<Ident, Object> objects, Object userData) 
	{
		ArrayList<ResourceModel<?>> allModels = new ArrayList<ResourceModel<?>>();
		for (Map.Entry<Ident, Object> entry: objects.entrySet()) {
			Ident identifier = entry.getKey();
			Object instance = entry.getValue();
			ResourceModel<?> model = _cache.getModel(resourceId, identifier);
			if (model == null) {
				model = instantiateModel(resourceId, identifier, instance);
				_cache.setModel(resourceId, identifier, model);
			}

			model = updateResourceModel(resourceId, identifier, instance, false);
			allModels.add(model);
		}
		
		ResourceModelListImpl<?> allModelList = _cache.getAllModels(resourceId);
		if (allModelList != null) {
			// The old contents are captured before setModels replaces them, so vanished keys can
			// be found afterwards.
			List<?> oldModels = allModelList.getModels();
			((ResourceModelListImpl) allModelList).setModels(allModels);
			for (Object oldObject: oldModels) {
				ResourceModel<?> oldModel = (ResourceModel<?>) oldObject;
				Ident oldKey = (Ident) oldModel.getId();
				if (!objects.containsKey(oldKey)) {
					oldModel.setDeleted();
				}
			}
		}
	}

	/**
	 * The failure is logged and set on the cached list, if any; single models are not touched.
	 */
	public void resourceLoadAllFailed(int resourceId, CoreError error, Object userData) 
	{
		Log.d("IFXCore", "Load ALL failed for resource " + resourceId + ", error " + error);
		ResourceModelListImpl<?> allModelList = _cache.getAllModels(resourceId);
		if (allModelList != null) {
			int loadError = getLoadError(resourceId, error);
			allModelList.setLoadError(loadError);
		}
	}

	/**
	 * Key-only loads are not used by this class, so their results are ignored.
	 */
	@Override public void resourceLoadedAllKeys(int resourceId, List<Ident> keys, Object userData) { }
	@Override public void resourceLoadAllKeysFailed(int resourceId, CoreError error, Object userData) { }

	/**
	 * Applies a bulk result: loaded objects update the cached models, and errors are set on the
	 * models that are still cached. Only the loaded models are handed to a ResourceModelsLoadImpl;
	 * an object whose model is not cached contributes null.
	 */
	public void resourceLoadedBulk(int resourceId, HashMap<Ident, Object> objects, List<Ident> keysWithFollowUp, HashMap<Ident, CoreError> errors, Object userData) 
	{
		List<ResourceModel<?>> updatedModels = new ArrayList<ResourceModel<?>>();
		
		for (Map.Entry<Ident, Object> entry: objects.entrySet()) {
			Ident identifier = entry.getKey();
			Object instance = entry.getValue();
			// Keys in this list get more data later, so the linked resource is reloaded only for
			// the others.
			boolean hasFollowUp = keysWithFollowUp.contains(identifier);

			ResourceModel<?> updatedModel = updateResourceModel(resourceId, identifier, instance, hasFollowUp);
			updatedModels.add(updatedModel);

			if (!hasFollowUp) {
				onResourceInstanceUpdated(resourceId, identifier);
			}
		}

		for (Map.Entry<Ident, CoreError> entry: errors.entrySet()) {
			Ident identifier = entry.getKey();
			CoreError error = entry.getValue();
			
			int loadError = getLoadError(resourceId, identifier, error);
			ResourceModel<?> model = _cache.getModel(resourceId, identifier);
			if (model != null) {
				model.setResourceInstanceError(loadError);
			}
		}		
		
		if (userData != null && userData instanceof ResourceModelsLoadImpl) {
			ResourceModelsLoadImpl load = (ResourceModelsLoadImpl) userData;
			load.update(updatedModels);
		}
	}

	/**
	 * Asynchronous store, delete and state callbacks do nothing, since this class calls the
	 * synchronous variants of those operations.
	 */
	@Override public void resourceStored(int resourceId, Ident key, Object userData) { }
	@Override public void resourceStoreFailed(int resourceId, Ident key, CoreError error, Object userData) { }
	@Override public void resourceStoredBulk(int resourceId, List<Ident> keys, Object userData) { }
	@Override public void resourceStoreBulkFailed(int resourceId, List<Ident> keys, CoreError error, Object userData) { }
	@Override public void resourceDeleted(int resourceId, Ident key, Object userData) { }
	@Override public void resourceDeleteFailed(int resourceId, Ident key, CoreError error, Object userData) { }
	@Override public void resourceDeletedBulk(int resourceId, List<Ident> keys, Object userData) { }
	@Override public void resourceDeleteBulkFailed(int resourceId, List<Ident> keys, CoreError error, Object userData) { }
	@Override public void resourceDeletedAll(int resourceId, List<Ident> keys, Object userData) { }
	@Override public void resourceDeleteAllFailed(int resourceId, CoreError error, Object userData) { }
	@Override public void resourceLoadedState(int resourceId, Ident key, ResourceState state, Object userData) { }
	@Override public void resourceLoadStateFailed(int resourceId, Ident key, CoreError error, Object userData) { }

	// ---------------------------------------------------------------------------------------------
	// Interface SyncListener 
	// ---------------------------------------------------------------------------------------------
	
	@Override public void syncStarted(SyncHandle syncHandle) { }
	/**
	 * Of the sync events, only syncFinished is acted on.
	 */
	@Override public void syncUpProgressed(SyncHandle syncHandle) { }
	@Override public void syncDownStarted(SyncHandle syncHandle) { }
	@Override public void syncDownProgressed(SyncHandle syncHandle) { }
	@Override public void syncDomainStarted(SyncHandle syncHandle, int domainId) { }
	@Override public void syncDomainFinished(SyncHandle syncHandle, int domainId) { }
	@Override public void syncFailed(SyncHandle syncHandle) { }
	
	@Override
	public void syncFinished(SyncHandle syncHandle) 
	{
		for (int domainId: syncHandle.getDomainsFinished()) {
			SyncChanges syncChanges = syncHandle.getDownChanges();
			
			for (int resourceId: syncHandle.getDownChanges().getResourceIds(domainId)) {
				int count = syncChanges.getChangeCount(domainId, resourceId);
				// A resource listed without changes is skipped.
				if (count > 0) {
					ResourceModelListImpl<?> allModelList = _cache.getAllModels(resourceId);

					if (allModelList != null) {
						allModelList.setLoading();
						// A maxAge of -1 is passed as for a plain getAllModels request; the list
						// shows loading until resourceLoadedAll arrives.
						_rm.loadAllInstances(resourceId, null, -1, this, null);
					}
					else {
						Resource resource = _resources.get(resourceId);
						// deleted models are reloaded for update sync strategy id 4 unless the resource has large objects
						boolean clearAndReloadModels = resource.getUpdateSyncStrategy().getId() == 4 && !resource.hasLargeObjects();  
						
						ArrayList<Ident> instancesToLoad = new ArrayList<Ident>();
						boolean cleared = syncChanges.isCleared(domainId, resourceId);
						for (Ident identifier: _cache.getKeys(resourceId)) {
							// The update check comes first, so an updated instance is reloaded
							// even when the resource was cleared.
							if (syncChanges.isInstanceUpdated(identifier, domainId, resourceId)) {
								instancesToLoad.add(identifier);
							}
							else if (cleared || syncChanges.isInstanceDeleted(identifier, domainId, resourceId)) {
								ResourceModel<?> model = _cache.getModel(resourceId, identifier);
								if (model != null) {
									model.setDeleted();
									
									if (clearAndReloadModels) {
										instancesToLoad.add(identifier);
									}
								}
							}
						}

						if (!instancesToLoad.isEmpty()) {
							Ident[] identifiers = instancesToLoad.toArray(new Ident[instancesToLoad.size()]);
							// userData is null, so resourceLoadedBulk updates the cached models
							// but no load object.
							_rm.loadBulkInstances(resourceId, identifiers, null, -1, this, null);
						}
					}
				}
			}
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	
	ResourceModelCache getCache() 
	{
		return _cache;
	}

	HashMap<Integer, Resource> getResources()
	{
		return _resources;
	}

	/**
	 * Finds or creates the cached model and reports whether the caller must send a load. A new
	 * model that wins insertion is set loading and flagged true; losing the insertion gives false;
	 * a cached model is flagged only if setLoadingIfNeeded returns true.
	 */
	private ModelResult getModelInternal(int resourceId, Ident identifier)
	{
		ModelResult result = new ModelResult();

		ResourceModel<?> model = _cache.getModel(resourceId, identifier);
		if (model == null) {
			model = instantiateModel(resourceId, identifier, null);
			ResourceModel<?> ret = _cache.setModelIfAbsent(resourceId, identifier, model);
			if (ret == model) {
				result.loadRequired = true;
				model.setLoading();
			}
			else {
				result.loadRequired = false;
			}
		}
		else {
			result.loadRequired = model.setLoadingIfNeeded();
		}

		result.model = model;
		
		return result;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ResourceModel<?> updateResourceModel(int resourceId, Ident identifier, Object object, boolean hasFollowUp) 
	{
		if (object == null) 
			throw new IllegalArgumentException("object is null for resourceId=" + resourceId + ", id=" + identifier);
			
		ResourceModel<?> model = _cache.getModel(resourceId, identifier);
		if (model != null) {
			model = updateResourceModel(model, object, hasFollowUp, true);
		}
		else {
			Log.w("IFXCore", "Cannot update resource model " + resourceId + "|" + identifier + ": model not found in the cache");
		}

		return model;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ResourceModel<?> updateResourceModel(ResourceModel<?> model, Object object, boolean hasFollowUp, boolean replaceInCache)
	{
		ResourceModel<?> substitutedModel = null;
		
		int resourceId = model.getResourceId();
		Ident identifier = (Ident) model.getId();
		
		Resource resource = _resources.get(resourceId);
		Class<?> modelClass = resource.getModelClass(object);
		if (modelClass == null) 
			throw new RuntimeException("Model class not registered for " + object.getClass().getCanonicalName()); 

		if (!modelClass.equals(model.getClass())) {
			ResourceModel<?> newModel;
			try {
				newModel = (ResourceModel) modelClass.newInstance();
				newModel.setId(identifier);
				newModel.setResourceId(resourceId);
				newModel.setResourceModelManager(this);
				newModel.adoptObservers(model);
				
				if (replaceInCache) {
					_cache.setModel(resourceId, identifier, newModel);
				}
			}
			catch (Exception e) {
				throw new RuntimeException("Could not instantiate model for resource " + resource.getName() + ": " + e.getMessage(), e);
			}
			substitutedModel = model;
			model = newModel;
		}
		
		model.setResourceInstance(object, hasFollowUp);
		
		if (substitutedModel != null) {
			substitutedModel.substituteBy(model);
		}
		
		return model;
	}
	
	private void onResourceInstanceUpdated(int resourceId, Ident identifier) 
	{
		Resource resource = _resources.get(resourceId);
		if (resource.hasAlsoUpdateResource()) {
			int alsoUpdateResourceId = resource.getAlsoUpdateResourceId();
			Ident alsoUpdateIdentifier = resource.getAlsoUpdateKey(identifier);
			ResourceModel<?> alsoUpdateModel = _cache.getModel(alsoUpdateResourceId, alsoUpdateIdentifier);
			if (alsoUpdateModel != null) {
				_rm.loadInstance(alsoUpdateResourceId, alsoUpdateIdentifier, null, -1, this, this);
			}
		}		
	}
	
	private int getLoadError(int resourceId, CoreError error) 
	{
		String description = "models(resource=" + resourceId + ")"; 
		return getLoadError(resourceId, description, error);
	}
	
	private int getLoadError(int resourceId, Ident identifier, CoreError error) 
	{
		String description = "model " + resourceId + "|" + identifier;   
		return getLoadError(resourceId, description, error);
	}
	
	private int getLoadError(int resourceId, String description, CoreError error) 
	{
		int ret;
		
		if ("IFXStorageError".equals(error.getDomain())) {
			switch (error.getCode()) {
			case StorageError.NOT_FOUND:
				ret = ResourceModelLoadError.LOAD_ERROR_NOT_FOUND;
				break;
				
			case StorageError.REMOTE_TRANSPORT:
				ret = ResourceModelLoadError.LOAD_ERROR_NO_CONNECTION;
				break;
				
			case StorageError.REMOTE_TEMPORARY:
				ret = ResourceModelLoadError.LOAD_ERROR_SERVER_MAINTENANCE;
				break;
				
			case StorageError.REMOTE_PERMANENT:
			case StorageError.REMOTE_OTHER:
				ret = ResourceModelLoadError.LOAD_ERROR_SERVER_ERROR;
				break;
				
			case StorageError.REMOTE_BUSY:
				ret = ResourceModelLoadError.LOAD_ERROR_SERVER_BUSY;
				break;

			default:
				ret = ResourceModelLoadError.LOAD_ERROR_STORAGE;
				break;
			}
		}
		else {
			ret = ResourceModelLoadError.LOAD_ERROR_OTHER;
		}
		
		return ret;
	}
	
	// ---------------------------------------------------------------------------------------------

	void loadResourceModels(Resource resource, List<Ident> keys, Object reloadHandle, int maxAge)
	{
		int resourceId = resource.getResourceId();
		
		// With an all URL the given keys are ignored, and the cached list is shown as loading
		// before the request.
		if (resource.getAllUrl() != null) {
			ResourceModelListImpl<?> allModelList = _cache.getAllModels(resourceId);
			if (allModelList != null) {
				allModelList.setLoading();
			}
			_rm.loadAllInstances(resourceId, null, maxAge, this, reloadHandle);
		}
		else if (resource.getBulkUrl() != null) {
			for (Ident[] identifiers: slice(keys, 100)) {
				_rm.loadBulkInstances(resourceId, identifiers, null, maxAge, this, reloadHandle);
			}
		}
		else {
			for (Ident identifier: keys) {
				_rm.loadInstance(resourceId, identifier, null, maxAge, this, reloadHandle);
			}
		}
	}
	
	private List<Ident[]> slice(List<Ident> keys, int partitionSize) 
	{
		List<Ident[]> partitions = new ArrayList<Ident[]>();
		int left = keys.size();
		
		int pos = 0;
		while (left > 0) {
			int count = Math.min(partitionSize, left);
			List<Ident> subList = keys.subList(pos, pos + count);
			Ident[] subArray = subList.toArray(new Ident[subList.size()]);
			partitions.add(subArray);
			left -= count;
			pos += count;
		}
		
		return partitions;
	}
	
	private static class ModelResult
	{
		public boolean loadRequired;
		public ResourceModel<?> model;
	}
}
