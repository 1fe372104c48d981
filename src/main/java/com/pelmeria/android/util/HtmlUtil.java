package com.pelmeria.android.util;

import android.text.TextUtils;

/**
 * HTML helpers.
 */
public final class HtmlUtil {
	private HtmlUtil() { }

	/**
	 * Escapes the characters that HTML gives a meaning (&lt; &gt; &amp; and quotes), so the text
	 * shows as it is inside HTML markup.
	 */
	public static String escapeText(String text) {
		// TextUtils.htmlEncode also encodes the apostrophe.
		return TextUtils.htmlEncode(text);
	}
}
