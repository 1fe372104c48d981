/*
 * Reads and writes string values in a kXML DOM tree by dotted paths whose segments name child
 * elements, with an "@name" segment naming an attribute. Each lookup follows the first matching
 * child at every level; getStrings instead collects all matches at the last level. The boolean and
 * integer accessors convert to and from the strings of getString and setString, while getValue,
 * getValueAsString, setValue and setValueFromString only return null or return.
 */
package com.pelmeria.android.model.keyvalue;

import java.util.ArrayList;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * A value model that reads values from an XML document tree.
 */

@Deprecated
public class KDomKeyValueModel implements KeyValueModel {

	private static final boolean LOG_DEBUG = false;
	
	private Element element;

	public KDomKeyValueModel(Element element) {
		this.element = element;
	}
	
	/**
	 * Get value at given path.
	 * 
	 * If path ends with &#64;&lt;attrname&gt; then attribute value is returned.
	 * If path ends with &lt;childtag&gt; then text value of child tag is returned.
	 * 
	 * Note that if multiple child elements match the name of the element at the current
	 * path point, only the first element is used for further path traversal.
	 */
	public String getString(String path) {
		
		if (element == null)
			return null;
		
		Element e = element;
		
		String pth;
		String[] segments;
		
		pth = path;
		segments = pth.split("\\.");
		for (int i=0; i<segments.length; i++) {
			// An "@" segment ends the walk at once, so "item.@id" reads attribute id of the first
			// item child, and any segments after it are ignored.
			if (segments[i].startsWith("@")) {
				return getAttributeValue(e, segments[i].substring(1));
			} else {
				Element c = getChildElement(e, segments[i]);
				if (c == null) {
					return null;
				} else {
					// A last element segment returns only the first text child of that element, or
					// null when it has none.
					if (i == segments.length - 1) {
						return getText(c);
					}
					else {
						e = c;
					}
				}
			}
		}
		return null;
		
	}
	
	public Object getValue(String path) {
		return null;
	}
	
	public String[] getStrings(String path) {
		
		if (element == null)
			return null;
		
		Element e = element;
		
		String pth;
		String[] segments;
		
		pth = path;
		segments = pth.split("\\.");
		for (int i=0; i<segments.length; i++) {
			if (segments[i].startsWith("@")) {
				// Attribute segments are refused anywhere in the path, not only at the end.
				throw new RuntimeException("Could not get value for path: " + path + " (attribute not allowed with multiple values)");
			} else {
				ArrayList<Element> elements = getChildElements(e, segments[i]);
				if (elements.size() == 0) {
					return null;
				} else {
					if (i == segments.length - 1) {
						
						// We have all elements with given path.
						
						String[] values = new String[elements.size()];
						for (int j=0; j<values.length; j++) {
							values[j] = getText(elements.get(j));
						}
						return values;
						
					} else {
						// Intermediate segments follow the first matching child, as in getString;
						// for example "a.b" yields the texts of every b under the first a.
						e = elements.get(0);
					}
				}
			}
		}
		return null;
		
	}
	
	public void setString(String path, String value) {
		
		Element e = element;
		
		String[] segments = path.split("\\.");
		
		for (int i=0; i<segments.length; i++) {
			if (segments[i].startsWith("@")) {
				// Set value of attribute.
				if (setAttributeValue(e, segments[i].substring(1), value)) {
					break;
				} else {
					throw new RuntimeException("Could not set value for path: " + path + " (attribute not found: " + segments[i] + ")");
				}
			} else {
				Element c = getChildElement(e, segments[i]);
				if (c == null) {
					// Missing child elements are not created; a path through an absent element
					// throws.
					throw new RuntimeException("Could not set value for path: " + path + " (child not found: " + segments[i] + ")");
				} else {
					if (i < segments.length - 1) {
						e = c;
					} else {
						// setText replaces the first text child and appends the new text at the
						// end of the element's children.
						setText(c, value);
					}
				}
			}
		}
		
	}
	
	public void setValue(String path, Object value) {
		// nop
	}
	
	public String getValueAsString(String path) {
		return null;
	}
	
	public boolean getBoolean(String path) {
		
		String value = getString(path);
		// Boolean.parseBoolean yields true only for "true" in any case; any other text, like "1",
		// reads false.
		return (value != null ? Boolean.parseBoolean(value) : false);
		
	}
	
	public int getInteger(String path) {
		
		String value = getString(path);
		// Integer.parseInt throws NumberFormatException for text with surrounding whitespace or
		// non-digits.
		return (value != null ? Integer.parseInt(value) : 0);
		
	}
	
	public void setBoolean(String path, boolean value) {
		
		String valueString = String.valueOf(value);
		setString(path, valueString);
		
	}
	
	public void setInteger(String path, int value) {
		
		String valueString = String.valueOf(value);
		setString(path, valueString);
		
	}

	
	public void setValueFromString(String path, String valueString) {
		
	}
	
	// ----------------------------------------------------------------------
	
	private String getAttributeValue(Element e, String name) {
		
		for (int i=0; i<e.getAttributeCount(); i++) {
			if (e.getAttributeName(i).equals(name)) {
				return e.getAttributeValue(i);
			}
		}
		return null;
		
	}
	
	private boolean setAttributeValue(Element e, String name, String value) {
		
		for (int i=0; i<e.getAttributeCount(); i++) {
			if (e.getAttributeName(i).equals(name)) {
				// An existing attribute keeps its namespace when overwritten; a new one is added
				// with the empty namespace.
				String namespace = e.getAttributeNamespace(i);
				e.setAttribute(namespace, name, value);
				return true;
			}
		}
		e.setAttribute("", name, value);
		return true;
		
	}
	
	private Element getChildElement(Element e, String tag) {
		
		for (int i=0; i<e.getChildCount(); i++) {
			// Non-element children such as text and comments are skipped by node type.
			if (e.getType(i) == Node.ELEMENT) {
				Element c = (Element) e.getChild(i);
				if (c.getName().equals(tag)) {
					return c;
				}
			}
		}
		return null;
		
	}
	
	private ArrayList<Element> getChildElements(Element e, String tag) {
		
		ArrayList<Element> a = new ArrayList<Element>();
		for (int i=0; i<e.getChildCount(); i++) {
			if (e.getType(i) == Node.ELEMENT) {
				Element c = (Element) e.getChild(i);
				if (c.getName().equals(tag)) {
					a.add(c);
				}
			}
		}
		return a;
		
	}

	private String getText(Element e) {
		
		for (int i=0; i<e.getChildCount(); i++) {
			// Only the first text child counts, so text split by a nested element returns just the
			// part before it.
			if (e.getType(i) == Node.TEXT) {
				return e.getText(i);
			}
		}
		return null;
		
	}
	
	private void setText(Element e, String s) {

		for (int i=0; i<e.getChildCount(); i++) {
			if (e.getType(i) == Node.TEXT) {
				e.removeChild(i);
				break;
			}
		}
		e.addChild(Node.TEXT, s);
		
	}
	
}
