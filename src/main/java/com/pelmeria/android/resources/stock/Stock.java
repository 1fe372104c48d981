/*
 * Holds per-warehouse stock quantities, received as a default quantity plus a list of entries
 * whose warehouse ids are stored as differences. getQuantity goes through getQuantityMap, which
 * decodes the entries into a map on its first call and reuses that map afterwards. Warehouse ids
 * with no entry fall back to the default, and the stored -1 is reported as UNLIMITED.
 */
package com.pelmeria.android.resources.stock;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

import org.apache.commons.lang.IntHashMap;

public class Stock {
    @SuppressWarnings("unused")
    @SerializableField(position=0, type=8)
    private long _defaultQuantity;

    @SuppressWarnings("unused")
    @SerializableField(position=1, type=23, lengthType=3)
    private StockEntry[] _entries;

    public final static int UNLIMITED = Integer.MAX_VALUE;
    // stored value that stands for UNLIMITED
    private final static int UNLIMITED_INTERNAL = -1;

    /**
     * Built by getQuantityMap and kept, so the entries are decoded only once per instance.
     */
    private IntHashMap<Integer> _quantityMap; // lazy initialized map of warehouse id -> quantity

    /**
     * Reserved for the deserializer.
     */
    public Stock() {
    }

    public int getQuantity(int warehouseId) {
        Integer quantity = getQuantityMap().get(warehouseId);
        if (quantity == null) {
            // The default is kept as a long and narrowed to int here.
            quantity = (int) _defaultQuantity;
        }
        // Checked after the default fallback, so a default of -1 also reads as UNLIMITED.
        if (quantity == UNLIMITED_INTERNAL) { // Special value
            quantity = UNLIMITED;
        }
        return quantity;
    }

    public IntHashMap<Integer> getQuantityMap() {
        if (_quantityMap == null) {
            _quantityMap = new IntHashMap<Integer>();
            int warehouseId = 0;

            // entries store the warehouse id as a difference to the previous entry
            for (StockEntry entry : _entries) {
                // Running sum of the differences, so diffs 3, 2, 5 give warehouse ids 3, 5 and 10;
                // a diff of 0 repeats the id and the later put replaces the earlier quantity.
                warehouseId += entry.getWarehouseIdDiff();
                _quantityMap.put(warehouseId, entry.getQuantity());
            }
        }
        return _quantityMap;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Stock: {");
        sb.append("defaultQuantity=").append(_defaultQuantity);
        sb.append(", entries=").append(Arrays.toString(_entries));
        sb.append("}");
        return sb.toString();
    }
}
