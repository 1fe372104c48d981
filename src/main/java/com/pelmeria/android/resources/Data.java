/*
 * Holds a single byte array that the serializer fills as field position 0.
 */
package com.pelmeria.android.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class Data {

    @SerializableField(position = 0, type = 17, lengthType = 2)
    private byte[] _data;

    public byte[] getData() {
        return _data;
    }
}
