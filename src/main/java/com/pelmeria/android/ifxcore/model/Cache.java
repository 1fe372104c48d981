package com.pelmeria.android.ifxcore.model;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A simple all-in-one implementation of a cache that stores {@link java.lang.ref.WeakReference
 * WeakReferences} to resource model instances. The cache is thread-safe and can therefore safely be
 * accessed by several threads at the same time.
 */
public class Cache<K, V> {
    /**
     * Values are held weakly, so an entry can stay in the map after its value has been collected;
     * such keys remain until removeUnreferencedModels(), remove() or clear().
     */
    private HashMap<K, WeakReference<V>> _map = new HashMap<K, WeakReference<V>>();

    /**
     * Returns a copy so callers can iterate without holding the lock; it may include keys whose
     * values are already gone.
     */
    public synchronized Set<K> getKeys() {
        Set<K> set = new HashSet<K>();
        set.addAll(_map.keySet());
        return set;
    }

    /**
     * Places the specified object into the cache.
     *
     * @param key    the key of the object to store in the cache
     * @param object the object to store in the cache
     */
    public synchronized void put(K key, V object) {
        _map.put(key, new WeakReference<V>(object));
    }

    /**
     * Returns the object with the specified key from the cache.
     *
     * @param key the key of the object to return from the cache
     * @return the object with the key <em>key</em>, or <code>null</code> if an object for the
     * 'key' was not found in the cache or has already been evicted
     */
    public synchronized V get(K key) {
        V ret = null;
        // A null reference means the key was never stored or was removed; a non-null reference can
        // still yield null once collected.
        WeakReference<V> ref = _map.get(key);
        if (ref != null) {
            ret = ref.get();
        }
        return ret;
    }


    /**
     * Collected values are skipped, so the result can be smaller than getKeys(); being a set,
     * equal values from different keys appear once.
     */
    public synchronized Set<V> getValues() {
        HashSet<V> values = new HashSet<V>();
        for (WeakReference<V> ref : _map.values()) {
            V value = ref.get();
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Remove the object with the specified key from the cache.
     *
     * @param key the key of the object to remove from the cache
     */
    public synchronized void remove(K key) {
        _map.remove(key);
    }

    public synchronized void removeUnreferencedModels() {
        ArrayList<K> idsToRemove = new ArrayList<K>();

        // Keys are collected first and removed afterwards, because removing while iterating the
        // entry set would throw ConcurrentModificationException.
        for (Map.Entry<K, WeakReference<V>> entry : _map.entrySet()) {
            if (entry.getValue().get() == null) {
                idsToRemove.add(entry.getKey());
            }
        }

        for (K modelIdent : idsToRemove) {
            _map.remove(modelIdent);
        }
    }


    /**
     * Removes all objects from the cache.
     */
    public synchronized void clear() {
        _map.clear();
    }

    /**
     * Not synchronized, so a concurrent put or remove can make this iteration fail.
     */
    public void dump() {
        for (Map.Entry<K, WeakReference<V>> entry : _map.entrySet()) {
            K key = entry.getKey();
            WeakReference<V> value = entry.getValue();
            Log.d(
                    "IFXCore",
                    "key="
                            + key
                            + ", value="
                            + (value.get() == null ? "null (empty WeakReference)" : value.get().getClass().getName())
            );
        }
    }
}
