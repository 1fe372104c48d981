/*
 * Checked exception the checkout client throws when a SOAP fault's detail names OrderException;
 * createFrom builds it from that detail element, and loadFrom keeps the element's text for
 * getFaultInfo.
 */
package com.pelmeria.xml.wf;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

    public class OrderException extends Exception {

        private static final long serialVersionUID = 1L;
        private String orderException;

        public OrderException( String msg ) {
            super( msg );
        }

        public String getFaultInfo() {
            return orderException;
        }
        /**
         * A null element yields null; the fault string becomes the message only when the fallback
         * constructor runs.
         */
        public static OrderException createFrom(String faultstring, Element e) {            
            OrderException obj = null;            
            if (e == null) {
                obj = null;
            } else {
                obj = (OrderException) SoapUtil.createInstanceFromTypeAttr(e);
                if (obj == null) {
                    obj = new OrderException(faultstring);
                }
                obj.loadFrom(e);
            }
            return obj;
        }

        public void loadFrom(Element e) {
            if (e != null) {
                orderException = SoapUtil.getText(e);
            }
        }
    }
