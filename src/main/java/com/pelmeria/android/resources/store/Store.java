/*
 * Store record with an active flag, name, optional image id, cell groups, postal address, optional
 * warehouse id and a fields object. The annotation positions 0 to 6 fix the order in which these
 * are read. Getters return the fields as they are. StoreNameComparator orders stores by name.
 */
package com.pelmeria.android.resources.store;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.page.CellGroup;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class Store implements Serializable {
    private static final long serialVersionUID = 20120117;

    @SerializableField(position=0, type=0)
    private boolean _active;

    @SerializableField(position=1, type=13)
    private String _name;

    @SerializableField(position=2, type=6, optional=true)
    private Integer _imageId;

    @SerializableField(position=3, type=23, lengthType=0, optional=true)
    private CellGroup[] _cellGroups;

    @SerializableField(position=4, type=22)
    private PostalAddress _address;

    /**
     * Boxed, so getWarehouseId can return null, for example when the constructor is passed null.
     */
    @SerializableField(position=5, type=6, optional=true)
    private Integer _warehouseId;

    @SerializableField(position=6, type=22)
    private StoreFields _fields;

    /**
     * Reserved for the deserializer.
     */
    public Store() {
    }

    /**
     * Sets every field except _imageId and _fields, which stay null for stores built this way.
     */
    public Store(PostalAddress address, String name, CellGroup[] cellGroups, Integer warehouseId, boolean active){
        _address = address;
        _name = name;
        _cellGroups = cellGroups;
        _warehouseId = warehouseId;
        _active = active;
    }

    public Integer getWarehouseId() {
        return _warehouseId;
    }

    public boolean isActive() {
        return _active;
    }

    public PostalAddress getAddress() {
        return _address;
    }

    public Integer getImageId() {
        return _imageId;
    }

    public String getName() {
        return _name;
    }

    public CellGroup[] getCellGroups() {
        return _cellGroups;
    }

    public StoreFields getFields() {
        return _fields;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Store: ");
        sb.append(" name=").append(_name);
        sb.append(", warehouseId=").append(_warehouseId);
        sb.append(", active=").append(_active);
        sb.append(", cellGroups=").append(Arrays.toString(_cellGroups));
        sb.append(", address=").append(_address);
        sb.append(", imageId=").append(_imageId);
        // A StoreFields prints as "[]".
        sb.append(", fields=").append(_fields);
        return sb.toString();
    }

    public static class StoreNameComparator implements Comparator<Store> {

        @Override
        public int compare(Store store1, Store store2) {
            // Stays 0 when either name is null, so such a store compares equal to every other
            // store.
            int result = 0;
            String name1 = store1.getName();
            String name2 = store2.getName();
            if (name1 != null && name2 != null) {
                // Case-sensitive, so "Zoo" sorts before "bar" because 'Z' has a lower char value
                // than 'b'.
                result = name1.compareTo(name2);
            }
            return result;
        }
    }

}
