/*
 * Response that carries one Summary child, parsed by loadFrom and emitted by writeTo. clone chains
 * writeTo and createFrom to make its copy.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.xml.types.Summary;

/**
 * Response wrapper holding a single summary child in the "urn:com/pelmeria/xml/elektroskandia"
 * namespace.
 */
public class SummaryResponse 
extends SoapObject
implements java.lang.Cloneable
{

	private static final long serialVersionUID = 1L;
	private com.pelmeria.xml.types.Summary summary;
  
  
  public com.pelmeria.xml.types.Summary getSummary() { return summary; }
  
  public void setSummary(com.pelmeria.xml.types.Summary summary) { this.summary = summary; }
  
  
  public static SummaryResponse createFrom(org.kxml2.kdom.Element element) 
  { 
    SummaryResponse object; 
    if (element == null) object = null; 
    else {
      object = (SummaryResponse) SoapUtil.createInstanceFromTypeAttr(element);
      if (object == null) object = new SummaryResponse(); 
      object.loadFrom(element); 
    } 
    return object;
  }
  
  /**
   * Assigns summary unconditionally, so a load from an element without a summary child replaces
   * any earlier value with whatever Summary.createFrom returns for it.
   */
  public void loadFrom(org.kxml2.kdom.Element element) 
  { 
    
    org.kxml2.kdom.Element summary_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "summary");
    summary = Summary.createFrom(summary_Element);
    
  }
  
  /**
   * Appends without clearing element, and a null summary writes nothing at all.
   */
  public void writeTo(org.kxml2.kdom.Element element) 
  {
    if (summary != null) {
      org.kxml2.kdom.Element summary_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "summary");
      summary.writeTo((org.kxml2.kdom.Element) summary_Element);
      element.addChild(org.kxml2.kdom.Element.ELEMENT, summary_Element);
    }
    
  }
  
  /**
   * Copies by writing into a scratch element and parsing it back, so the summary is rebuilt
   * through Summary.createFrom rather than shared.
   */
  public Object clone() 
  {
    org.kxml2.kdom.Element element = new org.kxml2.kdom.Element();
    writeTo(element);
    return createFrom(element);
  }
  
}
