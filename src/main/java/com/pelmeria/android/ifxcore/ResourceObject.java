/*
 * Maps the instances of one class to and from a reader or writer through reflection. The
 * constructor resolves the class's annotated fields into cached, ordered descriptors and, for a
 * polymorphic class, takes its list of concrete classes, which setSubClass may later change or
 * extend. createInstance and deserializeInstance read an optional type byte and then the fields,
 * serializeInstance writes the same layout, and nested objects go through readObject and
 * writeObject without a field configuration. The descriptor cache and the override registry are
 * static and shared by all instances.
 */
package com.pelmeria.android.ifxcore;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.ifxcore.annotations.SerializableFieldProxy;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes the instances of one resource class from the fields marked with
 * {@link SerializableField}.
 * <p/>
 * The fields of a class follow each other in the order of their declaring classes, the top super
 * class first; within one class they are sorted by position, as positions start at 0 in every
 * class. A class annotated with {@link PolymorphicObject} is preceded by one unsigned byte, the
 * index of the concrete class in the annotation's class list. Optional values are preceded by a
 * boolean that tells whether the value is present; an object array is followed by its length in
 * the field's length type and then by its elements. Every class that is instantiated is looked up
 * in the override class registry first, so a flavor can replace a class by a subclass with more
 * fields. A class implementing {@link SerializableResource} reads and writes itself.
 */
public class ResourceObject {
    /**
     * The override registry is shared by every resource, so an override applies wherever the
     * overridden class is read.
     */
    private static final OverrideClassRegistry _overrideClassRegistry = new OverrideClassRegistry();

    /**
     * Field descriptors of each class, its super classes' fields first.
     */
    private static final Map<Class<?>, FieldDescriptor[]> _fieldDescriptors = new ConcurrentHashMap<Class<?>, FieldDescriptor[]>();

    /**
     * The declared class; for a polymorphic resource, type indexes are resolved against its own
     * list of classes.
     */
    private Class<?> _clazz;
    /**
     * Applies to every instance read or written unless the type index has its own configuration;
     * it can remove fields by position and give configurable ints their type.
     */
    private FieldConfiguration _fieldConfig;

    /**
     * The classes a type index stands for, null if the class is not polymorphic.
     */
    private Class<?>[] _subClasses;
    /**
     * Parallel to _subClasses and grown with it; a null entry falls back to _fieldConfig.
     */
    private FieldConfiguration[] _subFieldConfigs;

    public ResourceObject(Class<?> clazz, FieldConfiguration fieldConfig) throws ConfigurationException {
        _clazz = clazz;
        _fieldConfig = fieldConfig;

        PolymorphicObject polymorphicObject = clazz.getAnnotation(PolymorphicObject.class);
        if (polymorphicObject != null) {
            // Works on its own array so that setSubClass can change entries. The descriptors of
            // every listed class are built now, so a badly annotated class fails here rather than
            // on the first read.
            _subClasses = polymorphicObject.classes().clone();
            _subFieldConfigs = new FieldConfiguration[_subClasses.length];
            for (Class<?> subClass : _subClasses) {
                // Reading goes by the concrete class, so only the listed classes are prepared.
                getFieldDescriptors(subClass);
            }
        } else {
            getFieldDescriptors(clazz);
        }
    }

    public static OverrideClassRegistry getOverrideClassRegistry() {
        return _overrideClassRegistry;
    }

    public Class<?> getClazz() {
        return _clazz;
    }

    public boolean isPolymorphic() {
        return _subClasses != null;
    }

    /**
     * @return Returns the class that the type index stands for, or null if there is none.
     */
    public Class<?> getSubClass(int typeId) {
        // Also null for the gaps that setSubClass left when it grew the list.
        if (_subClasses == null || typeId < 0 || typeId >= _subClasses.length) {
            return null;
        }
        return _subClasses[typeId];
    }

    /**
     * Lets the type index stand for another class. The field configuration, if not null, applies
     * to instances of that class instead of the resource's one.
     */
    public void setSubClass(int typeId, Class<?> subClass, FieldConfiguration fieldConfig) throws ConfigurationException {
        if (_subClasses == null) {
            // Only a class annotated as polymorphic has type indexes to rebind.
            throw new ConfigurationException("class " + _clazz.getName() + " is not polymorphic");
        }
        // Checked before any array changes, so a badly annotated class leaves the mapping as it
        // was.
        getFieldDescriptors(subClass);
        if (typeId >= _subClasses.length) {
            // Both arrays grow together to typeId + 1, e.g. three classes and typeId 5 give length
            // 6 with indexes 3 and 4 left null; reading a null index throws and writing skips it.
            _subClasses = Arrays.copyOf(_subClasses, typeId + 1);
            _subFieldConfigs = Arrays.copyOf(_subFieldConfigs, typeId + 1);
        }
        _subClasses[typeId] = subClass;
        _subFieldConfigs[typeId] = fieldConfig;
    }

    public Object createInstance(ResourceReader reader) throws Exception {
        FieldConfiguration fieldConfig = _fieldConfig;
        Class<?> clazz = _clazz;
        if (_subClasses != null) {
            // The type byte is unsigned, 0 to 255. getPolymorphicSubClass throws for an index past
            // the list or at a gap, which also keeps the _subFieldConfigs lookup in range, since
            // both arrays have the same length.
            int typeId = reader.readUnsignedByte();
            clazz = getPolymorphicSubClass(_clazz, typeId);
            if (_subFieldConfigs[typeId] != null) {
                fieldConfig = _subFieldConfigs[typeId];
            }
        }
        // The override applies after the type index is resolved, so it replaces the concrete class
        // while the field configuration still follows the index.
        clazz = _overrideClassRegistry.getOverrideClass(clazz);
        // The instance is made with its no-argument constructor and then filled field by field.
        Object object = newInstance(clazz);
        readFields(object, reader, fieldConfig);
        return object;
    }

    /**
     * Reads the fields into an existing instance, whose class stands for the type index read.
     */
    public void deserializeInstance(Object object, ResourceReader reader) throws IOException {
        FieldConfiguration fieldConfig = _fieldConfig;
        if (_subClasses != null) {
            // The type byte must still be consumed to keep the stream aligned. The given
            // instance's class is not checked against it, and an index past the list uses
            // _fieldConfig.
            int typeId = reader.readUnsignedByte();
            if (typeId < _subFieldConfigs.length && _subFieldConfigs[typeId] != null) {
                fieldConfig = _subFieldConfigs[typeId];
            }
        }
        readFields(object, reader, fieldConfig);
    }

    public void serializeInstance(Object object, ResourceWriter writer) throws IOException {
        FieldConfiguration fieldConfig = _fieldConfig;
        if (_subClasses != null) {
            // Uses the resource's own, possibly rebound, list, so the written index matches what
            // createInstance will read.
            int typeId = getTypeId(_clazz, object);
            writer.writeUnsignedByte(typeId);
            if (_subFieldConfigs[typeId] != null) {
                fieldConfig = _subFieldConfigs[typeId];
            }
        }
        writeFields(object, writer, fieldConfig);
    }

    // *************************************************************************
    // reading
    // *************************************************************************

    private Object readObject(Class<?> declaredClass, ResourceReader reader) throws IOException {
        Class<?> clazz = declaredClass;
        // Nested objects use the annotation's list unless their declared class is this resource's
        // own class.
        if (clazz.isAnnotationPresent(PolymorphicObject.class)) {
            clazz = getPolymorphicSubClass(declaredClass, reader.readUnsignedByte());
        }
        Object object = newInstance(_overrideClassRegistry.getOverrideClass(clazz));
        // Nested objects get no field configuration: every field is read and configurable ints are
        // read as INT.
        readFields(object, reader, null);
        return object;
    }

    private void readFields(Object object, ResourceReader reader, FieldConfiguration fieldConfig) throws IOException {
        // A self-reading object skips the descriptors entirely, but onPostDeserialize below still
        // runs after it.
        if (object instanceof SerializableResource) {
            ((SerializableResource) object).deserialize(reader);
        } else {
            // Descriptors follow the runtime class, so an override subclass reads its own fields
            // after those of the class it replaces.
            for (FieldDescriptor descriptor : getDescriptors(object.getClass())) {
                // A removed position leaves the field at its constructor value. As positions
                // restart in each class, it matches the field with that position in every class of
                // the hierarchy.
                if (fieldConfig != null && fieldConfig.isFieldRemoved(descriptor.position)) {
                    continue;
                }
                Object value = readValue(descriptor, getType(descriptor, fieldConfig), reader);
                setField(object, descriptor.field, value);
            }
        }
        if (object instanceof SerializationListener) {
            ((SerializationListener) object).onPostDeserialize();
        }
    }

    /**
     * Each case maps one wire type to a reader call. The optional flag and length type come from
     * the annotation, while the type itself may come from the configuration.
     */
    private Object readValue(FieldDescriptor descriptor, short type, ResourceReader reader) throws IOException {
        boolean optional = descriptor.optional;
        short lengthType = descriptor.lengthType;
        switch (type) {
        case FieldType.BOOL:
            return reader.readBoolean(optional);
        case FieldType.BYTE:
            return reader.readByte(optional);
        case FieldType.UNSIGNED_BYTE:
            return reader.readUnsignedByte(optional);
        case FieldType.SHORT:
            return reader.readShort(optional);
        case FieldType.UNSIGNED_SHORT:
            return reader.readUnsignedShort(optional);
        case FieldType.UNSIGNED_INT24:
            return reader.readInt24(optional);
        case FieldType.INT:
            return reader.readInt(optional);
        case FieldType.UNSIGNED_INT:
            return reader.readUnsignedInt(optional);
        case FieldType.VAR_LONG:
            return reader.readVarLong(optional);
        case FieldType.UNSIGNED_VAR_LONG:
            return reader.readUnsignedVarLong(optional);
        case FieldType.LONG:
            return reader.readLong(optional);
        case FieldType.FLOAT:
            return reader.readFloat(optional);
        case FieldType.DOUBLE:
            return reader.readDouble(optional);
        case FieldType.STRING:
            return reader.readString(lengthType, optional);
        case FieldType.DATE:
            return reader.readDate(optional);
        case FieldType.BOOL_ARRAY:
            return reader.readBooleanArray(lengthType, optional);
        case FieldType.BYTE_ARRAY:
            return reader.readByteArray(lengthType, optional);
        case FieldType.INT_ARRAY:
            return reader.readIntArray(lengthType, optional);
        case FieldType.SHORT_STRING_ARRAY:
            // The array's length uses the field's length type, while each string's length is one
            // byte.
            return reader.readStringArray(lengthType, LengthType.ONE_BYTE, optional);
        case FieldType.VAR_INT_ARRAY:
            // The last argument tells signed (true) from unsigned (false) variable-length ints.
            return reader.readVarIntArray(lengthType, optional, true);
        case FieldType.UNSIGNED_VAR_INT_ARRAY:
            return reader.readVarIntArray(lengthType, optional, false);
        case FieldType.BLOB:
            return reader.readAllBytes(optional);
        case FieldType.OBJECT:
            // Objects carry their presence flag here, since readObject reads none itself.
            if (optional && !reader.readBoolean()) {
                return null;
            }
            // The field's declared type decides the type byte lookup; an override class is applied
            // in readObject.
            return readObject(descriptor.field.getType(), reader);
        case FieldType.OBJECT_ARRAY:
            if (optional && !reader.readBoolean()) {
                return null;
            }
            Class<?> componentType = descriptor.field.getType().getComponentType();
            // The length comes first, then each element. With null entries allowed, each element
            // is preceded by a flag, and a false flag leaves that slot null.
            int length = LengthType.readArrayLength(reader, lengthType);
            Object array = Array.newInstance(componentType, length);
            for (int i = 0; i < length; i++) {
                if (!descriptor.hasNullEntries || reader.readBoolean()) {
                    Array.set(array, i, readObject(componentType, reader));
                }
            }
            return array;
        default:
            throw new IOException("invalid field type " + type + " of " + descriptor.field);
        }
    }

    /**
     * Sets a value read, converting a number to the declared type of the field, which may differ
     * from the type on the wire (for example an unsigned byte kept in a short).
     */
    private static void setField(Object object, Field field, Object value) throws IOException {
        Class<?> type = field.getType();
        // An absent optional value leaves a primitive field unchanged, e.g. an int field keeps 0
        // or its constructor value.
        if (value == null && type.isPrimitive()) {
            return;
        }
        // For example an unsigned byte 200 becomes 200 in a short field but -56 in a byte field;
        // values for other field types are set as read.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == long.class || type == Long.class) {
                value = number.longValue();
            } else if (type == short.class || type == Short.class) {
                value = number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                value = number.byteValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            } else if (type == double.class || type == Double.class) {
                value = number.doubleValue();
            }
        }
        try {
            // A value that the field can't hold makes set fail, which is reported as an
            // IOException.
            field.set(object, value);
        } catch (Exception e) {
            throw new IOException("could not set field " + field + ": " + e.getMessage(), e);
        }
    }

    // *************************************************************************
    // writing
    // *************************************************************************

    private void writeObject(Class<?> declaredClass, Object object, ResourceWriter writer) throws IOException {
        // Mirrors readObject: a type byte for a polymorphic declared class, then the fields with
        // no configuration.
        if (declaredClass.isAnnotationPresent(PolymorphicObject.class)) {
            writer.writeUnsignedByte(getTypeId(declaredClass, object));
        }
        writeFields(object, writer, null);
    }

    private void writeFields(Object object, ResourceWriter writer, FieldConfiguration fieldConfig) throws IOException {
        // onPreSerialize runs before any output, also for objects that write themselves.
        if (object instanceof SerializationListener) {
            ((SerializationListener) object).onPreSerialize();
        }
        if (object instanceof SerializableResource) {
            ((SerializableResource) object).serialize(writer);
            return;
        }
        for (FieldDescriptor descriptor : getDescriptors(object.getClass())) {
            if (fieldConfig != null && fieldConfig.isFieldRemoved(descriptor.position)) {
                continue;
            }
            Object value;
            try {
                // Fields are taken in descriptor order, the same order readFields uses, so the
                // layout matches.
                value = descriptor.field.get(object);
            } catch (IllegalAccessException e) {
                throw new IOException("could not get field " + descriptor.field + ": " + e.getMessage(), e);
            }
            writeValue(descriptor, getType(descriptor, fieldConfig), value, writer);
        }
    }

    private void writeValue(FieldDescriptor descriptor, short type, Object value, ResourceWriter writer) throws IOException {
        boolean optional = descriptor.optional;
        short lengthType = descriptor.lengthType;
        // Numbers are narrowed to the wire type here; a null value passes on as null, together
        // with the optional flag.
        Number number = (value instanceof Number) ? (Number) value : null;
        switch (type) {
        case FieldType.BOOL:
            // BOOL casts directly, so a field value that is not a Boolean throws
            // ClassCastException.
            writer.writeBoolean((Boolean) value, optional);
            break;
        case FieldType.BYTE:
            writer.writeByte(number == null ? null : number.byteValue(), optional);
            break;
        case FieldType.UNSIGNED_BYTE:
            writer.writeUnsignedByte(number == null ? null : number.intValue(), optional);
            break;
        case FieldType.SHORT:
            writer.writeShort(number == null ? null : number.shortValue(), optional);
            break;
        case FieldType.UNSIGNED_SHORT:
            writer.writeUnsignedShort(number == null ? null : number.intValue(), optional);
            break;
        case FieldType.UNSIGNED_INT24:
            writer.writeInt24(number == null ? null : number.intValue(), optional);
            break;
        case FieldType.INT:
            writer.writeInt(number == null ? null : number.intValue(), optional);
            break;
        case FieldType.UNSIGNED_INT:
            writer.writeUnsignedInt(number == null ? null : number.longValue(), optional);
            break;
        case FieldType.VAR_LONG:
            writer.writeVarLong(number == null ? null : number.longValue(), optional);
            break;
        case FieldType.UNSIGNED_VAR_LONG:
            writer.writeUnsignedVarLong(number == null ? null : number.longValue(), optional);
            break;
        case FieldType.LONG:
            writer.writeLong(number == null ? null : number.longValue(), optional);
            break;
        case FieldType.FLOAT:
            writer.writeFloat(number == null ? null : number.floatValue(), optional);
            break;
        case FieldType.DOUBLE:
            writer.writeDouble(number == null ? null : number.doubleValue(), optional);
            break;
        case FieldType.STRING:
            writer.writeString((String) value, lengthType, optional);
            break;
        case FieldType.DATE:
            writer.writeDate((Date) value, optional);
            break;
        case FieldType.BOOL_ARRAY:
            writer.writeBooleanArray((boolean[]) value, lengthType, optional);
            break;
        case FieldType.BYTE_ARRAY:
            writer.writeByteArray((byte[]) value, lengthType, optional);
            break;
        case FieldType.INT_ARRAY:
            writer.writeIntArray((int[]) value, lengthType, optional);
            break;
        case FieldType.SHORT_STRING_ARRAY:
            writer.writeStringArray((String[]) value, lengthType, LengthType.ONE_BYTE, optional);
            break;
        case FieldType.VAR_INT_ARRAY:
            writer.writeVarIntArray((int[]) value, lengthType, optional, true);
            break;
        case FieldType.UNSIGNED_VAR_INT_ARRAY:
            writer.writeVarIntArray((int[]) value, lengthType, optional, false);
            break;
        case FieldType.BLOB:
            // These three write their presence flag through writePresence, matching the optional
            // handling on the read side.
            if (writePresence(descriptor, value, writer)) {
                writer.write((byte[]) value);
            }
            break;
        case FieldType.OBJECT:
            if (writePresence(descriptor, value, writer)) {
                writeObject(descriptor.field.getType(), value, writer);
            }
            break;
        case FieldType.OBJECT_ARRAY:
            if (writePresence(descriptor, value, writer)) {
                Class<?> componentType = descriptor.field.getType().getComponentType();
                int length = Array.getLength(value);
                LengthType.writeArrayLength(writer, lengthType, length);
                for (int i = 0; i < length; i++) {
                    Object element = Array.get(value, i);
                    if (descriptor.hasNullEntries) {
                        // Each element gets a presence flag; a null element writes only false.
                        writer.writeBoolean(element != null);
                        if (element == null) {
                            continue;
                        }
                    } else if (element == null) {
                        // Without null entries allowed, a null element aborts with
                        // IllegalArgumentException, not IOException.
                        throw new IllegalArgumentException("The entry " + i + " is null: " + descriptor.field);
                    }
                    writeObject(componentType, element, writer);
                }
            }
            break;
        default:
            throw new IOException("invalid field type " + type + " of " + descriptor.field);
        }
    }

    /**
     * Writes the presence flag of an optional value, the same way the writers do for their types.
     *
     * @return Returns whether the value is there to be written.
     */
    private static boolean writePresence(FieldDescriptor descriptor, Object value, ResourceWriter writer) throws IOException {
        // An optional value always gets a flag; a required null throws instead of writing
        // anything.
        if (descriptor.optional) {
            writer.writeBoolean(value != null);
        } else if (value == null) {
            throw new IllegalArgumentException("The value is null and not optional: " + descriptor.field);
        }
        // A required value reaching this line is never null, so the result is true.
        return value != null;
    }

    // *************************************************************************
    // classes and descriptors
    // *************************************************************************

    /**
     * @return Returns the class that the type index of a polymorphic class stands for.
     */
    private Class<?> getPolymorphicSubClass(Class<?> polymorphicClass, int typeId) throws IOException {
        Class<?>[] subClasses = getSubClasses(polymorphicClass);
        // For example, with classes [A, B], index 2 throws an IOException, as does an index whose
        // entry setSubClass left null.
        if (typeId >= subClasses.length || subClasses[typeId] == null) {
            throw new IOException("invalid type index " + typeId + " of " + polymorphicClass.getName());
        }
        return subClasses[typeId];
    }

    /**
     * @return Returns the type index of the most specific listed class that the object is an
     *         instance of.
     */
    private int getTypeId(Class<?> polymorphicClass, Object object) {
        Class<?>[] subClasses = getSubClasses(polymorphicClass);
        int typeId = -1;
        // For classes [A, B] with B extending A, a B instance matches index 0 and then 1, and 1
        // wins since A is assignable from B; an A instance gets 0. Of two unrelated matches the
        // earlier one stays.
        for (int i = 0; i < subClasses.length; i++) {
            if (subClasses[i] != null && subClasses[i].isInstance(object)
                    && (typeId < 0 || subClasses[typeId].isAssignableFrom(subClasses[i]))) {
                typeId = i;
            }
        }
        // An object of a class not on the list, e.g. an instance of the polymorphic class itself
        // when it isn't listed, cannot be written.
        if (typeId < 0) {
            throw new IllegalArgumentException(object.getClass().getName() + " is not a sub class listed by " + polymorphicClass.getName());
        }
        return typeId;
    }

    private Class<?>[] getSubClasses(Class<?> polymorphicClass) {
        // Only the resource's own class uses the rebound list; any other class uses its annotation
        // as declared.
        if (polymorphicClass == _clazz && _subClasses != null) {
            return _subClasses;
        }
        return polymorphicClass.getAnnotation(PolymorphicObject.class).classes();
    }

    /**
     * A configurable int takes the type that the field configuration gives, an int if it gives
     * none.
     */
    private static short getType(FieldDescriptor descriptor, FieldConfiguration fieldConfig) {
        if (descriptor.type != FieldType.CONFIGURABLE_INT) {
            return descriptor.type;
        }
        // A negative type from the configuration, or no configuration at all, means INT.
        short type = (fieldConfig != null) ? fieldConfig.getFieldType(descriptor.position) : -1;
        return (type >= 0) ? type : FieldType.INT;
    }

    private static Object newInstance(Class<?> clazz) throws IOException {
        try {
            // The class needs a no-argument constructor of any visibility; a missing or throwing
            // one becomes an IOException.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IOException("could not instantiate " + clazz.getName() + ": " + e, e);
        }
    }

    /**
     * Turns a configuration error found during reading or writing into an IOException, e.g. for an
     * override or nested class seen for the first time.
     */
    private static FieldDescriptor[] getDescriptors(Class<?> clazz) throws IOException {
        try {
            return getFieldDescriptors(clazz);
        } catch (ConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * @return Returns the descriptors of the annotated fields of the class, the fields of its top
     *         super class first and each class's fields in the order of their positions.
     */
    private static FieldDescriptor[] getFieldDescriptors(Class<?> clazz) throws ConfigurationException {
        // Descriptors are built once per class; two threads may build the same class at once, and
        // both get equal arrays.
        FieldDescriptor[] descriptors = _fieldDescriptors.get(clazz);
        if (descriptors != null) {
            return descriptors;
        }
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        // Each super class is inserted at the front, so C extends B extends A gives [A, B, C];
        // Object is left out.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<FieldDescriptor> result = new ArrayList<FieldDescriptor>();
        for (Class<?> c : hierarchy) {
            List<FieldDescriptor> classDescriptors = new ArrayList<FieldDescriptor>();
            // Only the fields declared by c itself, so an inherited field appears once, under its
            // declaring class.
            for (Field field : c.getDeclaredFields()) {
                SerializableField annotation = field.getAnnotation(SerializableField.class);
                // Static fields are skipped even when annotated.
                if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                SerializableFieldProxy proxy = new SerializableFieldProxy(annotation);
                FieldDescriptor descriptor = new FieldDescriptor();
                descriptor.field = field;
                descriptor.type = proxy.type();
                descriptor.position = proxy.position();
                descriptor.optional = proxy.optional();
                descriptor.lengthType = proxy.lengthType();
                descriptor.hasNullEntries = proxy.nullEntries();
                checkType(descriptor);
                // Lets private fields be read and set later.
                field.setAccessible(true);
                classDescriptors.add(descriptor);
            }
            Collections.sort(classDescriptors, new Comparator<FieldDescriptor>() {
                @Override
                public int compare(FieldDescriptor lhs, FieldDescriptor rhs) {
                    // Collections.sort is stable, so equal positions keep the order that
                    // getDeclaredFields gave them.
                    return lhs.position - rhs.position;
                }
            });
            result.addAll(classDescriptors);
        }
        descriptors = result.toArray(new FieldDescriptor[result.size()]);
        // Cached under the class asked for, so each subclass keeps its own full list.
        _fieldDescriptors.put(clazz, descriptors);
        return descriptors;
    }

    private static void checkType(FieldDescriptor descriptor) throws ConfigurationException {
        short type = descriptor.type;
        // Valid types are the two numbered ranges of FieldType constants. An object array also
        // needs an array-typed field, since reading builds the array from its component type.
        boolean valid = (type >= FieldType.BOOL && type <= FieldType.DATE) || (type >= FieldType.BOOL_ARRAY && type <= FieldType.BLOB);
        if (valid && type == FieldType.OBJECT_ARRAY) {
            valid = descriptor.field.getType().isArray();
        }
        if (!valid) {
            throw new ConfigurationException("invalid field type " + type + " of " + descriptor.field);
        }
    }
}
