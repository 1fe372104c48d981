/*
 * Subclass of Reference that adds no fields of its own. On write, it only stamps the element with
 * the tns1-prefixed xsi:type "tns1:EmptyReference" before Reference writes its part. On load, it
 * defers entirely to Reference. It is rebuilt through the same createFrom and clone round trip as
 * the other types.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class EmptyReference extends Reference implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;

    public EmptyReference() { 
    }

    public static EmptyReference createFrom(Element element) {
        if (element == null) {
            return null;
        }
        EmptyReference object = (EmptyReference)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new EmptyReference();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        super.loadFrom(element);
    }

    @Override 
    public void writeTo(Element element) {
        // This type tag is the only thing that marks a written element as an EmptyReference rather
        // than any other Reference.
        element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
        element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:EmptyReference");
        super.writeTo(element);
    }

    @Override 
    public Object clone() {
        // The copy goes through the XML form, so it holds whatever Reference.writeTo and loadFrom
        // carry.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
