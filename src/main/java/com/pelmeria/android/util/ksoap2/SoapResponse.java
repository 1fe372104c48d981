/*
 * Wraps a response element; getResponseElement returns its single child instead when there is
 * exactly one child and no attributes.
 */
package com.pelmeria.android.util.ksoap2;

import org.kxml2.kdom.Element;

public class SoapResponse {
  private Element element;

  public SoapResponse(Element element) {
    this.element = element;
  }
  
  public Element getResponseElement() {
    if (element.getChildCount() == 1 && element.getAttributeCount() == 0) {
      return element.getElement(0);
    }
    
    return element;
  }
}
