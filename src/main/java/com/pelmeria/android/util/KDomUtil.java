/*
 * Deep-copies a kXML DOM element. A new instance of the same class receives the name, namespace,
 * each attribute and each child, and child elements are copied by recursion, so the copy shares no
 * element nodes with the original.
 */
package com.pelmeria.android.util;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public final class KDomUtil {
	private KDomUtil() { }

	public static Element clone(Element elementOrig) {
		Element element = null;
		
		try {
			// newInstance needs an accessible no-argument constructor; any failure is rethrown as
			// IllegalArgumentException.
			element = (Element)elementOrig.getClass().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		
		element.setName(elementOrig.getName());
		element.setNamespace(elementOrig.getNamespace());
		
		// copy attributes
		for (int iAttr = 0; iAttr < elementOrig.getAttributeCount(); ++iAttr) {
			String attrName = elementOrig.getAttributeName(iAttr);
			String attrNamespace = elementOrig.getAttributeNamespace(iAttr);
			String attrValue = elementOrig.getAttributeValue(iAttr);
			element.setAttribute(attrNamespace, attrName, attrValue);
		}
		
		// copy children
		for (int iChild = 0; iChild < elementOrig.getChildCount(); ++iChild) {
			Object child = elementOrig.getChild(iChild);
			int childType = elementOrig.getType(iChild);
			switch(childType) {
				case Node.ELEMENT:
					Element childClone = KDomUtil.clone((Element)child); // recursive call
					// Children are inserted at their original index in increasing order, so the
					// copy keeps the same sequence.
					element.addChild(iChild, childType, childClone);
					break;
				case Node.TEXT:
					// Text gets a new String object. Children of other types are added as the same
					// object the original holds.
					String childStr = new String((String)child);
					element.addChild(iChild, childType, childStr);
					break;
				default:
					element.addChild(iChild, childType, child);
					break;
			}
		}
		
		return element;
	}
}
