package com.pelmeria.android.ifxcore;

/**
 * Special configuration that modifies the serialization of an entity.
 */
public interface FieldConfiguration {
    /**
     * Checks whether a field is removed from serialization.
     * @param index the field index
     * @return Returns whether the field is removed from serialization.
     */
    boolean isFieldRemoved(int index);

    /**
     * If the field is a configuration int element, its field type can be different server side. This method serves this
     * special case by returning the overridden field type server side. In all other cases it returns the regular field
     * type.
     * @param index the field index
     * @return Returns the field type.
     */
    short getFieldType(int index);
}
