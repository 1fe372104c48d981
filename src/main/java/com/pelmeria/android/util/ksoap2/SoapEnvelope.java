package com.pelmeria.android.util.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope: the element sent in the Body and what the transport read back from the
 * reply.
 */
public class SoapEnvelope {
  /**
   * The only version in use: SOAP 1.1.
   */
  public static final int VER11 = 110;

  /**
   * Namespace of the SOAP 1.1 envelope.
   */
  public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

  /**
   * Declared on the Envelope, so bodyOut can use xsi attributes without declaring the prefix
   * itself.
   */
  public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  /**
   * The request element, written as the only child of the Body.
   */
  public Element bodyOut;

  /**
   * After the call either the reply's Body element, whose children are the response, or a
   * {@link SoapFault} when the Body holds a Fault.
   */
  public Object bodyIn;

  public SoapEnvelope(int version) {
    // Any other version is rejected, so VER11 is the only accepted argument.
    if (version != VER11) {
      throw new IllegalArgumentException("Unsupported SOAP version: " + version);
    }
  }

  /**
   * Writes the envelope with bodyOut in its Body.
   */
  public void write(XmlSerializer writer) throws IOException {
    writer.startDocument("UTF-8", null);
    // Prefixes are set before the first startTag, so their declarations land on the Envelope
    // element.
    writer.setPrefix("soapenv", ENV);
    writer.setPrefix("xsi", XSI);
    writer.startTag(ENV, "Envelope");
    writer.startTag(ENV, "Body");
    // bodyOut must be set before write; a null bodyOut throws NullPointerException here.
    bodyOut.write(writer);
    writer.endTag(ENV, "Body");
    writer.endTag(ENV, "Envelope");
    writer.endDocument();
  }

  /**
   * Reads a reply envelope into bodyIn. The parser must process namespaces.
   */
  public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
    Document document = new Document();
    // The whole reply is built as a tree in memory before any checks.
    document.parse(parser);

    Element envelope = document.getRootElement();
    // Needs namespace processing in the parser. Without it the namespace would not match and every
    // reply would be rejected.
    if (!ENV.equals(envelope.getNamespace()) || !"Envelope".equals(envelope.getName())) {
      throw new XmlPullParserException("Not a SOAP 1.1 envelope: " + envelope.getName());
    }

    Element body = getChildElement(envelope, ENV, "Body");
    if (body == null) {
      throw new XmlPullParserException("SOAP envelope without a Body");
    }

    // Only the first element child of the Body is checked for a Fault.
    Element first = getChildElement(body, null, null);
    if (first != null && ENV.equals(first.getNamespace()) && "Fault".equals(first.getName())) {
      bodyIn = readFault(first);
    } else {
      bodyIn = body;
    }
  }

  /**
   * The fault's children are unqualified in SOAP 1.1, so they are matched by local name only.
   */
  private static SoapFault readFault(Element faultElement) {
    SoapFault fault = new SoapFault();

    // Without a faultstring element the field stays null.
    Element faultstring = getChildElement(faultElement, null, "faultstring");
    if (faultstring != null) {
      fault.faultstring = getText(faultstring);
    }

    Element detail = getChildElement(faultElement, null, "detail");
    if (detail != null) {
      fault.detail = new Node();
      // This makes the node the detail element's parent, so prefixes used inside the detail
      // must be declared inside it.
      fault.detail.addChild(Node.ELEMENT, detail);
    }

    return fault;
  }

  /**
   * The first child element with this namespace and name; null for either matches any.
   */
  private static Element getChildElement(Element parent, String namespace, String name) {
    // getElement gives null for text and other non-element children, which are skipped.
    for (int i = 0; i < parent.getChildCount(); i++) {
      Element child = parent.getElement(i);

      if (child != null && (namespace == null || namespace.equals(child.getNamespace()))
          && (name == null || name.equals(child.getName()))) {
        return child;
      }
    }

    return null;
  }

  private static String getText(Element element) {
    StringBuilder text = new StringBuilder();

    for (int i = 0; i < element.getChildCount(); i++) {
      // Only direct text children count; text inside nested elements is left out.
      if (element.isText(i)) {
        text.append(element.getText(i));
      }
    }

    return text.toString();
  }
}
