/*
 * Implements ResourceReader over a native reader handle, so each read consumes the next value from
 * the native stream in call order. Scalar reads come in two forms: a plain one that reads the
 * value directly, and an optional one that first reads a presence boolean and returns null when it
 * is false. Array, string, date and whole-buffer reads hand the optional flag to native code
 * instead. The handle is either created natively or adopted from a caller, and destroy or finalize
 * frees it at most once.
 */
package com.pelmeria.android.ifxcore.jni;

import com.pelmeria.android.ifxcore.LengthType;
import com.pelmeria.android.ifxcore.ResourceReader;

import java.io.IOException;
import java.util.Date;

public class JNIReader implements ResourceReader {

	/**
	 * Native reader handle; it is zero after destroy.
	 */
	private long _peer;

	public JNIReader() {
		// create resource in native
		_peer = createNative();
	}

	/**
	 * Adopts an existing native handle. destroy will free it, so ownership passes to this reader.
	 */
	public JNIReader(final long nativePeer) {
		_peer = nativePeer;
	}

	/**
	 * The zero check under synchronization frees the handle at most once, even if both destroy and
	 * finalize run.
	 */
	public synchronized void destroy() {
		if (_peer != 0) {
			destroyNative(_peer);
			_peer = 0;
		}
	}

	@Override
	public void finalize() {
		destroy();
	}

	@Override
	public int read(final byte[] into) throws IOException {
		// Asks native code to fill the whole array; the returned count comes from native code.
		return readNative(_peer, into, into.length);
	}

	@Override
	public byte[] readAllBytes(final boolean optional) throws IOException {
		return readAllBytesNative(_peer, optional);
	}

	@Override
	public boolean readBoolean() throws IOException {
		return readBooleanNative(_peer);
	}

	@Override
	public Boolean readBoolean(final boolean optional) throws IOException {
		Boolean result = null;
		// With optional true, a presence boolean is read first. Example: a false flag returns null
		// and leaves the value unread, while a true flag reads the value next. With optional
		// false, no flag is read.
		if (readOptional(optional)) {
			result = readBooleanNative(_peer);
		}
		return result;
	}

	@Override
	public byte readByte() {
		return readByteNative(_peer);
	}

	@Override
	public Byte readByte(final boolean optional) {
		Byte result = null;
		if (readOptional(optional)) {
			result = readByteNative(_peer);
		}
		return result;
	}

	@Override
	public boolean[] readBooleanArray(final short lengthType, final boolean optional) throws IOException {
		// Unlike the scalar forms, the optional flag is passed through, so the presence check
		// happens in native code.
		return readBooleanArrayNative(_peer, lengthType, optional);
	}

	@Override
	public byte[] readByteArray(final short lengthType, final boolean optional) throws IOException {
		return readByteArrayNative(_peer, lengthType, optional);
	}

	@Override
	public Date readDate(final boolean optional) throws IOException {
		return readDateNative(_peer, optional);
	}

	@Override
	public double readDouble() throws IOException {
		return readDoubleNative(_peer);
	}

	@Override
	public Double readDouble(final boolean optional) throws IOException {
		Double result = null;
		if (readOptional(optional)) {
			result = readDoubleNative(_peer);
		}
		return result;
	}

	@Override
	public float readFloat() throws IOException {
		return readFloatNative(_peer);
	}

	@Override
	public Float readFloat(final boolean optional) throws IOException {
		Float result = null;
		if (readOptional(optional)) {
			result = readFloatNative(_peer);
		}
		return result;
	}

	@Override
	public int readInt() throws IOException {
		return readIntNative(_peer);
	}

	@Override
	public Integer readInt(final boolean optional) throws IOException {
		Integer result = null;
		if (readOptional(optional)) {
			result = readIntNative(_peer);
		}
		return result;
	}

	@Override
	public int readInt24() throws IOException {
		return readInt24Native(_peer);
	}

	@Override
	public Integer readInt24(final boolean optional) throws IOException {
		Integer result = null;
		if (readOptional(optional)) {
			result = readInt24Native(_peer);
		}
		return result;
	}

	@Override
	public int[] readIntArray(final short lengthType, final boolean optional) throws IOException {
		return readIntArrayNative(_peer, lengthType, optional);
	}

	@Override
	public int[] readVarIntArray(final short lengthType, final boolean optional, final boolean signed)
			throws IOException {
		return readVarIntArrayNative(_peer, lengthType, optional, signed);
	}

	@Override
	public long readLong() throws IOException {
		return readLongNative(_peer);
	}

	@Override
	public Long readLong(final boolean optional) throws IOException {
		Long result = null;
		if (readOptional(optional)) {
			result = readLongNative(_peer);
		}
		return result;
	}

	@Override
	public short readShort() throws IOException {
		return readShortNative(_peer);
	}

	@Override
	public Short readShort(final boolean optional) throws IOException {
		Short result = null;
		if (readOptional(optional)) {
			result = readShortNative(_peer);
		}
		return result;
	}

	@Override
	public String[] readStringArray(final short arrayLengthType, final short stringLengthType, final boolean optional)
			throws IOException {
		String[] result = null;
		if (readOptional(optional)) {
			// Reads the presence flag here, then the element count through this same reader by the
			// given length type, then each string with no per-element presence flag.
			final int length = LengthType.readArrayLength(this, arrayLengthType);
			result = new String[length];
			for (int i = 0; i < length; i++) {
				result[i] = readStringNative(_peer, stringLengthType, false);
			}
		}
		return result;
	}

	@Override
	public String readString(final short lengthType, final boolean optional) throws IOException {
		return readStringNative(_peer, lengthType, optional);
	}

	@Override
	public int readUnsignedByte() throws IOException {
		return readUnsignedByteNative(_peer);
	}

	@Override
	public Integer readUnsignedByte(final boolean optional) throws IOException {
		Integer result = null;
		if (readOptional(optional)) {
			// The native call returns a short, so values from 128 to 255 stay positive; the cast
			// widens it to int.
			result = (int) readUnsignedByteNative(_peer);
		}
		return result;
	}

	@Override
	public long readUnsignedInt() throws IOException {
		// Returned as a long so that the full unsigned 32-bit range fits.
		return readUnsignedIntNative(_peer);
	}

	@Override
	public long readVarLong() throws IOException {
		// The boolean selects signed decoding, and readUnsignedVarLong passes false to the same
		// native call.
		return readVarLongNative(_peer, true);
	}

	@Override
	public Long readVarLong(final boolean optional) throws IOException {
		Long result = null;
		if (readOptional(optional)) {
			result = readVarLongNative(_peer, true);
		}
		return result;
	}
	
	@Override
	public long readUnsignedVarLong() throws IOException {
		return readVarLongNative(_peer, false);
	}

	@Override
	public Long readUnsignedVarLong(final boolean optional) throws IOException {
		Long result = null;
		if (readOptional(optional)) {
			result = readVarLongNative(_peer, false);
		}
		return result;
	}

	@Override
	public Long readUnsignedInt(final boolean optional) throws IOException {
		Long result = null;
		if (readOptional(optional)) {
			result = readUnsignedIntNative(_peer);
		}
		return result;
	}

	@Override
	public int readUnsignedShort() throws IOException {
		// Returned as an int so that the unsigned 16-bit range fits.
		return readUnsignedShortNative(_peer);
	}

	@Override
	public Integer readUnsignedShort(final boolean optional) throws IOException {
		Integer result = null;
		if (readOptional(optional)) {
			result = readUnsignedShortNative(_peer);
		}
		return result;
	}

	/**
	 * When optional is false, this reads nothing and reports the value as present.
	 */
	private boolean readOptional(final boolean optional) {
		return optional ? readBooleanNative(_peer) : true;
	}

	private native long createNative();

	private native void destroyNative(long peer);

	private native int readNative(long peer, byte[] into, int length);

	private native byte[] readAllBytesNative(long peer, boolean optional);

	private native boolean readBooleanNative(long peer);

	private native byte readByteNative(long peer);

	private native boolean[] readBooleanArrayNative(long peer, short lengthType, boolean optional);

	private native byte[] readByteArrayNative(long peer, short lengthType, boolean optional);

	private native Date readDateNative(long peer, boolean optional);

	private native double readDoubleNative(long peer);

	private native float readFloatNative(long peer);

	private native int readIntNative(long peer);

	private native int readInt24Native(long peer);

	private native int[] readIntArrayNative(long peer, short lengthType, boolean optional);

	private native int[] readVarIntArrayNative(long peer, short lengthType, boolean optional, boolean signed);

	private native long readLongNative(long peer);

	private native short readShortNative(long peer);

	private native String readStringNative(long peer, short lengthType, boolean optional);

	private native short readUnsignedByteNative(long peer);

	private native int readUnsignedShortNative(long peer);

	private native long readUnsignedIntNative(long peer);

	private native long readVarLongNative(long peer, boolean signed);

}
