/*
 * Base for types that write themselves into kDOM elements and load themselves from them;
 * subclasses share a year-month-day-plus-zone date format.
 */
package com.pelmeria.android.util.ksoap2.serialization;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.kxml2.kdom.Element;

public abstract class SoapObject implements Serializable {
  private static final long serialVersionUID = 20120626L;
  
  protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddZ");
  
  public abstract void writeTo(Element element);
  public abstract void loadFrom(Element element);
}
