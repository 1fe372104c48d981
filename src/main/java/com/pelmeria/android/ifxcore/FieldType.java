/*
 * Numeric codes for the serialized type of an entity field, held as short constants.
 */
package com.pelmeria.android.ifxcore;

/**
 * This defines the field types.
 *
 */
@SuppressWarnings("javadoc")
public interface FieldType {
    short BOOL = 0;
    short BYTE = 1;
    short UNSIGNED_BYTE = 2;
    short SHORT = 3;
    short UNSIGNED_SHORT = 4;
    short UNSIGNED_INT24 = 5;
    short INT = 6;
    short UNSIGNED_INT = 7;
    short VAR_LONG = 8;
    short UNSIGNED_VAR_LONG = 9;
    short LONG = 10;
    short FLOAT = 11;
    short DOUBLE = 12;
    short STRING = 13;
    short DATE = 14;
    /**
     * Values run 0 to 14 and then 16 to 25; no constant uses 15.
     */
    short BOOL_ARRAY = 16;
    short BYTE_ARRAY = 17;
    short INT_ARRAY = 18;
    short SHORT_STRING_ARRAY = 19;
    short VAR_INT_ARRAY = 20;
    short UNSIGNED_VAR_INT_ARRAY = 21;
    short OBJECT = 22;
    short OBJECT_ARRAY = 23;
    short CONFIGURABLE_INT = 24;
    short BLOB = 25;
}
