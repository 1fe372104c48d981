package com.pelmeria.xml;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

/**
 * Checked exception for a SOAP fault whose detail element is named AddressInvalidException; the
 * detail text is kept apart from the message.
 */
public class AddressInvalidException extends Exception {

	private static final long serialVersionUID = 1L;
	private String addressInvalidException;

	public AddressInvalidException(String faultString) {
		super(faultString);
	}

	public String getFaultInfo() {
		return addressInvalidException;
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
	public static AddressInvalidException createFrom(String faultString, Element  e) {
		AddressInvalidException obj;

		if (e == null) {
			obj = null;
		}
		else {
			// A type attribute on the element may name a subtype; the cast fails if that type is
			// not an AddressInvalidException.
			obj = (AddressInvalidException) SoapUtil.createInstanceFromTypeAttr(e);

			if (obj == null) {
				// With no type attribute the fault string becomes the message; an instance made
				// from the type attribute does not get it.
				obj = new AddressInvalidException(faultString);
			}
			// Runs for both paths, so the detail text is always copied into the fault info.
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
			this.addressInvalidException = SoapUtil.getText(e);
		}
	}

}
