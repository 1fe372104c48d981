/*
 * Decodes values from an input stream, one after another, so fields must be requested in the order
 * they were written. Fixed-width numbers are little-endian and are built from smaller reads: bytes
 * make shorts, shorts make ints, ints make longs. All single-byte reads go through doReadByte,
 * which turns end of stream into an IOException. Optional values start with a presence byte
 * checked by readOptional. Strings and arrays start with a length decoded by readLength, whose
 * encoding the caller picks.
 */
package com.pelmeria.android.ifxcore.util;

import com.pelmeria.android.ifxcore.ResourceReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;

/**
 * Implementation of {@link com.pelmeria.android.ifxcore.ResourceReader} that reads object from the
 * provided input stream.
 *
 */
public class StreamResourceReader implements ResourceReader {

    /**
     * Size of the scratch buffer in readAllBytes and the largest first allocation in
     * readByteArray(int).
     */
    private static final int READ_CHUNK_SIZE = 8192;

    private InputStream _is;

    public StreamResourceReader(InputStream inputStream) {
        _is = inputStream;
    }

    /**
     * Passes straight to the stream, so it may fill only part of the buffer or return -1; unlike
     * readByteArray, nothing is checked.
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        return _is.read(buffer);
    }

    /**
     * Only a byte equal to 1 gives true; any other byte, such as 2, gives false.
     */
    @Override
    public boolean readBoolean() throws IOException {
        int flag = doReadByte();
        return flag == 1;
    }

    /**
     * Each optional overload returns null when the presence flag is false, and then reads no value
     * bytes.
     */
    @Override
    public Boolean readBoolean(boolean optional) throws IOException {
        Boolean value = null;
        if (readOptional(optional)) {
            value = readBoolean();
        }
        return value;
    }

    @Override
    public byte readByte() throws IOException {
        return (byte)doReadByte();
    }

    @Override
    public Byte readByte(boolean optional) throws IOException {
        Byte value = null;
        if (readOptional(optional)) {
            value = readByte();
        }
        return value;
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return readByte() & 0xFF;
    }

    @Override
    public Integer readUnsignedByte(boolean optional) throws IOException {
        Integer value = null;
        if (readOptional(optional)) {
            value = readUnsignedByte();
        }
        return value;
    }

    /**
     * The low byte comes first. The compound assignment narrows to short, so bytes 0x00, 0x80 give
     * 0x8000, which is -32768.
     */
    @Override
    public short readShort() throws IOException {
        short value = 0;
        value |= doReadByte() & 0xFF;
        value |= doReadByte() << 8;
        return value;
    }

    @Override
    public Short readShort(boolean optional) throws IOException {
        Short value = null;
        if (readOptional(optional)) {
            value = readShort();
        }
        return value;
    }

    /**
     * Same layout as readShort but kept in an int, so the range is 0 to 65535; bytes 0xFF, 0xFF
     * give 65535.
     */
    @Override
    public int readUnsignedShort() throws IOException {
        int value = 0;
        value |= doReadByte() & 0xFF;
        value |= doReadByte() << 8;
        return value;
    }

    @Override
    public Integer readUnsignedShort(boolean optional) throws IOException {
        Integer value = null;
        if (readOptional(optional)) {
            value = readUnsignedShort();
        }
        return value;
    }

    /**
     * Three little-endian bytes. doReadByte returns 0 to 255, so the top byte is not sign-extended
     * and the result is always 0 to 16777215.
     */
    @Override
    public int readInt24() throws IOException {
        int value = 0;
        value |= doReadByte() & 0xFF;
        value |= (doReadByte() & 0xFF) << 8;
        value |= doReadByte() << 16;
        return value;
    }

    @Override
    public Integer readInt24(boolean optional) throws IOException {
        Integer value = null;
        if (readOptional(optional)) {
            value = readInt24();
        }
        return value;
    }

    @Override
    public int readInt() throws IOException {
        int value = 0;
        // The mask keeps a negative low short from setting the upper 16 bits: 0xFFFF would
        // otherwise sign-extend to -1 and hide the high half.
        value |= readShort() & 0xFFFF;
        value |= readShort() << 16;
        return value;
    }

    @Override
    public Integer readInt(boolean optional) throws IOException {
        Integer value = null;
        if (readOptional(optional)) {
            value = readInt();
        }
        return value;
    }

    /**
     * Reinterprets the four bytes as unsigned, so -1 becomes 4294967295.
     */
    @Override
    public long readUnsignedInt() throws IOException {
        return (long) readInt() & 0xFFFFFFFFL;
    }

    @Override
    public long readVarLong() throws IOException {
        long ret = readUnsignedVarLong();
        return zigZagDecode(ret);
    }

    @Override
    public Long readVarLong(boolean optional) throws IOException {
        Long result = null;
        if (readOptional(optional)) {
            result = readVarLong();
        }
        return result;
    }

    /**
     * Most significant 7-bit group first; bit 0x80 means another byte follows. Bytes 0x81, 0x00
     * give 1 after the first byte, then (1 << 7) | 0 = 128.
     */
    @Override
    public long readUnsignedVarLong() throws IOException {
        long ret = 0;
        int chunk;
        do {
            // readByte sign-extends, but only the masked bits are used, so a negative chunk is
            // harmless.
            chunk = readByte();
            ret = ((ret) << 7) | (chunk & 0x7F);
        } while ((chunk & 0x80) > 0);
        return ret;
    }

    @Override
    public Long readUnsignedVarLong(boolean optional) throws IOException {
        Long result = null;
        if (readOptional(optional)) {
            result = readUnsignedVarLong();
        }
        return result;
    }

    @Override
    public Long readUnsignedInt(boolean optional) throws IOException {
        Long value = null;
        if (readOptional(optional)) {
            value = readUnsignedInt();
        }
        return value;
    }

    /**
     * The low int is read first; both halves are masked so a negative low word cannot spill into
     * the high 32 bits.
     */
    @Override
    public long readLong() throws IOException {
        long value = 0;
        value |= (long) readInt() & 0xFFFFFFFFl;
        value |= ((long) readInt() & 0xFFFFFFFFl) << 32;
        return value;
    }

    @Override
    public Long readLong(boolean optional) throws IOException {
        Long value = null;
        if (readOptional(optional)) {
            value = readLong();
        }
        return value;
    }

    @Override
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public Float readFloat(boolean optional) throws IOException {
        Float value = null;
        if (readOptional(optional)) {
            value = readFloat();
        }
        return value;
    }

    @Override
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public Double readDouble(boolean optional) throws IOException {
        Double value = null;
        if (readOptional(optional)) {
            value = readDouble();
        }
        return value;
    }

    @Override
    public String readString(short lengthType, boolean optional) throws IOException {
        String value = null;
        if (readOptional(optional)) {
            int length = readLength(lengthType);
            byte [] bytes = readByteArray(length);
            // Uses the platform default charset, and the length prefix counts bytes, not
            // characters.
            value = new String(bytes);
        }
        return value;
    }

    /**
     * The presence flag, if any, is read inside readLong(optional). The value is milliseconds
     * since the epoch.
     */
    @Override
    public Date readDate(boolean optional) throws IOException {
        Date date = null;
        Long value = readLong(optional);
        if (value != null) {
            date = new Date(value);
        }
        return date;
    }

    @Override
    public boolean[] readBooleanArray(short lengthType, boolean optional) throws IOException {
        boolean[] result = null;
        if (readOptional(optional)) {
            int length = readLength(lengthType);
            result = new boolean[length];
            for (int i = 0; i < length; i++) {
                result[i] = readBoolean();
            }
        }
        return result;
    }

    @Override
    public byte[] readByteArray(short lengthType, boolean optional) throws IOException {
        byte[] result = null;
        if (readOptional(optional)) {
            int length = readLength(lengthType);
            result = readByteArray(length);
        }
        return result;
    }

    /**
     * Reads until the stream ends. Unlike the other reads, reaching the end here is normal, and an
     * empty tail gives an empty array.
     */
    @Override
    public byte[] readAllBytes(boolean optional) throws IOException {
        byte[] result = null;
        if (readOptional(optional)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[READ_CHUNK_SIZE];
            for (int read; (read = _is.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            result = bytes.toByteArray();
        }
        return result;
    }

    @Override
    public int[] readIntArray(short lengthType, boolean optional) throws IOException {
        int[] result = null;
        if (readOptional(optional)) {
            int length = readLength(lengthType);
            result = new int[length];
            for (int i = 0; i < length; i++) {
                result[i] = readInt();
            }
        }
        return result;
    }

    @Override
    public int[] readVarIntArray(short lengthType, boolean optional, boolean signed) throws IOException {
        int[] result = null;
        if (readOptional(optional)) {
            int length = readLength(lengthType);
            result = new int[length];
            for (int i = 0; i < length; i++) {
                // The cast keeps only the low 32 bits of each decoded value.
                result[i] = (int)(signed ? readVarLong() : readUnsignedVarLong());
            }
        }
        return result;
    }

    @Override
    public String[] readStringArray(short arrayLengthType, short stringLengthType, boolean optional) throws IOException {
        String[] result = null;
        if (readOptional(optional)) {
            int length = readLength(arrayLengthType);
            result = new String[length];
            for (int i = 0; i < length; i++) {
                // Elements are not optional, so only the array as a whole may have a presence
                // byte.
                result[i] = readString(stringLengthType, false);
            }
        }
        return result;
    }

    /**
     * Turns the -1 end-of-stream marker into an exception, so a truncated input fails rather than
     * yielding 0xFF-like data.
     */
    private int doReadByte() throws IOException  {
        int result = _is.read();
        if (result == -1) {
            throw new IOException("End of the stream reached");
        }
        return result;
    }

    /**
     * Fills exactly length bytes or throws; a length of 0 returns an empty array without reading.
     */
    private byte[] readByteArray(int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        // The buffer starts at no more than 8192 bytes and doubles only as data arrives, so a
        // large, bogus length does not allocate its full size up front. For length 20000 the sizes
        // are 8192, then 16384, then 20000.
        byte[] result = new byte[Math.min(length, READ_CHUNK_SIZE)];
        int offset = 0;
        int read = 0;
        while (offset < length && read != -1) {
            if (offset == result.length) {
                result = Arrays.copyOf(result, (int) Math.min((long) length, (long) result.length * 2));
            }
            read = _is.read(result, offset, result.length - offset);
            if (read != -1) {
                offset += read;
            }
        }
        // Covers a stream that ends early: the loop stops on -1 with offset short of length.
        if (offset != length) {
            throw new IOException("Incorrect number of bytes read (read " + offset +
                    ", expected " + length + ")");
        }
        return result;
    }

    /**
     * When optional is false no flag byte is in the stream and the value is always read.
     */
    private boolean readOptional(boolean optional) throws IOException {
        return optional ? readBoolean() : true;
    }

    /**
     * Length types: 0 unsigned byte, 1 unsigned short, 2 int, 3 unsigned varint. An unknown type
     * throws IllegalArgumentException, not IOException.
     */
    private int readLength(int lengthType) throws IOException {
        int length;
        switch (lengthType){
            case 0:
                length = readUnsignedByte();
                break;
            case 1:
                length = readUnsignedShort();
                break;
            case 2:
                length = readInt();
                break;
            case 3:
                long varLength = readUnsignedVarLong();
                // A negative varLength means bit 63 was set; both bounds keep the int cast from
                // wrapping.
                if (varLength < 0 || varLength > Integer.MAX_VALUE) {
                    throw new IOException("Invalid length: " + varLength);
                }
                length = (int)varLength;
                break;
            default:
                throw new IllegalArgumentException("Unknown length type: " + lengthType);
        }
        // Only type 2 can reach this check negative, for example an int of -1 from bytes 0xFF 0xFF
        // 0xFF 0xFF.
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }

    /**
     * Even inputs map to non-negative values and odd inputs to negative ones: 4 gives 2, 1 gives
     * -1, 3 gives (1) ^ -1 = -2.
     */
    private static long zigZagDecode(long value) {
        return (value >>> 1) ^ -(value & 1l);
    }
}
