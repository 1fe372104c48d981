/*
 * Holds metadata for a numeric attribute, read from serialized fields by position: a zero offset,
 * a number-type flag, unit scale entries and an optional unit name. The scale entries are handed
 * out through a list view that is built once and cached.
 */
package com.pelmeria.android.ifxcore.search.attribute.meta;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;
import java.util.List;

public class NumericAttributeMeta extends AttributeMeta {

    public static final int NUMBER_TYPE_DEFAULT = 0;
    public static final int NUMBER_TYPE_FLOATING_INT = 1;

    @SerializableField(position = 0, type = 6)
    private int _zeroOffset;

    @SerializableField(position = 1, type = 1)
    private byte _numberType;
    
    @SerializableField(position = 2, type = 23, lengthType = 2)
    private AttributeScaleEntry[] _unitScaleEntries;
    
    /**
     * Marked optional, so this field may stay null when the serialized data has no unit name.
     */
    @SerializableField(position = 3, type = 13, optional = true)
    private String _unitName;

    /**
     * Cached view over _unitScaleEntries, filled on the first getUnitScaleEntries call.
     */
    private List<AttributeScaleEntry> _entryList;

    /**
     * 0 - default<br/>
     * 1 - floating int<br/>
     */
    public byte getNumberType() {
        return _numberType;
    }

    public String getUnitName() {
        return _unitName;
    }

    public int getZeroOffset() {
        return _zeroOffset;
    }

    public List<AttributeScaleEntry> getUnitScaleEntries() {
        if (_entryList == null) {
            // Arrays.asList wraps the array without copying, and every later call returns this
            // same fixed-size view.
            _entryList = Arrays.asList(_unitScaleEntries);
        }
        return _entryList;
    }

    @Override
    public int getType() {
        // Returns 2 for numeric meta, where standard meta returns 0 and enum meta returns 1.
        return 2;
    }

    @Override
    public String toString() {
        return "NumericAttributeMeta [attributeId=" + getAttributeId() + ", name=" + getName() + ", unitName=" + _unitName
                + ", zeroOffset=" + _zeroOffset + ", numberType=" + _numberType + ", unitScaleEntries="
                + Arrays.toString(_unitScaleEntries) + "]";
    }

}
