/*
 * Holds a latitude/longitude pair and maps it to and from the "latitude" and "longitude"
 * attributes of an XML element; clone copies by writing to a fresh element and reading it back
 * through createFrom.
 */
package com.pelmeria.xml.common;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class Location extends SoapObject implements Cloneable{
	
	private static final long serialVersionUID = 1L;
	private double latitude;
    private double longitude;
    
    public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Returns null for a null element; otherwise it uses the instance SoapUtil builds from the
	 * element's type attribute, or a new Location if none, then fills it from the element's
	 * attributes.
	 */
	public static Location createFrom(Element element) {
        Location object;
        if (element == null) {
            object = null;
        } else {
            object = (Location) SoapUtil.createInstanceFromTypeAttr(element);
            if (object == null) {
                object = new Location();
            }
            object.loadFrom(element);
        }
		return object;
    }
	
	/**
	 * An absent attribute leaves the current value unchanged (0.0 on a fresh object), and a
	 * non-numeric value makes Double.parseDouble throw NumberFormatException.
	 */
	public void loadFrom(Element element) {

		String attr1 = element.getAttributeValue("", "latitude");
		if (attr1 != null) 
			latitude = Double.parseDouble(attr1);
		String attr2 = element.getAttributeValue("", "longitude");
		if (attr2 != null) 
			longitude = Double.parseDouble(attr2);
		
	}
	
	public void writeTo(Element element) {
	    element.setAttribute("", "latitude", String.valueOf(latitude));
	    element.setAttribute("", "longitude", String.valueOf(longitude));
    }


	/**
	 * The copy passes through the XML form, so it keeps exactly what writeTo emits and loadFrom
	 * reads back.
	 */
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return createFrom(element);
	}

}
