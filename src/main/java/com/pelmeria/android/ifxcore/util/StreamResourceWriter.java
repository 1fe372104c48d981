/*
 * Serializes primitives, boxed values, dates, strings and arrays into an OutputStream. Fixed-width
 * numbers are written least significant byte first. Every write ends in doWriteByte or
 * doWriteBytes. Boxed and reference overloads first pass through writeOptional: for optional
 * fields it emits a one-byte presence flag, and for required fields it rejects null, so a reader
 * must expect the flag in the same place. Arrays and strings get a length prefix whose encoding is
 * chosen by a lengthType code in writeLength.
 */
package com.pelmeria.android.ifxcore.util;

import com.pelmeria.android.ifxcore.ResourceWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * The standard implementation of {@link ResourceWriter}. It writes into an {@link OutputStream}.
 */
public class StreamResourceWriter implements ResourceWriter
{
    /**
     * The destination stream, supplied by the caller; nothing in this class flushes or closes it.
     */
    protected OutputStream _os;

    public StreamResourceWriter(OutputStream os)
    {
        _os = os;
    }

    public void write(byte[] b) throws IOException
    {
        doWriteBytes(b);
    }

    public void writeBoolean(boolean value) throws IOException
    {
        // True is written as 1 and false as 0, taking exactly one byte.
        writeByte(value ? (byte) 1 : (byte) 0);
    }

    public void writeBoolean(Boolean value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeBoolean(value);
        }
    }

    public void writeByte(byte value) throws IOException
    {
        doWriteByte(value);
    }

    public void writeByte(Byte value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeByte(value);
        }
    }

    public void writeUnsignedByte(int value) throws IOException
    {
        // Only the low 8 bits survive the cast, so 200 goes out as 0xC8, and 256 would go out as
        // 0x00.
        writeByte((byte) value);
    }

    public void writeUnsignedByte(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeUnsignedByte(value);
        }
    }

    public void writeShort(short value) throws IOException
    {
        // Little-endian order: 0x1234 is written as 0x34 then 0x12.
        writeByte((byte) (value >>> 0));
        writeByte((byte) (value >>> 8));
    }

    public void writeShort(Short value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeShort(value);
        }
    }

    public void writeUnsignedShort(int value) throws IOException
    {
        writeShort((short) value);
    }

    public void writeUnsignedShort(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeUnsignedShort(value);
        }
    }

    /**
     * Writes only the three low bytes, low first, so the top byte of the int is dropped.
     */
    public void writeInt24(int value) throws IOException
    {
        writeByte((byte) (value >>> 0));
        writeByte((byte) (value >>> 8));
        writeByte((byte) (value >>> 16));
    }

    public void writeInt24(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeInt24(value);
        }
    }

    /**
     * Four bytes, low first: 0x01020304 is written as 04 03 02 01.
     */
    public void writeInt(int value) throws IOException
    {
        writeByte((byte) (value >>> 0));
        writeByte((byte) (value >>> 8));
        writeByte((byte) (value >>> 16));
        writeByte((byte) (value >>> 24));
    }

    public void writeInt(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeInt(value);
        }
    }

    public void writeUnsignedInt(long value) throws IOException
    {
        // Keeps the low 32 bits, so 4294967295L becomes (int) -1 and is written as FF FF FF FF.
        writeInt((int) value);
    }

    public void writeUnsignedInt(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeUnsignedInt(value);
        }
    }

    public void writeVarLong(long value) throws IOException
    {
        // Zig-zag mapping first keeps small negative numbers short: -1 becomes 1 and is written as
        // the single byte 0x01.
        writeUnsignedVarLong(zigZagEncode(value));
    }

    public void writeVarLong(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeVarLong(value);
        }
    }

    public void writeUnsignedVarLong(long value) throws IOException
    {
        // Ten bytes are enough because 64 bits need at most ten 7-bit groups.
        byte[] buf = new byte[10];

        int num = 0;
        // The lowest 7 bits go into buf[0] with the high bit clear. Each higher group goes into
        // the next slot with 0x80 set. The slots are then written from the highest index down, so
        // the most significant group comes first and only the last byte lacks the continuation
        // bit. For example, 300 fills buf[0]=0x2C and buf[1]=0x82, and is written as 0x82 0x2C.
        // Zero writes the single byte 0x00.
        buf[0] = (byte) (value & 0x7F);
        // The unsigned shift makes l non-negative, so the loop ends for negative inputs too, after
        // ten bytes in total.
        for (long l = value >>> 7; l > 0; num++, l >>>= 7)
        {
            buf[num + 1] = (byte) (0x80 | (l & 0x7F));
        }

        while (num >= 0)
        {
            writeByte(buf[num]);
            num--;
        }
    }

    public void writeUnsignedVarLong(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeUnsignedVarLong(value);
        }
    }

    public void writeLong(long value) throws IOException
    {
        // Low word first, then high word, which gives all eight bytes in little-endian order.
        writeInt((int) value);
        writeInt((int) (value >>> 32));
    }

    public void writeLong(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeLong(value);
        }
    }

    public void writeFloat(float value) throws IOException
    {
        // Writes the IEEE bit pattern as a 4-byte int.
        writeInt(Float.floatToIntBits(value));
    }

    public void writeFloat(Float value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeFloat(value);
        }
    }

    public void writeDouble(double value) throws IOException
    {
        writeLong(Double.doubleToLongBits(value));
    }

    public void writeDouble(Double value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeDouble(value);
        }
    }

    public void writeString(String value, short lengthType, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeString(value, lengthType);
        }
    }

    public void writeDate(Date value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            // Stored as epoch milliseconds in 8 bytes.
            writeLong(value.getTime());
        }
    }

    public void writeBooleanArray(boolean[] array, short lengthType, boolean optional)
        throws IOException
    {
        if (writeOptional(array, optional))
        {
            // The length prefix comes before the elements, so an empty array writes only the
            // prefix.
            writeLength(array.length, lengthType);

            for (int i = 0; i < array.length; i++)
            {
                writeBoolean(array[i]);
            }
        }
    }

    public void writeByteArray(byte[] array, short lengthType, boolean optional) throws IOException
    {
        if (writeOptional(array, optional))
        {
            writeLength(array.length, lengthType);

            for (int i = 0; i < array.length; i++)
            {
                writeByte(array[i]);
            }
        }
    }

    public void writeIntArray(int[] array, short lengthType, boolean optional) throws IOException
    {
        if (writeOptional(array, optional))
        {
            writeLength(array.length, lengthType);

            for (int i = 0; i < array.length; i++)
            {
                writeInt(array[i]);
            }
        }
    }

    public void writeVarIntArray(int[] array, short lengthType, boolean optional, boolean signed)
        throws IOException
    {
        if (writeOptional(array, optional))
        {
            writeLength(array.length, lengthType);

            for (int i = 0; i < array.length; i++)
            {
                // A signed array element is zig-zag encoded. An unsigned one is sign-extended to
                // long, so -1 becomes a 10-byte varint rather than a 5-byte one.
                if (signed)
                {
                    writeVarLong(array[i]);
                }
                else
                {
                    writeUnsignedVarLong(array[i]);
                }
            }
        }
    }

    public void writeStringArray(String[] array,
                                 short arrayLengthType,
                                 short stringLengthType,
                                 boolean optional) throws IOException
    {
        if (writeOptional(array, optional))
        {
            // Only the array itself can be optional. Elements get no presence flag, so a null
            // element reaches getBytes and throws NullPointerException.
            writeLength(array.length, arrayLengthType);

            for (int i = 0; i < array.length; i++)
            {
                writeString(array[i], stringLengthType);
            }
        }
    }

    /**
     * Writes whether the value is set and returns true if so.
     */
    private boolean writeOptional(Object value, boolean optional) throws IOException
    {
        // With optional=true, this writes flag byte 1 or 0 and returns whether the value is
        // present. With optional=false, a non-null value writes nothing and returns true, while
        // null throws before any byte is written.
        boolean result = value != null;

        if (optional)
        {
            writeBoolean(result);
        }
        else if (result == false)
        {
            throw new IllegalArgumentException("The value is null and not optional");
        }

        return result;
    }

    /**
     * Writes the length of an array or similar.
     */
    private void writeLength(int length, int lengthType) throws IOException
    {
        // Codes 0, 1 and 2 mean 1-, 2- and 4-byte fixed lengths, and 3 means a varint. Any other
        // code throws. Fixed widths truncate, so length 300 with code 0 is written as 0x2C.
        switch (lengthType)
        {
            case 0:
                writeUnsignedByte(length);
                break;

            case 1:
                writeUnsignedShort(length);
                break;

            case 2:
                writeUnsignedInt(length);
                break;

            case 3:
                writeUnsignedVarLong(length);
                break;

            default:
                throw new IllegalArgumentException("Unknown length type: " + lengthType);

        }
    }

    /**
     * Writes a single byte using the underlying stream.
     */
    private void doWriteByte(byte b) throws IOException
    {
        // OutputStream.write(int) keeps the low 8 bits, so negative bytes arrive unchanged.
        _os.write(b);
    }

    /**
     * Writes the specified bytes using the underlying stream. Note that the length of the byte
     * array is not written. The method {@link #write(byte[])} uses this method.
     */
    private void doWriteBytes(byte[] bytes) throws IOException
    {
        _os.write(bytes);
    }

    /**
     * Writes the given string using utf-8.
     */
    private void writeString(String value, int lengthType) throws IOException
    {
        // The prefix counts UTF-8 bytes, not characters: "é" has length 2.
        byte[] bytes = value.getBytes("utf-8");

        writeLength(bytes.length, lengthType);
        doWriteBytes(bytes);
    }

    private static long zigZagEncode(long value)
    {
        // The arithmetic shift yields all ones for negatives, interleaving signs: 0→0, -1→1, 1→2,
        // -2→3.
        return (value << 1) ^ (value >> 63);
    }
}
