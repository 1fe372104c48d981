// Stand-in for the shop's servers: the live instances of one domain.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import stubs.ifxcore.Wire;

/**
 * Part of the server stand-in: the instance bytes of one domain (the shared domain, a shop, a
 * user's data or analytics) by resource and key, each with the time of its last change; a deleted
 * instance stays as a mark, so that a sync can report it.
 */
public class Instances {

    private static class Item {
        final byte[] data;
        final long time;

        Item(byte[] data, long time) {
            this.data = data;
            this.time = time;
        }
    }

    private final Map<Integer, LinkedHashMap<String, Item>> _items = new TreeMap<Integer, LinkedHashMap<String, Item>>();

    /**
     * Stores (data) or deletes (null) an instance.
     */
    public synchronized void put(int resourceId, String key, byte[] data, long time) {
        LinkedHashMap<String, Item> items = _items.get(resourceId);
        if (items == null) {
            items = new LinkedHashMap<String, Item>();
            _items.put(resourceId, items);
        }
        items.remove(key);
        items.put(key, new Item(data, time));
    }

    /**
     * @return the instance bytes, null if there is no such instance
     */
    public synchronized byte[] get(int resourceId, String key) {
        LinkedHashMap<String, Item> items = _items.get(resourceId);
        Item item = items != null ? items.get(key) : null;
        return item != null ? item.data : null;
    }

    /**
     * @return all instances of a resource in the order of their last change
     */
    public synchronized Map<String, byte[]> all(int resourceId) {
        Map<String, byte[]> result = new LinkedHashMap<String, byte[]>();
        LinkedHashMap<String, Item> items = _items.get(resourceId);
        if (items != null) {
            for (Map.Entry<String, Item> item : items.entrySet()) {
                if (item.getValue().data != null) {
                    result.put(item.getKey(), item.getValue().data);
                }
            }
        }
        return result;
    }

    /**
     * @return the instances changed and deleted after a time
     */
    public synchronized Wire.ResourceChanges changesSince(int resourceId, long since) {
        Wire.ResourceChanges changes = new Wire.ResourceChanges(resourceId);
        LinkedHashMap<String, Item> items = _items.get(resourceId);
        if (items != null) {
            for (Map.Entry<String, Item> item : items.entrySet()) {
                if (item.getValue().time > since) {
                    if (item.getValue().data != null) {
                        changes.updated.put(item.getKey(), item.getValue().data);
                    } else {
                        changes.deleted.add(item.getKey());
                    }
                }
            }
        }
        return changes;
    }
}
