package com.pelmeria.android.util.xml.datatype;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Makes the XML calendar values of the SOAP types, on the platform's
 * <code>javax.xml.datatype</code> implementation.
 */
public final class DatatypeFactoryImpl {
  /**
   * Created by getFactory on first use and then shared by every call.
   */
  private static DatatypeFactory _factory;

  private DatatypeFactoryImpl() { }

  /**
   * A calendar with every field undefined.
   */
  public static XMLGregorianCalendar newXMLGregorianCalendar() {
    return getFactory().newXMLGregorianCalendar();
  }

  /**
   * Parses an XML Schema lexical value such as "2026-12-15" or "2026-12-15+01:00"; throws
   * IllegalArgumentException for any other text.
   */
  public static XMLGregorianCalendar newXMLGregorianCalendar(String lexicalRepresentation) {
    return getFactory().newXMLGregorianCalendar(lexicalRepresentation);
  }

  public static XMLGregorianCalendar newXMLGregorianCalendar(GregorianCalendar calendar) {
    return getFactory().newXMLGregorianCalendar(calendar);
  }

  /**
   * Synchronized so that concurrent first calls create only one factory. When creation fails, the
   * field stays null, so the next call tries again. The failure surfaces as IllegalStateException.
   */
  private static synchronized DatatypeFactory getFactory() {
    if (_factory == null) {
      try {
        _factory = DatatypeFactory.newInstance();
      } catch (DatatypeConfigurationException e) {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }

    return _factory;
  }
}
