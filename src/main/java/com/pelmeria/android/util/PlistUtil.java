/*
 * Reads an XML property list whose root array holds dict entries of key and string pairs,
 * producing one string map per dict. getContactInfo walks the outer plist and array tags and calls
 * readXmlData with the parser on each dict's start tag; readXmlData returns with it on that dict's
 * end tag. Any other structure, such as a non-string value, makes a require call throw
 * XmlPullParserException.
 */
package com.pelmeria.android.util;

import android.content.res.Resources;

import com.pelmeria.android.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PlistUtil {
	private PlistUtil() { }

	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;

	public static List<Map<String, String>> getContactInfo(InputStream is) throws Resources.NotFoundException, XmlPullParserException, IOException {
		KXmlParser parser = new KXmlParser();
		List<Map<String, String>> contactInfo = new ArrayList<Map<String, String>>();

		parser.setInput(new InputStreamReader(is));
		// nextTag skips whitespace-only text between tags, so indented files parse.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "plist");
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "array");
		// The loop stops at the array's end tag, so an empty array gives an empty list.
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			contactInfo.add(readXmlData(parser));
		}

		parser.require(XmlPullParser.END_TAG, null, "array");
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, null, "plist");
		// Uses next rather than nextTag because nextTag throws on anything but a tag, including
		// the end of the document.
		parser.next();
		parser.require(XmlPullParser.END_DOCUMENT, null, null);

		return contactInfo;
	}

	private static Map<String, String> readXmlData(KXmlParser parser) throws IOException, XmlPullParserException {
		Map<String, String> map = null;
		
		parser.require(XmlPullParser.START_TAG, null, "dict");
		map = new HashMap<String, String>();
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			
			parser.require(XmlPullParser.START_TAG, null, "key");
			// nextText leaves the parser on the key's end tag, which the following require
			// confirms.
			String key = parser.nextText();
			parser.require(XmlPullParser.END_TAG, null, "key");
			
			parser.nextTag();  // move on to the value tag

			parser.require(XmlPullParser.START_TAG, null, "string");
			String value = parser.nextText();
			parser.require(XmlPullParser.END_TAG, null, "string");
			// A repeated key within one dict overwrites the earlier value.
			map.put(key, value);
		}

		parser.require(XmlPullParser.END_TAG, null, "dict");

		return map;
	}
}
