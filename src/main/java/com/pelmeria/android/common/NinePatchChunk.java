/*
 * Converts nine-patch chunk data between a byte array and public fields. deserialize and serialize
 * use the same layout, in the platform's native byte order: a flag byte, three count bytes for
 * divX, divY and color, then seven ints (divXPtr, divYPtr, the left, right, top and bottom
 * padding, colorPtr), then the three int arrays. Output from serialize can therefore be read back
 * by deserialize on the same machine, with the pointer fields carried through unchanged.
 */
package com.pelmeria.android.common;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Utility class for reading and writing the byte array representation of
 * nine-patch chunk data.
 */
public class NinePatchChunk
{

    public static final int TRANSPARENT_COLOR = 0x00000000;
    public static final int NO_COLOR = 0x00000001;

    public Rect padding = new android.graphics.Rect();
    public int[] divX;
    public int[] divY;
    public int[] color;
    /**
     * Pointer fields are never used here. They are only kept so serialize writes back the values
     * deserialize read.
     */
    public int divXPtr, divYPtr, colorPtr;


    private static void readIntArray(int[] data, ByteBuffer buffer)
    {
        for (int i=0, n=data.length; i<n; i++)
            data[i] = buffer.getInt();
    }

    
    private static void writeIntArray(int[] data, ByteBuffer buffer)
    {
        for (int i=0, n=data.length; i<n; i++)
            buffer.putInt(data[i]);
    }


    /**
     * Div arrays must hold a nonzero, even number of entries. A length of 4 passes, while 0 or 3
     * throws. The color array is not checked.
     */
    private static void checkDivCount(int length)
    {
        if (length == 0 || (length & 0x1) != 0)
            throw new RuntimeException("invalid nine-patch: " + length);
    }


    public static NinePatchChunk deserialize(byte[] data)
    {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

        // read and check the is serialized byte
        byte wasSerialized = buffer.get();
        // A flag byte of 0 means the data holds no chunk, and null is returned without reading
        // further.
        if (wasSerialized == 0)
            return null;

        // deserialize. 
        NinePatchChunk chunk = new NinePatchChunk();
        // The three counts are read in order and must match the order of the arrays that follow,
        // or every later value is read from the wrong offset.
        chunk.divX = new int[buffer.get()];
        chunk.divY = new int[buffer.get()];
        chunk.color = new int[buffer.get()];
        checkDivCount(chunk.divX.length);
        checkDivCount(chunk.divY.length);

        // pointer fields, read only to be written back on serialization
        chunk.divXPtr = buffer.getInt();
        chunk.divYPtr = buffer.getInt();

        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();

        // Another pointer field
        chunk.colorPtr = buffer.getInt();
        
        // The arrays come last, after the seven ints, in the same order as their counts.
        readIntArray(chunk.divX, buffer);
        readIntArray(chunk.divY, buffer);
        readIntArray(chunk.color, buffer);

        return chunk;
    }


    public byte[] serialize()
    {
        /*
         3 bytes for the arrays lengths, 1 for the wasSerialized flag
         and 7 ints
        */
        final int DWORD_SIZE = 4;
        final int OFFSET_FIELDS = 1 * DWORD_SIZE;
        // The flag byte and three count bytes fill the first 4 bytes, and the seven ints add 28,
        // so the arrays start at byte 32.
        final int OFFSET_ARRAYS = OFFSET_FIELDS + 7 * DWORD_SIZE;

        // For example, 2 divX, 2 divY and 1 color entries give 32 + 5 × 4 = 52 bytes. That is
        // exactly what the puts below fill.
        int allocSize = OFFSET_ARRAYS + (divX.length + divY.length + color.length) * DWORD_SIZE;
        ByteBuffer buffer = ByteBuffer.allocate(allocSize).order(ByteOrder.nativeOrder());

        // write the wasSerialized-flag and the array sizes
        buffer.put((byte)1).put((byte)divX.length).put((byte)divY.length).put((byte)color.length);

        // write the fields.
        buffer.putInt(divXPtr);
        buffer.putInt(divYPtr);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(colorPtr);

        // write the arrays.
        writeIntArray(divX, buffer);
        writeIntArray(divY, buffer);
        writeIntArray(color, buffer);

        return buffer.array();
    }
}
