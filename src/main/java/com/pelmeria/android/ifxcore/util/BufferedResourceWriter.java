package com.pelmeria.android.ifxcore.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Non-synchronized implementation of {@link com.pelmeria.android.ifxcore.ResourceWriter} that
 * uses {@link java.io.ByteArrayOutputStream} as an underlying storage.
 */
public class BufferedResourceWriter extends StreamResourceWriter {

    private ByteArrayOutputStream _baos;

    /** Creates new instance writing into an internal in-memory buffer. */
    public BufferedResourceWriter() {
        super(new ByteArrayOutputStream());
        // A local cannot be declared before super(), so the buffer is recovered from the inherited
        // stream field and cast back.
        _baos = (ByteArrayOutputStream) _os;
    }

    /**
     * Returns number of bytes written so far.
     *
     * @return number of bytes written so far.
     */
    public int size() {
        return _baos.size();
    }

    /**
     * Writes collected data into the specified stream.
     *
     * @param outputStream stream to send data to
     * @throws java.io.IOException
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        // The buffer is not cleared afterwards, so a second call writes the same bytes again.
        _baos.writeTo(outputStream);
    }

    /**
     * Returns collected data as byte array.
     *
     * @return data as byte array
     */
    public byte[] toByteArray() {
        // Returns a fresh copy, so later writes do not show up in an array already returned.
        return _baos.toByteArray();
    }

}
