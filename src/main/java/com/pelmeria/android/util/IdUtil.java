/*
 * Converts binary ids between byte-array, Base64, hex, int and long forms, and compares them by
 * content. Int ids use four little-endian bytes, and idToBytes and bytesToId reverse each other.
 * longToBytes and bytesToLong use big-endian order. Most conversions return null for null input
 * instead of throwing.
 */
package com.pelmeria.android.util;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import org.kobjects.base64.Base64;

public final class IdUtil {
	private IdUtil() { }
	
	public static String byteArrayToBase64(byte[] id) {
		String s = null;
		if (id != null)
			s = Base64.encode(id);
		return s;
	}

	public static byte[] base64ToByteArray(String base64) {
		byte[] id = null;
		if (base64 != null)
			id = Base64.decode(base64);
		return id;
	}
	
	public static boolean isIdEqual(byte[] id1, byte[] id2)
	{
		return Arrays.equals(id1, id2);
	}
	
	/**
	 * Compares contents with Arrays.equals because a byte array's equals tests identity, so
	 * Collection.contains would miss equal ids.
	 */
	public static boolean containsId(Collection<byte[]> ids, byte[] id) {
		boolean result = false;
		
		for (byte[] aid : ids) {
			if (Arrays.equals(aid, id)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns an empty string, not null, for a null id. The Base64 text is URL-encoded because it
	 * may contain '+', '/' and '='.
	 */
	public static String byteArrayToBase64UrlEncode(byte[] thumbId) {
		String s = "";
		if (thumbId != null) {
			s= byteArrayToBase64(thumbId);
			if (s == null) s = "";
			s = URLEncoderUtil.encode(s);
		}
		return s;
	}
	
	public static String byteArrayToHexString(byte[] raw) {
		final String HEXES = "0123456789abcdef";
		String s = null;
		if (raw != null) {
			final StringBuilder hex = new StringBuilder(2 * raw.length);
	        for (final byte b : raw) {
	            // Each byte gives two lowercase hex digits, high nibble first; for example, byte
	            // 0xA5 (-91) becomes "a5". Masking before the shift avoids sign extension on
	            // negative bytes.
	            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
	        }
	        s = hex.toString();
		}
		
		return s;
	}
	
	public static String uuidToHexString(UUID uuid) {
		String result = null;
		// ByteBuffer writes big-endian by default, so the result is 32 hex digits without dashes,
		// most significant bits first.
		ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());
		result = byteArrayToHexString(bb.array());
		return result;
	}

	public static String byteArrayToString(byte[] raw) {
		String s = null;
		if (raw != null) {
			// Decodes with the platform default charset.
			s = new String(raw);
		}
		return s;
	}

	/**
	 * Takes up to four bytes; missing high bytes count as zero. For example, {0x01, 0x02} gives 1
	 * + (2 << 8) = 513.
	 */
	public static int bytesToId(byte[] bytes) {
		if (bytes == null)
			throw new IllegalArgumentException("parameter must not be null.");

		int sz = bytes.length;
		if (sz > 4)
			throw new IllegalArgumentException("id byte array too long: " + sz);
		
		// little-endian: the first byte is the least significant one
		int id = 0;
		int shift = 0;

		for (int i=0; i < bytes.length; ++i) {
			int b = bytes[i] & 0xFF;
			id += b << shift;
			shift += 8;
		}

		return id;
	}

	public static byte[] generateRandomId() {
		// Math.random() is below 1, so the value lies between 0 and Integer.MAX_VALUE - 1.
		return idToBytes((int)(Math.random()*Integer.MAX_VALUE)); // Generate positive random numbers only
	}
	
	public static byte[] longToBytes(final long value)
	{
		byte[] bytes = new byte[8];

		long l = value;

		for(int i = 0; i < 8; i++) {
		    // Fills from the end, so the last byte is the lowest; for 258 the array ends with
		    // 0x01, 0x02.
		    bytes[7 - i] = (byte)(l & 0x000000FF);
		    l >>= 8;
		}

		return bytes;
	}

	public static long bytesToLong(byte[] bytes) {
		long value = 0;
		int maxBytes = 8;

		for (int i=0; i<maxBytes&&i<bytes.length; i++)
		{
			// Shifts by maxBytes, which is 8, so each step moves one byte and the input is read
			// big-endian. Bytes past the eighth are ignored and an empty array gives 0. For
			// example, {0x01, 0x02} gives 258.
			value <<= maxBytes;
			value += (long) (bytes[i] & 0xFF);
		}

		return value;
	}
	
	public static byte[] idToBytes(final int id) {
		int ui = id;
		
		// Low byte first; 513 becomes {0x01, 0x02, 0x00, 0x00}, which bytesToId turns back into
		// 513.
		byte[] bytes = new byte[] {
				(byte)(ui & 0xff),
				(byte)((ui & 0xff00) >> 8),
				(byte)((ui & 0xff0000) >> 16),
				(byte)((ui &  0xff000000) >> 24)
		};
		return bytes;
	}
	
	public static byte[] idToBytes(final Integer id) {
		// A null Integer gives null instead of unboxing.
		return id != null ? idToBytes(id.intValue()) : null;
	}
}
