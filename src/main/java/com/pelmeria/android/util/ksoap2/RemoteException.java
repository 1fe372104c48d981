/*
 * Exception for a failed remote call that carries the HTTP status and, when built from a
 * SoapFault, that fault, whose faultstring becomes the message.
 */
package com.pelmeria.android.util.ksoap2;

public class RemoteException extends Exception {
  private static final long serialVersionUID = 1L;
  
  protected SoapFault _soapFault;
  protected int _httpStatus;

  public RemoteException() {
    super();
  }

  public RemoteException(String detailMessage, int httpStatus) {
    super(detailMessage);
    _httpStatus = httpStatus;
  }

  public RemoteException(Throwable throwable, int httpStatus) {
    super(throwable);
    _httpStatus = httpStatus;
  }

  public RemoteException(String detailMessage, Throwable throwable, int httpStatus) {
    super(detailMessage, throwable);
    _httpStatus = httpStatus;
  }

  /**
   * soapFault must be non-null because its faultstring is read here; every other constructor
   * leaves getSoapFault returning null, and the no-argument one leaves the status at 0.
   */
  public RemoteException(SoapFault soapFault, int httpStatus) {
    super(soapFault.faultstring);
        
    _soapFault = soapFault;
    _httpStatus = httpStatus;
  }
  
  public SoapFault getSoapFault() {
    return _soapFault;
  }

  public int getHttpStatus() {
    return _httpStatus;
  }
}
