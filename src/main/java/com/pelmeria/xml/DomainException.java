package com.pelmeria.xml;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

/**
 * Checked exception for a SOAP fault whose detail element is named DomainException; the detail
 * text is kept as fault info.
 */
public class DomainException extends Exception {

	private static final long serialVersionUID = 1L;
	private String domainException;

	public DomainException(String faultString) {
		super(faultString);
	}

	public String getFaultInfo() {
		return domainException;
	}

	/**
	 * Instantiates a new object from the specified element
	 *
	 * <ul><li>If the element is <code>null</code>, no object is created, and <code>null</code> is returned.
	 * <li>If the element carries a type attribute, the object is created from that type.
	 * <li>Otherwise, a new object of this type is instantiated.</ul>
	 *
	 * @param faultString The message carried by the exception
	 * @param e The element to read object data from
	 * @return The new object, or <code>null</code> if the element is <code>null</code>
	 */
	public static DomainException createFrom(String faultString, Element  e) {
		DomainException obj;

		if (e == null) {
			obj = null;
		}
		else {
			// A type attribute may name a subtype; the cast fails if it is not a DomainException.
			obj = (DomainException) SoapUtil.createInstanceFromTypeAttr(e);

			if (obj == null) {
				// Only this path sets the fault string as the message.
				obj = new DomainException(faultString);
			}
			// Applied to either instance, so the fault info always holds the element text.
			obj.loadFrom(e);
		}

		return obj;
	}

	/**
	 * Stores the text of the given element as this exception's fault info.
	 * @param e The element to read object data from
	 */
	public void loadFrom(Element  e) {
		if (e != null) {
			this.domainException = SoapUtil.getText(e);
		}
	}

}
