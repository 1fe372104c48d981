/*
 * Writes typed values into a resource's serialized form; Resource passes an implementation to its
 * ResourceObject when serializing an instance. Each primitive write method has an overload that
 * takes a boxed value and an isNullable flag, and strings, arrays and dates take the same flag, so
 * a null value can be written and read back by the matching ResourceReader method.
 */
package com.pelmeria.android.ifxcore;

import java.io.IOException;
import java.util.Date;

public interface ResourceWriter
{
  // write methods
  void writeByte(byte value) throws IOException;

  void writeShort(short value) throws IOException;

  void writeInt24(int value) throws IOException;

  void writeInt(int value) throws IOException;

  void writeLong(long value) throws IOException;

  void writeUnsignedByte(int value) throws IOException;

  void writeUnsignedShort(int value) throws IOException;

  void writeUnsignedInt(long value) throws IOException;

  void writeVarLong(long value) throws IOException;

  void writeUnsignedVarLong(long value) throws IOException;

  void writeFloat(float value) throws IOException;

  void writeDouble(double value) throws IOException;

  void writeBoolean(boolean value) throws IOException;

  /**
   * The boxed overloads accept null, unlike the primitive versions above, which cannot carry a
   * missing value.
   */
  void writeByte(Byte value, boolean isNullable) throws IOException;

  void writeShort(Short value, boolean isNullable) throws IOException;

  void writeInt24(Integer value, boolean isNullable) throws IOException;

  void writeInt(Integer value, boolean isNullable) throws IOException;

  void writeLong(Long value, boolean isNullable) throws IOException;

  void writeUnsignedByte(Integer value, boolean isNullable) throws IOException;

  void writeUnsignedShort(Integer value, boolean isNullable) throws IOException;

  void writeUnsignedInt(Long value, boolean isNullable) throws IOException;

  void writeVarLong(Long value, boolean isNullable) throws IOException;

  void writeUnsignedVarLong(Long value, boolean isNullable) throws IOException;

  void writeFloat(Float value, boolean isNullable) throws IOException;

  void writeDouble(Double value, boolean isNullable) throws IOException;

  void writeBoolean(Boolean value, boolean isNullable) throws IOException;

  void writeString(String value, short lenSize, boolean isNullable) throws IOException;

  /**
   * The array size and each item's size are given separately, matching readStringArray.
   */
  void writeStringArray(String[] array, short lenSize, short itemLenSize, boolean isNullable) throws IOException;

  void writeBooleanArray(boolean[] array, short lenSize, boolean isNullable) throws IOException;

  void writeByteArray(byte[] array, short lenSize, boolean isNullable) throws IOException;

  void writeIntArray(int[] array, short lenSize, boolean isNullable) throws IOException;

  void writeVarIntArray(int[] array, short lenSize, boolean isNullable, boolean isZigzag) throws IOException;

  /**
   * Takes no lenSize argument, unlike writeByteArray.
   */
  void write(byte[] array) throws IOException;

  void writeDate(Date value, boolean isNullable) throws IOException;
}
