/*
 * Reads typed values from a resource's serialized form; Resource hands an implementation to its
 * ResourceObject when it creates or deserializes an instance. The method set largely mirrors
 * ResourceWriter, so a value written with one write method is read back with the read method of
 * the same suffix.
 */
package com.pelmeria.android.ifxcore;

import java.io.IOException;
import java.util.Date;

public interface ResourceReader
{
  //
  // read methods
  //

  byte readByte() throws IOException;

  short readShort() throws IOException;

  int readInt24() throws IOException;

  int readInt() throws IOException;

  long readLong() throws IOException;

  int readUnsignedByte() throws IOException;

  int readUnsignedShort() throws IOException;

  long readUnsignedInt() throws IOException;

  long readVarLong() throws IOException;

  long readUnsignedVarLong() throws IOException;

  boolean readBoolean() throws IOException;

  float readFloat() throws IOException;

  double readDouble() throws IOException;

  /**
   * The nullable overloads return boxed types so that null can come back, which the primitive
   * versions above cannot do.
   */
  Byte readByte(boolean isNullable) throws IOException;

  Short readShort(boolean isNullable) throws IOException;

  Integer readInt24(boolean isNullable) throws IOException;

  Integer readInt(boolean isNullable) throws IOException;

  Long readLong(boolean isNullable) throws IOException;

  Integer readUnsignedByte(boolean isNullable) throws IOException;

  Integer readUnsignedShort(boolean isNullable) throws IOException;

  Long readUnsignedInt(boolean isNullable) throws IOException;

  Long readVarLong(boolean isNullable) throws IOException;

  Long readUnsignedVarLong(boolean isNullable) throws IOException;

  Boolean readBoolean(boolean isNullable) throws IOException;

  Float readFloat(boolean isNullable) throws IOException;

  Double readDouble(boolean isNullable) throws IOException;

  String readString(short lenSize, boolean isNullable) throws IOException;

  /**
   * Takes separate size arguments for the array and for each string item, matching
   * writeStringArray.
   */
  String[] readStringArray(short lenSize, short itemLenSize, boolean isNullable) throws IOException;

  boolean[] readBooleanArray(short lenSize, boolean isNullable) throws IOException;

  byte[] readByteArray(short lenSize, boolean isNullable) throws IOException;

  int[] readIntArray(short lenSize, boolean isNullable) throws IOException;

  int[] readVarIntArray(short lenSize, boolean isNullable, boolean isZigzag) throws IOException;

  int read(byte[] array) throws IOException;

  /**
   * Unlike readByteArray, this takes no lenSize argument and has no counterpart in ResourceWriter.
   */
  byte[] readAllBytes(boolean isNullable) throws IOException;

  Date readDate(boolean isNullable) throws IOException;
}
