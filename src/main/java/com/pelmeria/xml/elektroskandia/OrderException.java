/*
 * Checked exception for an order fault: the SOAP fault string becomes the message, and the text of
 * the fault detail element is kept as fault info.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

public class OrderException 
extends Exception
{

	private static final long serialVersionUID = 1L;
	private java.lang.String orderException;
  
  
  
public OrderException(String faultString) {
		super(faultString);
	}

/**
 * Null until loadFrom runs with a non-null element.
 */
public java.lang.String getFaultInfo() { return orderException; }
  

   
  
  /**
   * A null element yields null, not an exception. An instance obtained from SoapUtil keeps its own
   * message, because faultString only reaches the fallback constructor.
   */
  public static OrderException createFrom(String faultString, org.kxml2.kdom.Element element) 
  { 
	  OrderException object; 
    if (element == null) object = null; 
    else {
      object = (OrderException) SoapUtil.createInstanceFromTypeAttr(element);
      if (object == null) object = new OrderException(faultString); 
      object.loadFrom(element); 
    } 
    return object;
  }
  
  public void loadFrom(org.kxml2.kdom.Element element) 
  { 
    
    if (element != null) { 
      orderException = SoapUtil.getText(element); 
      
    }
    
  }
  
  
}
