/*
 * Wraps a raw byte-array identifier, serialized as its only field, and returns that same array.
 */
package com.pelmeria.android.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class Identifier {

    @SerializableField(position = 0, type = 17)
    private byte[] _id;

    public Identifier(byte[] id) {
        _id = id;
    }

    public byte[] getBytes() {
        return _id;
    }
}
