/*
 * Holds metadata for an attribute whose values come from a fixed set of enum entries, read from
 * serialized fields in position order. On the first sorted lookup it builds a container over those
 * entries, and later lookups reuse that container.
 */
package com.pelmeria.android.ifxcore.search.attribute.meta;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;
import java.util.List;

public class EnumAttributeMeta extends AttributeMeta {

    @SerializableField(position = 0, type = 0)
    private boolean _enumsExclusive;
    
    @SerializableField(position = 1, type = 23, lengthType = 2)
    private AttributeEnumValue[] _attributeEnumValues;

    /**
     * Created once by getValuesContainer and never reset. The label it is given joins id and name,
     * so id 7 and name "color" give "7:color".
     */
    private AttributeEnumValuesContainer _valuesContainer;
    
    public boolean isEnumValuesExclusive() {
        return _enumsExclusive;
    }
    
    public List<AttributeEnumValue> getSortedEnumValues(int[] valueIds) {
        return getValuesContainer().getSortedEnumValues(valueIds);
    }

    public List<AttributeEnumValue> getEnumValues() {
        // Arrays.asList wraps the array without copying, so the list is fixed-size and writes go
        // through to the stored entries.
        return Arrays.asList(_attributeEnumValues);
    }

    @Override
    public int getType() {
        // Returns 1 for enum meta, where standard meta returns 0 and numeric meta returns 2.
        return 1;
    }

    @Override
    public String toString() {
        return "EnumAttributeMeta [attributeId=" + getAttributeId() + ", name=" + getName() + ", enumsExclusive="
                + _enumsExclusive + ", attributeEnumValues=" + Arrays.toString(_attributeEnumValues) + "]";
    }
    
    /**
     * Builds the container on the first call and returns that same instance on every later call.
     */
    private AttributeEnumValuesContainer getValuesContainer() {
        if (_valuesContainer == null) {
            _valuesContainer = new AttributeEnumValuesContainer(_attributeEnumValues, getAttributeId() + ":" + getName());
        }
        
        return _valuesContainer;
    }

}
