package com.pelmeria.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding without the checked exception of java.net.URLEncoder.
 */
public final class URLEncoderUtil {
	private URLEncoderUtil() { }

	/**
	 * Encodes the text as UTF-8 for a URL query parameter.
	 */
	public static String encode(String text) {
		try {
			// Uses form encoding, so "a b" becomes "a+b", not "a%20b".
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
	}
}
