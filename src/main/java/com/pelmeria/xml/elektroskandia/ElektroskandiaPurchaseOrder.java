/*
 * Holds one purchase order and converts it to and from a kxml2 element tree. createFrom builds an
 * instance and fills it through loadFrom, writeTo appends one namespaced child per set field, and
 * clone chains writeTo and createFrom to make a separate copy. Byte-array identifiers travel as
 * Base64 text and the delivery date as its XML lexical form. Nested positions and the one-off
 * address go through their own createFrom and writeTo, and partDelivery is written as the literal
 * true or false.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;
import com.pelmeria.xml.types.Address;
import com.pelmeria.xml.types.Position;

/**
 * Order payload read from and written to kxml2 elements in the
 * "urn:com/pelmeria/xml/elektroskandia" namespace; each field maps to one child element of the
 * same name.
 */
public class ElektroskandiaPurchaseOrder 
extends SoapObject
implements java.lang.Cloneable
{

	private static final long serialVersionUID = 1L;

/**
 * Stays null until getPosition or loadFrom creates it, and setPosition may put null back; while it
 * is null, writeTo emits no position children.
 */
private java.util.List<com.pelmeria.xml.types.Position> position;
  
  /**
   * Raw bytes that appear in the XML as Base64 text; deliveryAddressId and pickupStoreId are
   * handled the same way.
   */
  private byte[] contractId;
  
  private javax.xml.datatype.XMLGregorianCalendar deliveryDate;
  
  private byte[] deliveryAddressId;
  
  private com.pelmeria.xml.types.Address oneOffDeliveryAddress;
  
  private byte[] pickupStoreId;
  
  private java.lang.String invoiceReference;
  
  private java.lang.String customerName;
  
  private java.lang.String customerPhone;
  
  private java.lang.String note;
  
  /**
   * A primitive, so it defaults to false and, unlike every other field, is written on each writeTo
   * call.
   */
  private boolean partDelivery;
  
  
  /**
   * Creates an empty list on first use so callers can add positions directly; the live field is
   * returned, so changes to it show up in the next writeTo.
   */
  public java.util.List<com.pelmeria.xml.types.Position> getPosition() 
  { 
    if (position == null) position = new java.util.ArrayList<com.pelmeria.xml.types.Position>();
    return position;  
  }
  
  /**
   * Stores the caller's list itself rather than a copy; null is accepted and makes the next
   * getPosition start a new empty list.
   */
  public void setPosition(java.util.List<com.pelmeria.xml.types.Position> position) 
  { 
    this.position = position; 
  }
  
  public byte[] getContractId() { return contractId; }
  
  public void setContractId(byte[] contractId) { this.contractId = contractId; }
  
  public javax.xml.datatype.XMLGregorianCalendar getDeliveryDate() { return deliveryDate; }
  
  public void setDeliveryDate(javax.xml.datatype.XMLGregorianCalendar deliveryDate) { this.deliveryDate = deliveryDate; }
  
  public byte[] getDeliveryAddressId() { return deliveryAddressId; }
  
  public void setDeliveryAddressId(byte[] deliveryAddressId) { this.deliveryAddressId = deliveryAddressId; }
  
  public com.pelmeria.xml.types.Address getOneOffDeliveryAddress() { return oneOffDeliveryAddress; }
  
  public void setOneOffDeliveryAddress(com.pelmeria.xml.types.Address oneOffDeliveryAddress) { this.oneOffDeliveryAddress = oneOffDeliveryAddress; }
  
  public byte[] getPickupStoreId() { return pickupStoreId; }
  
  public void setPickupStoreId(byte[] pickupStoreId) { this.pickupStoreId = pickupStoreId; }
  
  public java.lang.String getInvoiceReference() { return invoiceReference; }
  
  public void setInvoiceReference(java.lang.String invoiceReference) { this.invoiceReference = invoiceReference; }
  
  public java.lang.String getCustomerName() { return customerName; }
  
  public void setCustomerName(java.lang.String customerName) { this.customerName = customerName; }
  
  public java.lang.String getCustomerPhone() { return customerPhone; }
  
  public void setCustomerPhone(java.lang.String customerPhone) { this.customerPhone = customerPhone; }
  
  public java.lang.String getNote() { return note; }
  
  public void setNote(java.lang.String note) { this.note = note; }
  
  public boolean isPartDelivery() { return partDelivery; }
  
  public void setPartDelivery(boolean partDelivery) { this.partDelivery = partDelivery; }
  
  
  /**
   * Returns null for a null element. Otherwise it takes the instance
   * SoapUtil.createInstanceFromTypeAttr yields, which must be this class or a subclass or the cast
   * throws ClassCastException, falls back to a plain new order when that call returns null, and
   * fills either one through loadFrom.
   */
  public static ElektroskandiaPurchaseOrder createFrom(org.kxml2.kdom.Element element) 
  { 
    ElektroskandiaPurchaseOrder object; 
    if (element == null) object = null; 
    else {
      object = (ElektroskandiaPurchaseOrder) SoapUtil.createInstanceFromTypeAttr(element);
      if (object == null) object = new ElektroskandiaPurchaseOrder(); 
      object.loadFrom(element); 
    } 
    return object;
  }
  
  /**
   * Scalar fields are overwritten only when their child exists and has non-null text, so loading
   * into an already filled object keeps earlier values for missing children; position and
   * oneOffDeliveryAddress, by contrast, are replaced on every call.
   */
  public void loadFrom(org.kxml2.kdom.Element element) 
  { 
    
    // A fresh list on each call drops positions from any earlier load; with no position children
    // the result is an empty list, not null.
    position = new java.util.ArrayList<com.pelmeria.xml.types.Position>();
    java.util.List<?> positionElements = SoapUtil.getElements(element, "urn:com/pelmeria/xml/elektroskandia", "position");
    for (int i=0; i<positionElements.size(); i++) {
      // Entries are added in document order, so three position children give a list of size 3
      // whose index 0 comes from the first child.
      position.add(Position.createFrom((org.kxml2.kdom.Element) positionElements.get(i)));
    }
    
    org.kxml2.kdom.Element contractId_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "contractId");
    if (contractId_Element != null) { 
      String contractId_str = SoapUtil.getText(contractId_Element);
      if (contractId_str != null) contractId = org.kobjects.base64.Base64.decode(contractId_str); 
      
    }
    
    org.kxml2.kdom.Element deliveryDate_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "deliveryDate");
    if (deliveryDate_Element != null) { 
      String deliveryDate_str = SoapUtil.getText(deliveryDate_Element);
      // Parses the XML date text through DatatypeFactoryImpl; writeTo emits the same lexical form
      // via toXMLFormat.
      if (deliveryDate_str != null) deliveryDate = (javax.xml.datatype.XMLGregorianCalendar) DatatypeFactoryImpl.newXMLGregorianCalendar(deliveryDate_str); 
      
    }
    
    org.kxml2.kdom.Element deliveryAddressId_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "deliveryAddressId");
    if (deliveryAddressId_Element != null) { 
      String deliveryAddressId_str = SoapUtil.getText(deliveryAddressId_Element);
      if (deliveryAddressId_str != null) deliveryAddressId = org.kobjects.base64.Base64.decode(deliveryAddressId_str); 
      
    }
    
    org.kxml2.kdom.Element oneOffDeliveryAddress_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "oneOffDeliveryAddress");
    // Assigned without a presence check, so whatever Address.createFrom returns for a missing
    // child replaces any earlier address.
    oneOffDeliveryAddress = Address.createFrom(oneOffDeliveryAddress_Element);
    
    org.kxml2.kdom.Element pickupStoreId_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "pickupStoreId");
    if (pickupStoreId_Element != null) { 
      String pickupStoreId_str = SoapUtil.getText(pickupStoreId_Element);
      if (pickupStoreId_str != null) pickupStoreId = org.kobjects.base64.Base64.decode(pickupStoreId_str); 
      
    }
    
    org.kxml2.kdom.Element invoiceReference_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "invoiceReference");
    if (invoiceReference_Element != null) { 
      invoiceReference = SoapUtil.getText(invoiceReference_Element); 
      
    }
    
    org.kxml2.kdom.Element customerName_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "customerName");
    if (customerName_Element != null) { 
      customerName = SoapUtil.getText(customerName_Element); 
      
    }
    
    org.kxml2.kdom.Element customerPhone_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "customerPhone");
    if (customerPhone_Element != null) { 
      customerPhone = SoapUtil.getText(customerPhone_Element); 
      
    }
    
    org.kxml2.kdom.Element note_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "note");
    if (note_Element != null) { 
      note = SoapUtil.getText(note_Element); 
      
    }
    
    org.kxml2.kdom.Element partDelivery_Element = SoapUtil.getElement(element, "urn:com/pelmeria/xml/elektroskandia", "partDelivery");
    if (partDelivery_Element != null) { 
      String partDelivery_str = SoapUtil.getText(partDelivery_Element);
      // Only the exact text "true" gives true; "false", "1", "TRUE" or any other text gives false,
      // while a missing child leaves the current value.
      if (partDelivery_str != null) partDelivery = "true".equals(partDelivery_str); 
      
    }
    
  }
  
  /**
   * Appends to element without clearing it, so writing twice into the same element duplicates
   * every child. Children go out in field order, from position to partDelivery, and null fields
   * produce no child.
   */
  public void writeTo(org.kxml2.kdom.Element element) 
  {
    if (position != null) {
      for (int i=0; i<position.size(); i++) {
        org.kxml2.kdom.Element position_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "position");
        // Each entry becomes its own position child; entries must be non-null because writeTo is
        // called on each one.
        position.get(i).writeTo((org.kxml2.kdom.Element) position_Element);
        element.addChild(org.kxml2.kdom.Element.ELEMENT, position_Element);
      }
    }
    
    if (contractId != null) {
      org.kxml2.kdom.Element contractId_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "contractId");
      // Base64 keeps arbitrary bytes valid as element text, and loadFrom decodes with the same
      // codec.
      contractId_Element.addChild(org.kxml2.kdom.Element.TEXT, org.kobjects.base64.Base64.encode(contractId));
      element.addChild(org.kxml2.kdom.Element.ELEMENT, contractId_Element);
    }
    
    if (deliveryDate != null) {
      org.kxml2.kdom.Element deliveryDate_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "deliveryDate");
      deliveryDate_Element.addChild(org.kxml2.kdom.Element.TEXT, deliveryDate.toXMLFormat());
      element.addChild(org.kxml2.kdom.Element.ELEMENT, deliveryDate_Element);
    }
    
    if (deliveryAddressId != null) {
      org.kxml2.kdom.Element deliveryAddressId_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "deliveryAddressId");
      deliveryAddressId_Element.addChild(org.kxml2.kdom.Element.TEXT, org.kobjects.base64.Base64.encode(deliveryAddressId));
      element.addChild(org.kxml2.kdom.Element.ELEMENT, deliveryAddressId_Element);
    }
    
    if (oneOffDeliveryAddress != null) {
      org.kxml2.kdom.Element oneOffDeliveryAddress_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "oneOffDeliveryAddress");
      oneOffDeliveryAddress.writeTo((org.kxml2.kdom.Element) oneOffDeliveryAddress_Element);
      element.addChild(org.kxml2.kdom.Element.ELEMENT, oneOffDeliveryAddress_Element);
    }
    
    if (pickupStoreId != null) {
      org.kxml2.kdom.Element pickupStoreId_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "pickupStoreId");
      pickupStoreId_Element.addChild(org.kxml2.kdom.Element.TEXT, org.kobjects.base64.Base64.encode(pickupStoreId));
      element.addChild(org.kxml2.kdom.Element.ELEMENT, pickupStoreId_Element);
    }
    
    if (invoiceReference != null) {
      org.kxml2.kdom.Element invoiceReference_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "invoiceReference");
      invoiceReference_Element.addChild(org.kxml2.kdom.Element.TEXT, invoiceReference);
      element.addChild(org.kxml2.kdom.Element.ELEMENT, invoiceReference_Element);
    }
    
    if (customerName != null) {
      org.kxml2.kdom.Element customerName_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "customerName");
      customerName_Element.addChild(org.kxml2.kdom.Element.TEXT, customerName);
      element.addChild(org.kxml2.kdom.Element.ELEMENT, customerName_Element);
    }
    
    if (customerPhone != null) {
      org.kxml2.kdom.Element customerPhone_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "customerPhone");
      customerPhone_Element.addChild(org.kxml2.kdom.Element.TEXT, customerPhone);
      element.addChild(org.kxml2.kdom.Element.ELEMENT, customerPhone_Element);
    }
    
    if (note != null) {
      org.kxml2.kdom.Element note_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "note");
      note_Element.addChild(org.kxml2.kdom.Element.TEXT, note);
      element.addChild(org.kxml2.kdom.Element.ELEMENT, note_Element);
    }
    
    // No null check is possible for a boolean, so the last child is always partDelivery, holding
    // "true" or "false" from String.valueOf, which loadFrom reads back to the same value.
    org.kxml2.kdom.Element partDelivery_Element = element.createElement("urn:com/pelmeria/xml/elektroskandia", "partDelivery");
    partDelivery_Element.addChild(org.kxml2.kdom.Element.TEXT, String.valueOf(partDelivery));
    element.addChild(org.kxml2.kdom.Element.ELEMENT, partDelivery_Element);
    
  }
  
  /**
   * Copies by writing into a scratch element and reading it back through createFrom, so the copy
   * gets a new position list and freshly decoded byte arrays instead of sharing this object's.
   */
  public Object clone() 
  {
    org.kxml2.kdom.Element element = new org.kxml2.kdom.Element();
    writeTo(element);
    return createFrom(element);
  }
  
}
