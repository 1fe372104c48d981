package com.pelmeria.android.ifxcore.util;

import com.pelmeria.android.ifxcore.ResourceObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for de/serialization of SerializableResources.
 */
public class SerializationUtil {

    /**
     * De-serialize SerializableResource value of provided class type.
     *
     * @param <T>         subtype of SerializableResource
     * @param cls         Class of the subtype
     * @param inputStream input stream to read data from
     * @return de-serialized instance of T
     * @throws java.io.IOException
     */
    public static <T> T deserialize(Class<T> cls, InputStream inputStream) throws IOException {
        try {
            ResourceObject resourceObject = new ResourceObject(cls, null);
            StreamResourceReader reader = new StreamResourceReader(inputStream);
            return (T) resourceObject.createInstance(reader);
        } catch (Exception e) {
            // Any failure, including runtime exceptions from the reader, is rethrown as an
            // IOException that keeps the original as its cause.
            throw new IOException("Could not deserialize class " + cls.getName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * Serializes the given object into the provided stream.
     *
     * @param value instance of the serializable object
     * @param outputStream stream to write data to
     * @throws java.io.IOException
     */
    public static void serialize(Object value, OutputStream outputStream) throws IOException {
        try {
            // A null value fails here and is reported as an IOException naming "null", not as a
            // NullPointerException.
            ResourceObject resourceObject = new ResourceObject(value.getClass(), null);
            StreamResourceWriter writer = new StreamResourceWriter(outputStream);
            // The stream is not closed here; the caller keeps ownership of it.
            resourceObject.serializeInstance(value, writer);
        } catch (Exception e) {
            throw new IOException("Could not serialize object " + value + ": " + e.getMessage(), e);
        }
    }

}
