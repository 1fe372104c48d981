/*
 * Checked exception the checkout client throws when a SOAP fault's detail names
 * SessionExpiredException; createFrom builds it from that detail element, and loadFrom stores the
 * element's text, which getFaultInfo returns.
 */
package com.pelmeria.xml.wf;

import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

    public class SessionExpiredException extends Exception {

        private static final long serialVersionUID = 1L;
        private String sessionExpiredException;

        public SessionExpiredException( String msg ) {
            super( msg );
        }

        public String getFaultInfo() {
            return sessionExpiredException;
        }
        /**
         * A null element yields null; if no instance comes from the type attribute, a new one is
         * built with the fault string as its message.
         */
        public static SessionExpiredException createFrom(String faultstring, Element e) {
            
            SessionExpiredException obj = null;
            
            if (e == null) {
                obj = null;
            } else {
                obj = (SessionExpiredException) SoapUtil.createInstanceFromTypeAttr(e);
                if (obj == null) {
                    obj = new SessionExpiredException(faultstring);
                }
                obj.loadFrom(e);
            }
            
            return obj;
        }

        public void loadFrom(Element e) {
            if (e != null) {
                sessionExpiredException = SoapUtil.getText(e);
            }
        }
    }
