/*
 * Implements ResourceWriter by handing every value to a native writer whose handle is kept in
 * _peer. Each primitive write goes straight to its matching native method. The boxed overloads
 * first pass through writeOptional, which writes a presence flag or rejects null, and only then
 * write the unboxed value. Array and single-string writes give the optional flag to the native
 * side, but the string array writes its own flag and length in Java and then each string natively.
 * The handle comes from the constructor and is released once by destroy, which is called directly
 * or from finalize.
 */
package com.pelmeria.android.ifxcore.jni;

import com.pelmeria.android.ifxcore.LengthType;
import com.pelmeria.android.ifxcore.ResourceWriter;

import java.io.IOException;
import java.util.Date;

public class JNIWriter implements ResourceWriter
{
    /**
     * Handle of the native writer, passed as the first argument of every native call; 0 means
     * there is no writer, which is the state after destroy has released it.
     */
    private long _peer;
    
    /**
     * Allocates a new native writer that this instance owns and later releases in destroy.
     */
    public JNIWriter()
    {
        _peer = createNative();
    }
    
   /**
    * Creates a new instance for a native peer.
    */
    public JNIWriter(long peer)
    {
        // The given handle is taken over, so destroy and finalize release it just as they would
        // one created by the no-argument constructor.
        _peer = peer;
    }
    
    /**
     * Releases the native writer at most once, because the non-zero check and the reset to 0 make
     * later calls, including the one from finalize, do nothing. It is synchronized so that two
     * concurrent callers cannot both see a non-zero handle.
     */
    public synchronized void destroy()
    {
        if (_peer != 0)
        {
            destroyNative(_peer);
            _peer = 0;
        }
    }
    
    /**
     * Releases the native writer when the object is collected, in case destroy was never called.
     */
    @Override
    public void finalize()
    {
        destroy();
    }
    
    @Override
    public void write(byte[] b) throws IOException
    {
      writeNative(_peer, b);
    }
    
    @Override
    public void writeBoolean(boolean value) throws IOException
    {
        writeBooleanNative(_peer, value);
    }
    
    /**
     * All boxed overloads follow this pattern: writeOptional writes the flag or checks for null,
     * and the value is unboxed only if it is present. With optional true and a null value, only a
     * false flag is written.
     */
    @Override
    public void writeBoolean(Boolean value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeBooleanNative(_peer, value);
        }
    }
    
    @Override
    public void writeByte(byte value) throws IOException
    {
        writeByteNative(_peer, value);
    }
    
    @Override
    public void writeByte(Byte value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeByteNative(_peer, value);
        }
    }
    
    /**
     * For primitive arrays, null handling and any presence flag are left to native code, which
     * receives the optional flag unchanged.
     */
    @Override
    public void writeBooleanArray(boolean[] array, short lengthType, boolean optional) throws IOException
    {
        writeBooleanArrayNative(_peer, array, lengthType, optional);
    }
    
    @Override
    public void writeByteArray(byte[] array, short lengthType, boolean optional) throws IOException
    {
        writeByteArrayNative(_peer, array, lengthType, optional);
    }
    
    /**
     * A date is encoded as its millisecond epoch value through the same native call as writeLong,
     * so a reader has to read it back as a long.
     */
    @Override
    public void writeDate(Date value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeLongNative(_peer, value.getTime());
        }
    }
    
    @Override
    public void writeDouble(double value) throws IOException
    {
        writeDoubleNative(_peer, value);
    }
    
    @Override
    public void writeDouble(Double value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeDoubleNative(_peer, value);
        }
    }
    
    @Override
    public void writeFloat(float value) throws IOException
    {
        writeFloatNative(_peer, value);
    }
    
    @Override
    public void writeFloat(Float value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeFloatNative(_peer, value);
        }
    }
    
    @Override
    public void writeInt(int value) throws IOException
    {
        writeIntNative(_peer, value);
    }
    
    @Override
    public void writeInt(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeIntNative(_peer, value);
        }
    }
    
    @Override
    public void writeInt24(int value) throws IOException
    {
        writeInt24Native(_peer, value);
    }
    
    @Override
    public void writeInt24(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeInt24Native(_peer, value);
        }
    }
    
    @Override
    public void writeIntArray(int[] array, short lengthType, boolean optional) throws IOException
    {
        writeIntArrayNative(_peer, array, lengthType, optional);
    }
    
    /**
     * The signed flag tells the native varint writer which variant to use for the elements.
     */
    @Override
    public void writeVarIntArray(int[] array, short lengthType, boolean optional, boolean signed) throws IOException
    {
        writeVarIntArrayNative(_peer, array, lengthType, optional, signed);
    }

    @Override
    public void writeLong(long value) throws IOException
    {
        writeLongNative(_peer, value);
    }
    
    @Override
    public void writeLong(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeLongNative(_peer, value);
        }
    }
    
    @Override
    public void writeShort(short value) throws IOException
    {
        writeShortNative(_peer, value);
    }
    
    @Override
    public void writeShort(Short value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeShortNative(_peer, value);
        }
    }

    /**
     * Unlike the other arrays, presence and length are written in Java. writeOptional writes the
     * flag, then LengthType.writeArrayLength writes the count through this writer using
     * arrayLengthType, and each element goes to the native string writer. Elements are passed with
     * optional false because the flag covers the array as a whole. For example, an optional array
     * of 2 strings writes true, then the length 2, then the two strings.
     */
    @Override
    public void writeStringArray(String[] array, short arrayLengthType, short stringLengthType, boolean optional) throws IOException
    {
      if (this.writeOptional(array, optional))
      {
        LengthType.writeArrayLength(this, arrayLengthType, array.length);

        for (int counter = 0; counter < array.length; counter++)
        {
          writeStringNative(_peer, array[counter], stringLengthType, false);
        }
      }      
    }

    @Override
    public void writeString(String value, short lengthType, boolean optional) throws IOException
    {
        writeStringNative(_peer, value, lengthType, optional);
    }
    
    /**
     * Unsigned forms take the next wider Java type (int for byte and short, long for int) so that
     * the full unsigned range can be passed.
     */
    @Override
    public void writeUnsignedByte(int value) throws IOException
    {
        writeUnsignedByteNative(_peer, value);
    }
    
    @Override
    public void writeUnsignedByte(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeUnsignedByteNative(_peer, value);
        }
    }
    
    @Override
    public void writeUnsignedInt(long value) throws IOException
    {
        writeUnsignedIntNative(_peer, value);
    }
    
    @Override
    public void writeUnsignedInt(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeUnsignedIntNative(_peer, value);
        }
    }

    /**
     * Signed and unsigned varlongs share writeVarLongNative. The last argument selects the signed
     * encoding here and the unsigned one in writeUnsignedVarLong.
     */
    @Override
    public void writeVarLong(long value) throws IOException
    {
        writeVarLongNative(_peer, value, true);
    }
    
    @Override
    public void writeVarLong(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeVarLongNative(_peer, value, true);
        }

    }
    
    @Override
    public void writeUnsignedVarLong(long value) throws IOException
    {
        writeVarLongNative(_peer, value, false);
    }
    
    @Override
    public void writeUnsignedVarLong(Long value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeVarLongNative(_peer, value, false);
        }
    }

    @Override
    public void writeUnsignedShort(int value) throws IOException
    {
        writeUnsignedShortNative(_peer, value);
    }
    
    @Override
    public void writeUnsignedShort(Integer value, boolean optional) throws IOException
    {
        if (writeOptional(value, optional))
        {
            writeUnsignedShortNative(_peer, value);
        }
    }
    
    /**
     * Returns whether a value follows. When optional is set, a boolean presence flag is written
     * first, so a null writes just false and returns false. When optional is not set, a null
     * throws IllegalArgumentException before anything is written, and a non-null value writes no
     * flag and returns true.
     */
    private boolean writeOptional(Object value, boolean optional) throws IOException
    {
        boolean result = value != null;
      
        if (optional)
        {
            writeBooleanNative(_peer, result);
        }
        else if (!result)
        {
            throw new IllegalArgumentException("The value is null and not optional");
        }
        
        return result;
    }
    
    /**
     * Native entry points that do the actual encoding. Each one receives the handle as its first
     * argument.
     */
    private native void writeNative(long peer,
            byte[] b) throws IOException;
    
    private native void writeBooleanNative(long peer,
        boolean b) throws IOException;
    
    private native void writeByteNative(long peer,
        byte value) throws IOException;

    private native void writeIntArrayNative(long peer,
        int[] array, short lengthType, boolean optional) throws IOException;

    private native void writeVarIntArrayNative(long peer,
        int[] array, short lengthType, boolean optional, boolean signed) throws IOException;

    private native void writeBooleanArrayNative(long peer,
        boolean[] array, short lengthType, boolean optional) throws IOException;

    private native void writeByteArrayNative(long peer,
        byte[] array, short lengthType, boolean optional) throws IOException;

    private native void writeStringArrayNative(long peer,
        String[] array, short lengthType, boolean optional) throws IOException;
    
    private native void writeDoubleNative(long peer,
        double value) throws IOException;
    
    private native void writeFloatNative(long peer,
        float value) throws IOException;
    
    private native void writeIntNative(long peer,
        int value) throws IOException;
    
    private native void writeInt24Native(long peer,
        int value) throws IOException;
    
    private native void writeLongNative(long peer,
        long value) throws IOException;
    
    private native void writeStringNative(long peer,
        String value, short lengthType, boolean optional) throws IOException;
    
    private native void writeShortNative(long peer,
        short value) throws IOException;
    
    private native void writeUnsignedByteNative(long peer,
        int value) throws IOException;
    
    private native void writeUnsignedIntNative(long peer,
        long value) throws IOException;
     
    private native void writeVarLongNative(long peer,
        long value, boolean signed) throws IOException;

    private native void writeUnsignedShortNative(long peer,
        int value) throws IOException;
    
    /**
     * Returns the handle of a new native writer, which destroyNative later releases.
     */
    private native long createNative();
    
    private native void destroyNative(long peer);
}
