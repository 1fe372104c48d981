/*
 * Adapts an HttpURLConnection opened for one URL to the ServiceConnection calls. Each method
 * passes straight through to that connection. The constructor prepares it to send a request body
 * and read a response, without caching. Callers set the method and headers, write the request
 * through openOutputStream, and then read the response code with openInputStream or
 * getErrorStream.
 */
package com.pelmeria.android.util.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * A {@link ServiceConnection} on an {@link HttpURLConnection} to one URL.
 */
public class ServiceConnectionImpl implements ServiceConnection {
  /**
   * One connection per instance, and nothing here reopens it after disconnect, so a new call needs
   * a new instance.
   */
  private HttpURLConnection _connection;

  public ServiceConnectionImpl(String url) throws IOException {
    // openConnection does not contact the server yet; the cast fails with ClassCastException for a
    // URL whose scheme is not http or https.
    _connection = (HttpURLConnection) new URL(url).openConnection();
    _connection.setUseCaches(false);
    // Without doOutput, getOutputStream throws, so openOutputStream could not write the request.
    _connection.setDoOutput(true);
    _connection.setDoInput(true);
  }

  public void connect() throws IOException {
    _connection.connect();
  }

  public void disconnect() {
    _connection.disconnect();
  }

  public void setRequestProperty(String key, String value) {
    _connection.setRequestProperty(key, value);
  }

  /**
   * HttpURLConnection rejects a method change once connected, so this must come before connect or
   * opening a stream.
   */
  public void setRequestMethod(String method) throws IOException {
    _connection.setRequestMethod(method);
  }

  public OutputStream openOutputStream() throws IOException {
    return _connection.getOutputStream();
  }

  public InputStream openInputStream() throws IOException {
    return _connection.getInputStream();
  }

  /**
   * Null when no error occurred or the server sent no body.
   */
  public InputStream getErrorStream() {
    return _connection.getErrorStream();
  }

  public int getResponseCode() throws IOException {
    return _connection.getResponseCode();
  }

  public Map<String, List<String>> getHeaderFields() {
    return _connection.getHeaderFields();
  }

  public Map<String, List<String>> getRequestProperties() {
    return _connection.getRequestProperties();
  }
}
