package com.pelmeria.xml;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;

/**
 * Login response holding the session id, repeated permissions and repeated property entries.
 */
public class LoginResult extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;
	private List<String> permissions;
	private String sessionId;
	private List<Property> property;

	/**
	 * @return permissions
	 */
	public List<String> getPermissions() {

		// Made lazily so callers always get a list they can add to; writeTo then sends it.
		if (permissions == null) {
			permissions = new ArrayList<String>();
		}
		return permissions;
	}

	/**
	 * @param permissions 
	 */
	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	/**
	 * @return sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId 
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return property
	 */
	public List<Property> getProperty() {

		// Made lazily for the same reason as permissions.
		if (property == null) {
			property = new ArrayList<Property>();
		}
		return property;
	}

	/**
	 * @param property 
	 */
	public void setProperty(List<Property> property) {
		this.property = property;
	}

	/**
	 * Instantiates a new object from the specified element.
	 *
	 * <ul><li>If the element is <code>null</code>, no object is created, and <code>null</code> is returned.
	 * <li>If the element carries a type attribute, the object is created from that type.
	 * <li>Otherwise, a new object of this type is instantiated.</ul>
	 *
	 * @param e The element to read object data from
	 * @return The new object, or <code>null</code> if the element is <code>null</code>
	 * @see #loadFrom(Element)
	 */
	public static LoginResult createFrom(Element  e) {
		LoginResult obj;

		if (e == null) {
			obj = null;
		}
		else {
			// A type attribute may name a subtype; the cast fails if it is not a LoginResult.
			obj = (LoginResult) SoapUtil.createInstanceFromTypeAttr(e);

			if (obj == null) {
				obj = new LoginResult();
			}
			obj.loadFrom(e);
		}

		return obj;
	}

	/**
	 * Update the fields of this object with the data in the given element.
	 * <ul><li>The permissions, sessionId and property child elements are read.</ul>
	 * @param e The element to read object data from
	 */
	@Override
	public void loadFrom(Element  e) {
		// The lists are replaced, not merged, so reloading drops earlier entries; with no matching
		// children they end up empty.
		permissions = new ArrayList<String>();
		List<Element> permissionsElements = SoapUtil.getElements(e, "urn:com/pelmeria/xml", "permissions");
		for (int i = 0; i < permissionsElements.size(); i++) {
			permissions.add(SoapUtil.getText(permissionsElements.get(i)));
		}

		// sessionId is set only when its element exists, so a reload without it keeps the old
		// value.
		Element sessionIdElement = SoapUtil.getElement(e, "urn:com/pelmeria/xml", "sessionId");
		if (sessionIdElement != null) {
			this.sessionId = SoapUtil.getText(sessionIdElement);
		}

		property = new ArrayList<Property>();
		List<Element> propertyElements = SoapUtil.getElements(e, "urn:com/pelmeria/xml", "property");
		for (int i = 0; i < propertyElements.size(); i++) {
			// Entries keep the document order of the property elements.
			property.add(Property.createFrom(propertyElements.get(i)));
		}

	}

	/**
	 * Write the contents of this object to the given element.
	 * <ul><li>Any non-null values defined in this object will be added.</ul>
	 * @param e The element to write this object to
	 */
	@Override
	public void writeTo(Element  e) {
		// Each list item becomes its own sibling element, matching the repeated elements loadFrom
		// reads back.
		if (permissions != null) {
			for (int i = 0; i < permissions.size(); i++) {
				Element pElement = e.createElement("urn:com/pelmeria/xml", "permissions");
				pElement.addChild(4/*Node.TEXT*/, permissions.get(i));
				e.addChild(2/*Node.ELEMENT*/, pElement);
			}
		}

		if (sessionId != null) {
			Element sessionIdElement = e.createElement("urn:com/pelmeria/xml", "sessionId");
			sessionIdElement.addChild(4/*Node.TEXT*/, sessionId);
			e.addChild(2/*Node.ELEMENT*/, sessionIdElement);
		}

		if (property != null) {
			for (int i = 0; i < property.size(); i++) {
				Element pElement = e.createElement("urn:com/pelmeria/xml", "property");
				property.get(i).writeTo(pElement);
				e.addChild(2/*Node.ELEMENT*/, pElement);
			}
		}

	}

	@Override
	public Object clone() {
		// Cloning round-trips through XML, giving copies of the lists and properties instead of
		// shared references.
		Element e = new Element();
		this.writeTo(e);
		return LoginResult.createFrom(e);
	}

}
