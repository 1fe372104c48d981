/*
 * Holds search hits as int arrays keyed by resource id, plus a separately set count of omitted
 * results, and reads missing keys as empty arrays.
 */
package com.pelmeria.android.component.search;

import java.util.Arrays;

import org.apache.commons.lang.IntHashMap;

public class CatalogSearchResult implements SearchResult {

    /** Arrays of ids, keyed by resource id */
    private IntHashMap<int[]> _ids = new IntHashMap<int[]>();

    /** Number of results that were omitted from this result. */
    private int _omittedResultCount;

    public void addIds(int resource, int ids[]) {
        _ids.put(resource, ids);
    }

    public int[] getIds(int resource) {
        int ids[] = (int[]) _ids.get(resource);
        // Callers get an empty array rather than null for an absent resource, and otherwise the
        // stored array itself.
        return (ids == null) ? new int[0] : ids;
    }

    public int[] getResourceIds() {
        return _ids.keySet();
    }

    public void clear() {
        _ids.clear();
    }

    @Override
    public int getTotalResultCount() {
        int count = 0;
        // Sums the array lengths and skips null arrays, so 3 article ids and 2 department ids give
        // 5; the omitted count is not included.
        for (int[] idArray : _ids.values()) {
            if (idArray != null) {
                count += idArray.length;
            }
        }
        return count;
    }

    @Override
    public int getOmittedResultCount() {
        return _omittedResultCount;
    }

    public void setOmittedResultCount(int omittedResultCount) {
        _omittedResultCount = omittedResultCount;
    }

    public IntHashMap<int[]> getResults() {
        return _ids;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("CatalogSearchResult: ");

        int i = 0;
        int[] keys = _ids.keySet();
        for (int key : keys) {
            int[] values = _ids.get(key);
            result.append(key).append(":").append(Arrays.toString(values));
            // Adds a separator after every entry but the last, so two entries read "a:[..],
            // b:[..]" with no trailing comma.
            if (i++ < keys.length - 1) {
                result.append(", ");
            }
        }
        return result.toString();
    }
}
