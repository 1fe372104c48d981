/*
 * Checked exception for an expired session, keeping the SOAP fault string as its message and the
 * detail element's text as fault info.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

public class SessionExpiredException 
extends Exception
{

	private static final long serialVersionUID = 1L;
	private java.lang.String sessionExpiredException;
  
  
  
public SessionExpiredException(String faultString) {
		super(faultString);
	}

/**
 * Null until loadFrom is called with a non-null element.
 */
public java.lang.String getFaultInfo() { return sessionExpiredException; }
  


  
  /**
   * Gives null for a null element; otherwise it loads the detail text. faultString is used only
   * when SoapUtil supplies no instance, so an instance it does supply keeps its own message.
   */
  public static SessionExpiredException createFrom(String faultString,org.kxml2.kdom.Element element) 
  { 
		SessionExpiredException object; 
    if (element == null) object = null; 
    else {
      object = (SessionExpiredException) SoapUtil.createInstanceFromTypeAttr(element);
      if (object == null) object = new SessionExpiredException(faultString); 
      object.loadFrom(element); 
    } 
    return object;
  }
  
  public void loadFrom(org.kxml2.kdom.Element element) 
  { 
    
    if (element != null) { 
      sessionExpiredException = SoapUtil.getText(element); 
      
    }
    
  }
  
 
  
}
