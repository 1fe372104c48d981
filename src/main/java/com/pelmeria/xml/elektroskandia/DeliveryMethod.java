/*
 * Lists the two delivery methods and converts them to and from element text that spells the
 * constant name exactly.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public enum DeliveryMethod {

    PICK_UP, DELIVERY;

    /**
     * valueOf is case-sensitive, so text such as "pick_up" throws IllegalArgumentException, and
     * null text throws NullPointerException.
     */
    public static DeliveryMethod createFrom(Element element) {
        DeliveryMethod enumVal;
        if (element == null) {
            enumVal = null;
        } else {
            String textVal = SoapUtil.getText(element);
            enumVal = valueOf(textVal);
        }
        return enumVal;
    }

    public void writeTo(Element element) {
        // Inserts the name at child index 0, ahead of any existing children.
        element.addChild(0, Element.TEXT, name());
    }

}
