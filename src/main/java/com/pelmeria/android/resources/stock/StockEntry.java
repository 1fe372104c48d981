/*
 * One stock entry, holding a warehouse id offset from the previous entry and that warehouse's
 * quantity; both are stored as long and returned narrowed to int.
 */
package com.pelmeria.android.resources.stock;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class StockEntry {
    @SuppressWarnings("unused")
    @SerializableField(position=0, type=9)
    private long _warehouseIdDiff;

    @SuppressWarnings("unused")
    @SerializableField(position=1, type=8)
    private long _quantity;

    /**
     * Reserved for the deserializer.
     */
    public StockEntry() {
    }

    /**
     * Only an offset; Stock.getQuantityMap adds it to the earlier offsets to get the real
     * warehouse id.
     */
    public int getWarehouseIdDiff() {
        return (int) _warehouseIdDiff;
    }

    public int getQuantity() {
        return (int) _quantity;
    }

    @Override
    public String toString() {
        return "{whId=" + _warehouseIdDiff + ", q=" + _quantity + "}";
    }
}
