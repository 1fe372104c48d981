package com.pelmeria.android.util.ksoap2;

import java.io.Serializable;

import org.kxml2.kdom.Node;

/**
 * A SOAP fault read from a reply; the transport puts it into {@link SoapEnvelope#bodyIn}.
 */
public class SoapFault implements Serializable {
  /**
   * detail is transient, so after deserialization it is null.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The fault's human-readable message.
   */
  public String faultstring;

  /**
   * A node whose child 0 is the fault's detail element, so that
   * <code>detail.getElement(0).getElement(0)</code> is the named fault element. Null when the
   * fault has no detail; not serialized.
   */
  public transient Node detail;
}
