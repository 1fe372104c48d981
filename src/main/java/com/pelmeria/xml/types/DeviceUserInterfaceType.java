/*
 * Two-constant enum read from and written as an element's text content by constant name.
 * createFrom gives null for a null element, and valueOf throws IllegalArgumentException on
 * unmatched text.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public enum DeviceUserInterfaceType {
    SMARTPHONE, TABLET;
    
    public static DeviceUserInterfaceType createFrom(Element element) {
    	 if (element == null) return null;
         String text = SoapUtil.getText(element);
         return valueOf(text);
     }

     public void writeTo(Element element) {
         element.addChild(0, Element.TEXT, this.name());
     }
}
