/*
 * Adds domainname and username string attributes on top of Principal. loadFrom and writeTo first
 * delegate to the superclass and then handle these two attributes. writeTo also stamps the element
 * with a tns1-prefixed xsi:type naming this class. clone copies by writing to a fresh Element and
 * reading it back.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class DomainUserPrincipal extends Principal implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;

    private String domainname;
    private String username;

    public DomainUserPrincipal() { 
    }

    public String getDomainname() {
        return this.domainname;
    }

    public void setDomainname(String domainname) {
        this.domainname = domainname;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Same pattern as the other types: null in gives null out, and the type-attribute instance is
     * used when present, otherwise a new DomainUserPrincipal.
     */
    public static DomainUserPrincipal createFrom(Element element) {
        if (element == null) {
            return null;
        }
        DomainUserPrincipal object = (DomainUserPrincipal)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new DomainUserPrincipal();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        super.loadFrom(element);

        // An absent attribute yields null here, overwriting any earlier value.
        this.domainname = element.getAttributeValue("", "domainname");

        this.username = element.getAttributeValue("", "username");

    }

    @Override 
    public void writeTo(Element element) {
        // The prefix must be declared on the element before the type value
        // "tns1:DomainUserPrincipal" refers to it. That type value is what the element carries
        // into createFrom when clone reads it back.
        element.setPrefix("tns1", "urn:com/pelmeria/xml/types");
        element.setAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "tns1:DomainUserPrincipal");
        super.writeTo(element);
        if (this.domainname != null) element.setAttribute("", "domainname", this.domainname);
        if (this.username != null) element.setAttribute("", "username", this.username);
    }

    @Override 
    public Object clone() {
        // The copy holds only what writeTo emits, so a null domainname or username stays null.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
