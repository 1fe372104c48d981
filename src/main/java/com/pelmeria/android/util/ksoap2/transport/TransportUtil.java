/*
 * Cancels a transport on a new background thread, so the caller never waits for cancel; a null
 * transport is ignored.
 */
package com.pelmeria.android.util.ksoap2.transport;

public class TransportUtil {
  public static void cancelAsync(Transport transport) {
    if (transport != null) {
      Thread thread = new Thread() {
        @Override
        public void run() {
          transport.cancel();
        }
      };
      
      thread.start();
    }
  }
}
