package com.pelmeria.android.util.kxml2.io;

/**
 * The app's pull parser: kXML 2's parser as it is. Namespace processing is off unless it is
 * turned on with setFeature.
 */
public class KXmlParser extends org.kxml2.io.KXmlParser {
}
