/*
 * Maps a position to and from an Element. The nested reference, sync stamp and field set are
 * stored as child elements in the urn:com/pelmeria/xml/types namespace, while id, quantity, text
 * and readonly are attributes. loadFrom locates each child with SoapUtil.getElement and hands it
 * to that type's createFrom. writeTo creates each child from the parent element, lets the nested
 * object fill it and then attaches it. clone writes everything into a fresh Element and rebuilds
 * from it.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public class Position extends SoapObject implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;

    /**
     * Each of these three fields is stored as a child element, not as an attribute.
     */
    private Reference reference;
    private SyncStamp syncStamp;
    private PositionFields positionFields;
    /**
     * Raw bytes, carried in the XML as Base64 text.
     */
    private byte[] id;
    /**
     * Primitive int, always written, so an absent attribute reads as 0 on a new instance.
     */
    private int quantity;
    private String text;
    /**
     * Boxed so that three states exist: null means the attribute was absent.
     */
    private Boolean readonly;

    public Position() { 
    }

    public Reference getReference() {
        return this.reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public SyncStamp getSyncStamp() {
        return this.syncStamp;
    }

    public void setSyncStamp(SyncStamp syncStamp) {
        this.syncStamp = syncStamp;
    }

    public PositionFields getPositionFields() {
        return this.positionFields;
    }

    public void setPositionFields(PositionFields positionFields) {
        this.positionFields = positionFields;
    }

    public byte[] getId() {
        return this.id;
    }

    public void setId(byte[] id) {
        this.id = id;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean isReadonly() {
        return this.readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    /**
     * Null element gives null. Otherwise the type-attribute instance or a new Position is created,
     * and loadFrom fills it.
     */
    public static Position createFrom(Element element) {
        if (element == null) {
            return null;
        }
        Position object = (Position)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new Position();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        String value;

        // The child is looked up by namespace and local name. PositionFields.createFrom returns
        // null when it gets no element.
        Element reference$e = SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "reference");
        this.reference = Reference.createFrom(reference$e);

        Element syncStamp$e = SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "syncStamp");
        this.syncStamp = SyncStamp.createFrom(syncStamp$e);

        Element positionFields$e = SoapUtil.getElement(element, "urn:com/pelmeria/xml/types", "positionFields");
        this.positionFields = PositionFields.createFrom(positionFields$e);

        // Base64.decode turns the attribute back into bytes; an absent id leaves the previous
        // array.
        value = element.getAttributeValue("", "id");
        if (value != null) {
            this.id = Base64.decode(value);
        }

        // Integer.parseInt throws NumberFormatException on non-numeric text such as "2.5".
        value = element.getAttributeValue("", "quantity");
        if (value != null) {
            this.quantity = Integer.parseInt(value);
        }

        this.text = element.getAttributeValue("", "text");

        value = element.getAttributeValue("", "readonly");
        if (value != null) {
            // Only the exact text "true" gives TRUE; "TRUE", "1" or "yes" all give FALSE.
            // Boolean.toString in writeTo emits "true" or "false", so written values read back
            // unchanged.
            this.readonly = "true".equals(value);
        }

    }

    @Override 
    public void writeTo(Element element) {
        // The child is created from this element and attached only after the nested object has
        // written into it. EmptyReference.writeTo, for example, puts its tns1 type tag on the
        // child.
        if (this.reference != null) {
            Element e = element.createElement("urn:com/pelmeria/xml/types", "reference");
            this.reference.writeTo(e);
            element.addChild(Element.ELEMENT, e);
        }
        if (this.syncStamp != null) {
            Element e = element.createElement("urn:com/pelmeria/xml/types", "syncStamp");
            this.syncStamp.writeTo(e);
            element.addChild(Element.ELEMENT, e);
        }
        if (this.positionFields != null) {
            Element e = element.createElement("urn:com/pelmeria/xml/types", "positionFields");
            this.positionFields.writeTo(e);
            element.addChild(Element.ELEMENT, e);
        }
        if (this.id != null) element.setAttribute("", "id", Base64.encode(this.id));
        // Written even when 0, matching the primitive field, which has no absent state.
        element.setAttribute("", "quantity", String.valueOf(this.quantity));
        if (this.text != null) element.setAttribute("", "text", this.text);
        if (this.readonly != null) element.setAttribute("", "readonly", this.readonly.toString());
    }

    @Override 
    public Object clone() {
        // Nested objects are rebuilt from XML rather than shared, and the id bytes come from a
        // fresh Base64 decode. Changing the copy therefore does not touch the original's arrays or
        // children.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
