/*
 * Static helpers for SOAP serialization. They convert dates to and from one shared text pattern
 * and find child elements by name and optional namespace. They create objects by reflection from
 * an xsi:type attribute, mapping its namespace to a Java package through a lazily filled cache.
 * They join text children and build XMLGregorianCalendar values holding a date, a time or both.
 * The date format and the namespace cache are static, so every caller shares them.
 */
package com.pelmeria.android.util.ksoap2.serialization;

import android.util.Log;

import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.kxml2.kdom.Element;

public abstract class SoapUtil {
  private static final boolean LOG_DEBUG = false;
  
  /**
   * Shared by dateToString and stringToDate, so text produced by one can be parsed back by the
   * other.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");        
  /**
   * Maps a namespace to its package name; it is filled on first lookup of each namespace and never
   * cleared.
   */
  private static HashMap<String, String> _namespaceMap = new HashMap<String, String>();

  public static String dateToString(Date date) {
    return dateFormat.format(date);
  }
  
  /**
   * The checked ParseException is rethrown as an unchecked IllegalArgumentException with the
   * original as its cause, so callers need not declare it.
   */
  public static Date stringToDate(String date) {
    try {
      return dateFormat.parse(date);
    }
    catch (ParseException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
  
  /**
   * Collects every direct child with this local name, in document order; a null namespace matches
   * any namespace. Children that are not elements come back null from getElement and are skipped.
   * The result is an empty Vector when nothing matches.
   */
  public static Vector<Element> getElements(Element parentElement, String namespace, String name) {
    Vector<Element> retVal = new Vector<Element>();
    
    for (int i = 0; i < parentElement.getChildCount(); i++) {
      Element element = parentElement.getElement(i);
    
      if (element != null && name.equals(element.getName()) && (namespace == null || namespace.equals(element.getNamespace()))) {
        retVal.add(element);
      }
    }
    
    return retVal;
  }
  
  /**
   * Same matching rule as getElements, but it stops at the first match and returns null when there
   * is none.
   */
  public static Element getElement(Element parentElement, String namespace, String name) {
    Element retVal = null;
    
    for (int i = 0; i < parentElement.getChildCount(); i++) {
      Element element = parentElement.getElement(i);
    
      if (element != null && name.equals(element.getName()) && (namespace == null || namespace.equals(element.getNamespace()))) {
        retVal = element;
        break;
      }
    }
    
    return retVal;
  }
  
  /**
   * Reads xsi:type, splits off an optional prefix and resolves it to a namespace URI; an
   * unprefixed type looks up the null prefix. The namespace is mapped to a package, and the class
   * is created with its no-argument constructor. For example, "ns1:Order" with ns1 bound to
   * "urn:app/model" loads "app.model.Order". It returns null for a null element, a missing
   * attribute, or a class that cannot be loaded or instantiated; the last case is logged.
   */
  public static Object createInstanceFromTypeAttr(Element element) {
    Object retVal = null;
    
    if (element != null) {
      String prefix = null;

      String typeValue = element.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type");

      if (typeValue != null) {
        String className = typeValue;
        int ix = className.indexOf(":");
        
        if (ix != -1) {
          prefix = className.substring(0, ix);
          className = className.substring(ix + 1);
        }
                
        String namespace = element.getNamespaceUri(prefix);
        String javaPackage = mapNamespaceToPackage(namespace);
        String fullName = javaPackage + "." + className;
        
        try {
          Class<?> clazz = Class.forName(fullName);
          retVal = clazz.newInstance();
        }
        catch (Exception e) {
          Log.e("IFXShop", "Could not find or instantiate class: " + fullName + ": " + e.getMessage(), e);
        }
      }
    }
    
    return retVal;
  }

  /**
   * Removes every "urn:" and turns each "/" into "." (the "\\." replacement yields a literal dot),
   * so "urn:app/model" becomes "app.model". The namespace must be non-null, since the replace
   * calls run on it.
   */
  public static String mapNamespaceToPackage(String namespace) {
    String retVal = _namespaceMap.get(namespace);

    if (retVal == null) {
      retVal = namespace;

      retVal = retVal.replace("urn:", "");

      retVal = retVal.replaceAll("/", "\\.");

      _namespaceMap.put(namespace, retVal);
    }

    return retVal;
  }

  /**
   * Concatenates the text children in order; element children give null from getText and are
   * ignored. The result is an empty string when there is no text.
   */
  public static String getText(Element element) {
    StringBuilder buffer = new StringBuilder();

    int cnt = element.getChildCount();

    for (int i = 0; i < cnt; i++) {
      String text = element.getText(i);

      if (text != null) {
        buffer.append(text);
      }
    }

    return buffer.toString();
  }

  /**
   * The Date overloads wrap the date in a GregorianCalendar in the default time zone and delegate
   * to the calendar versions below.
   */
  public static XMLGregorianCalendar getXMLDate(Date date) {
    GregorianCalendar gc = new GregorianCalendar();

    gc.setTime(date);

    return getXMLDate(gc);
  }

  public static XMLGregorianCalendar getXMLDateTime(Date date) {
    GregorianCalendar gc = new GregorianCalendar();

    gc.setTime(date);

    return getXMLDateTime(gc);
  }

  public static XMLGregorianCalendar getXMLTime(Date date) {
    GregorianCalendar gc = new GregorianCalendar();

    gc.setTime(date);

    return getXMLTime(gc);
  }

  /**
   * Clears the hour, minute, second and millisecond fields, so only the date remains; the time
   * zone is left set.
   */
  public static XMLGregorianCalendar getXMLDate(GregorianCalendar gc) {
    XMLGregorianCalendar retVal = DatatypeFactoryImpl.newXMLGregorianCalendar(gc);

    retVal.setHour(DatatypeConstants.FIELD_UNDEFINED);
    retVal.setMinute(DatatypeConstants.FIELD_UNDEFINED);
    retVal.setSecond(DatatypeConstants.FIELD_UNDEFINED);
    retVal.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);

    return retVal;
  }

  public static XMLGregorianCalendar getXMLDateTime(GregorianCalendar gc) {
    return DatatypeFactoryImpl.newXMLGregorianCalendar(gc);
  }

  /**
   * Clears the year, month and day fields, so only the time of day remains, with its time zone.
   */
  public static XMLGregorianCalendar getXMLTime(GregorianCalendar gc) {
    XMLGregorianCalendar retVal = DatatypeFactoryImpl.newXMLGregorianCalendar(gc);

    retVal.setYear(DatatypeConstants.FIELD_UNDEFINED);
    retVal.setMonth(DatatypeConstants.FIELD_UNDEFINED);
    retVal.setDay(DatatypeConstants.FIELD_UNDEFINED);

    return retVal;
  }
}
