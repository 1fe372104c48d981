/*
 * Indexes resource models in two levels, by resource id and then by Ident. Each resource id gets
 * its own Cache of weakly referenced models, created on demand by getOrCreateCache. A separate
 * weak Cache keeps one ResourceModelListImpl per resource id as the list of all models. Because
 * both levels hold their entries weakly, an entry disappears once nothing else references it, and
 * getModel or getAllModels then return null.
 */
package com.pelmeria.android.ifxcore.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Caches resource models per resource id through weak references, together with the lists of all
 * models of a resource.
 */
@SuppressLint("UseSparseArrays")
public class ResourceModelCache {

    /**
     * The outer map is modified only under this object's monitor, but read without it in most
     * places.
     */
    private HashMap<Integer, Cache<Ident, ResourceModel<?>>> _caches =
            new HashMap<Integer, Cache<Ident, ResourceModel<?>>>();

    /**
     * Because lists are held weakly as well, areAllModelsCached turns false once the list stored
     * here is no longer referenced elsewhere.
     */
    private Cache<Integer, ResourceModelListImpl<?>> _allCaches =
            new Cache<Integer, ResourceModelListImpl<?>>();

    public ResourceModel<?> getModel(int resourceId, Ident id) {
        ResourceModel<?> model = null;

        Cache<Ident, ResourceModel<?>> cache;
        // Only the outer lookup holds this object's lock; the inner Cache synchronizes its own
        // calls.
        synchronized (this) {
            cache = _caches.get(resourceId);
        }
        if (cache != null) {
            model = cache.get(id);
        }
        return model;
    }

    public Set<ResourceModel<?>> getModels(int resourceId) {
        Set<ResourceModel<?>> models;
        Cache<Ident, ResourceModel<?>> cache = _caches.get(resourceId);
        if (cache != null) {
            models = cache.getValues();
        } else {
            models = new HashSet<ResourceModel<?>>();
        }
        return models;
    }



    public void setModel(int resourceId, Ident id, ResourceModel<?> model) {
        if (model == null)
            throw new IllegalArgumentException("model is null");

        Cache<Ident, ResourceModel<?>> cache = getOrCreateCache(resourceId);
        cache.put(id, model);
    }


    public ResourceModel<?> setModelIfAbsent(int resourceId, Ident id, ResourceModel<?> model) {
        if (model == null)
            throw new IllegalArgumentException("model is null");

        Cache<Ident, ResourceModel<?>> cache = getOrCreateCache(resourceId);
        // Locking the Cache itself makes the get and the put one step, because Cache's methods
        // synchronize on the same object. Two callers storing different models under the same id
        // both get back whichever was stored first.
        synchronized (cache) {
            ResourceModel<?> cachedModel = cache.get(id);
            if (cachedModel == null) {
                cache.put(id, model);
                cachedModel = model;
            }
            return cachedModel;
        }
    }

    public void removeModel(int resourceId, Ident id) {
        Cache<Ident, ResourceModel<?>> cache = _caches.get(resourceId);
        if (cache != null) {
            cache.remove(id);
        }
    }

    public void removeModels(int resourceId) {
        Cache<Ident, ResourceModel<?>> cache = _caches.get(resourceId);
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Inner caches are emptied before the outer map is cleared, so a caller still holding a Cache
     * from an earlier lookup sees it empty.
     */
    public void clear() {
        synchronized (this) {
            for (Cache<Ident, ResourceModel<?>> cache : _caches.values()) {
                cache.clear();
            }
            _caches.clear();
        }
        _allCaches.clear();
    }

    public Set<Ident> getKeys(int resourceId) {
        Set<Ident> set;
        Cache<Ident, ResourceModel<?>> cache = _caches.get(resourceId);
        if (cache != null) {
            set = cache.getKeys();
        } else {
            set = new HashSet<Ident>();
        }
        return set;
    }

    public void removeUnreferencedModels(int resourceId) {
        Cache<Ident, ResourceModel<?>> cache = _caches.get(resourceId);
        if (cache != null) {
            cache.removeUnreferencedModels();
        }
    }


    /**
     * Returns null when no list was set or the stored list has been collected.
     */
    public ResourceModelListImpl<?> getAllModels(int resourceId) {
        return _allCaches.get(resourceId);
    }

    public void setAllModels(ResourceModelListImpl<?> allModels) {
        int resourceId = allModels.getResourceId();
        _allCaches.put(resourceId, allModels);
    }

    public boolean areAllModelsCached(int resourceId) {
        return _allCaches.get(resourceId) != null;
    }


    public void dump() {
        Log.d("IFXCore", "ResourceModelCache:");
        for (Map.Entry<Integer, Cache<Ident, ResourceModel<?>>> entry : _caches.entrySet()) {
            Integer resourceId = entry.getKey();
            Cache<?, ?> cache = entry.getValue();

            Log.d("IFXCore", "Cache [" + resourceId + "]:");
            cache.dump();
        }
    }

    /**
     * Synchronized so that two threads asking for a new resource id get the same Cache rather than
     * one replacing the other.
     */
    private synchronized Cache<Ident, ResourceModel<?>> getOrCreateCache(int resourceId) {
        Cache<Ident, ResourceModel<?>> cache = _caches.get(resourceId);
        if (cache == null) {
            cache = new Cache<Ident, ResourceModel<?>>();
            _caches.put(resourceId, cache);
        }
        return cache;
    }
}
