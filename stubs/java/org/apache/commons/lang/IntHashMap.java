// Stand-in for org.apache.commons.lang.IntHashMap: commons-lang's own class is package-private
// and not generic, so it cannot serve the app's imports. This one is public and generic, on a
// java.util.HashMap, with the members that the app calls.
package org.apache.commons.lang;

import java.util.Collection;
import java.util.HashMap;

/**
 * A map from int keys to values.
 */
public class IntHashMap<V> {
  private HashMap<Integer, V> _map = new HashMap<Integer, V>();

  /**
   * The value for the key, or null if there is none.
   */
  public V get(int key) {
    return _map.get(key);
  }

  public boolean containsKey(int key) {
    return _map.containsKey(key);
  }

  /**
   * Returns the value that the key had before, or null.
   */
  public V put(int key, V value) {
    return _map.put(key, value);
  }

  /**
   * Returns the value that the key had, or null.
   */
  public V remove(int key) {
    return _map.remove(key);
  }

  public void clear() {
    _map.clear();
  }

  /**
   * The keys, in no particular order.
   */
  public int[] keySet() {
    int[] keys = new int[_map.size()];
    int i = 0;

    for (Integer key : _map.keySet()) {
      keys[i++] = key;
    }

    return keys;
  }

  /**
   * A view of the values, in the order of keySet.
   */
  public Collection<V> values() {
    return _map.values();
  }
}
