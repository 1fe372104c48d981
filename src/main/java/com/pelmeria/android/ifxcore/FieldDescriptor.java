package com.pelmeria.android.ifxcore;

import java.lang.reflect.Field;

/*
 * The descriptor of an entity property field.
 *
 */
@SuppressWarnings("javadoc")
public class FieldDescriptor {
    /**
     * Package-level holder filled and read by the serialization code. type is a FieldType value
     * and lengthType is a LengthType value.
     */
    Field field;
    boolean hasNullEntries;
    short type;
    short lengthType;
    boolean optional;
    short position;
}
