/*
 * Wraps one binary blob, which the annotation serializer reads at position 0. The getter returns
 * the array without copying it.
 */
package com.pelmeria.android.resources.document;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

public class Document implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    @SerializableField(position = 0, type = 25)
    private byte[] _blob;
    
    public Document() {
        
    }

    public byte[] getBlob() {
        return _blob;
    }
    
    
    @Override
    public String toString() {
        // A null blob is reported as 0 bytes.
        return "Document: size=" + (_blob != null ? _blob.length : 0) + " bytes";
    }
}
