/*
 * Builds a kDOM element for a SOAP call, named by the operation in the given namespace. Each
 * addParameter call appends one child element in call order, and getElement hands the finished
 * tree to the sender.
 */
package com.pelmeria.android.util.ksoap2;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;

import org.kxml2.kdom.Element;

public class SoapRequest {
  private String namespace;
  private Element element;

  public SoapRequest(String namespace, String name) {
    this.namespace = namespace;
    
    element = new Element();
    element.setName(name);
    element.setNamespace(namespace);
  }
  
  public Element getElement() {
    return element;
  }

  /**
   * A null object adds nothing, so the parameter is left out entirely; otherwise the object writes
   * its own content into the new child.
   */
  public void addParameter(String name, SoapObject soapObject) {
    if (soapObject != null) {
      Element parameterElement = element.createElement(namespace, name);
      soapObject.writeTo(parameterElement);
      element.addChild(Element.ELEMENT, parameterElement);
    }
  }
  
  /**
   * Unlike the object overload, a null string still produces the child, holding empty text.
   */
  public void addParameter(String name, String value) {
    if (value == null) {
      value = "";
    }
    
    Element parameterElement = element.createElement(namespace, name);
    parameterElement.addChild(Element.TEXT, value);
    element.addChild(Element.ELEMENT, parameterElement);
  }
}
