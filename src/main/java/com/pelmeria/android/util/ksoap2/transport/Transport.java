package com.pelmeria.android.util.ksoap2.transport;

/**
 * A transport that carries one SOAP call and can be cancelled from another thread.
 */
public interface Transport {
  /**
   * Aborts the call in progress, if any; the call then fails with an IOException.
   */
  public void cancel();
}
