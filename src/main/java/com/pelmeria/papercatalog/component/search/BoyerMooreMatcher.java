/*
 * Finds the first place a fixed byte pattern occurs in a byte buffer using only the Boyer-Moore
 * bad-character rule. The constructor fills a 256-entry table with each byte value's last index in
 * the pattern. match compares each window right to left and, on a mismatch, jumps ahead using that
 * table.
 */
package com.pelmeria.papercatalog.component.search;

import java.io.UnsupportedEncodingException;

public class BoyerMooreMatcher {

	// ----------------------------------------------------
    // Fields.
    // ----------------------------------------------------

	private final int _BASE = 256;

    private byte[] _pattern;

	private int[] _occurrence;

	// ----------------------------------------------------
    // Constructors.
    // ----------------------------------------------------

	/**
     * !!!IMPORTANT!!!
     * Make sure to add extra 128 in offset!
     * since byte has values between [-128,127]
     */
	public BoyerMooreMatcher(byte[] pattern) {
		// Set pattern.
		_pattern = pattern;

		_occurrence = new int[_BASE];

		// Initialize occurrence.
		for (int i = 0; i < _BASE; i++) {
			_occurrence[i] = -1;
		}

		// Compute last occurrence.
		for (int j = 0; j < _pattern.length; j++) {
			// Later indices overwrite earlier ones, so each entry ends as the byte's last
			// occurrence; bytes not in the pattern stay -1.
			_occurrence[_pattern[j] + 128] = j;// Add extra 128 as an offset!
		}
	}

	public BoyerMooreMatcher(String pattern) {
		this(pattern.getBytes());
	}

	public BoyerMooreMatcher(String pattern, String charsetName) {
		this(getBytes(pattern, charsetName));
	}

	// ----------------------------------------------------
	// Public methods.
	// ----------------------------------------------------

	public int match(byte[] data) {
		return match(data, data.length, 0);
	}

	public int match(byte[] data, int dataLength, int offset) {
		int skip;
		int m = _pattern.length;

		// An empty pattern leaves skip at 0 and returns offset at once.
		for (int i = offset; i <= dataLength - m; i += skip) {
			skip = 0;
			// Compare pattern from right to left.
			for (int j = m - 1; j >= 0; j--) {
				byte b = data[i + j];
				// On a mismatch at j, the window moves by j minus the data byte's last index in
				// the pattern, but at least 1. For pattern abc: byte x at j=2 gives 2-(-1)=3, byte
				// a at j=2 gives 2, and a byte last seen right of j gives a negative value, so the
				// step is 1.
				if (_pattern[j] != b) {
					// Add extra 128 as an offset!
					skip = Math.max(1, j - _occurrence[b + 128]);
					break;
				}
			}

			if (skip == 0) {
				return i;
			}
		}

		return -1;
	}

	public String getPatterm() {
		return new String(_pattern);
	}
	
	public int getPatternLength(){
		return _pattern.length;
	}

	// ----------------------------------------------------
    // Private helper methods.
    // ----------------------------------------------------

	private static byte[] getBytes(String pattern, String charsetName) {
		try {
			return pattern.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(
					"Unsupported charset for the given pattern.", e);
		}
	}

}
