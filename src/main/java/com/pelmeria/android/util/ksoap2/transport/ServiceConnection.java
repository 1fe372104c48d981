/*
 * Abstraction over an HTTP-style connection, with methods named like HttpURLConnection's. A caller
 * sets the method and headers, connects, writes the request body and reads the status, headers and
 * body or error stream. getErrorStream is the only method that declares no IOException.
 */
package com.pelmeria.android.util.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface ServiceConnection {
  public void connect() throws IOException;
  public void disconnect() throws IOException;
  public void setRequestProperty(String key, String value) throws IOException;
  public void setRequestMethod(String method) throws IOException;
  public OutputStream openOutputStream() throws IOException;
  public InputStream openInputStream() throws IOException;
  public InputStream getErrorStream() ;
  public int getResponseCode() throws IOException;
  public Map<String, List<String>> getHeaderFields() throws IOException;
  public Map<String, List<String>> getRequestProperties() throws IOException;
}
