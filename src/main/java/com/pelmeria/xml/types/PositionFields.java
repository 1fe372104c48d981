/*
 * A type with no fields of its own. loadFrom and writeTo do nothing, so its XML form is an element
 * with no attributes or children from this class. createFrom still follows the shared null-check
 * and type-attribute pattern.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class PositionFields extends SoapObject implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;

    public PositionFields() { 
    }

    /**
     * Null element gives null, which is what Position gets when its positionFields child is
     * missing.
     */
    public static PositionFields createFrom(Element element) {
        if (element == null) {
            return null;
        }
        PositionFields object = (PositionFields)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new PositionFields();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
    }

    @Override 
    public void writeTo(Element element) {
    }

    @Override 
    public Object clone() {
        // With nothing written, the copy only rebuilds an instance through createFrom.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
