/*
 * Reads and writes array lengths in one of four encodings chosen by a short code: one byte, two
 * bytes, four bytes or a variable-length integer. The reader and the writer must be given the same
 * code for a length to round-trip.
 */
package com.pelmeria.android.ifxcore;

import java.io.IOException;

/**
 * This class is used by generated classes to write and read length types.
 *
 */
@SuppressWarnings("javadoc")
public class LengthType {
    public static final short ONE_BYTE = 0;
    public static final short TWO_BYTES = 1;
    public static final short FOUR_BYTES = 2;
    public static final short VAR = 3;

    static public int readArrayLength(ResourceReader reader, short type) throws IOException {
        int length;
        switch (type) {
        case ONE_BYTE:
            length = reader.readUnsignedByte();
            break;
        case TWO_BYTES:
            length = reader.readUnsignedShort();
            break;
        case FOUR_BYTES:
            length = reader.readInt();
            break;
        case VAR:
            long varLength = reader.readUnsignedVarLong();
            // The cast keeps only the low 32 bits of the decoded unsigned value.
            length = (int)varLength;
            break;
        // Any code outside 0 to 3, for example 4, raises IllegalArgumentException.
        default:
            throw new IllegalArgumentException("invalid length type for array: " + type);
        }
        return length;
    }

    static public void writeArrayLength(ResourceWriter writer, short type, int length) throws IOException {
        switch (type) {
        case ONE_BYTE:
            writer.writeUnsignedByte(length);
            break;
        case TWO_BYTES:
            writer.writeUnsignedShort(length);
            break;
        case FOUR_BYTES:
            writer.writeInt(length);
            break;
        case VAR:
            writer.writeUnsignedVarLong(length);
            break;
        default:
            throw new IllegalArgumentException("invalid length type for array: " + type);
        }
    }
}
