package com.pelmeria.android.util.ksoap2.transport;

import android.util.Log;

import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.SoapEnvelope;
import com.pelmeria.android.util.ksoap2.SoapFault;
import com.pelmeria.android.util.kxml2.io.KXmlParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends one SOAP 1.1 call as an HTTP POST to a URL and reads the reply into the envelope.
 */
public class HttpTransportImpl implements Transport {
  private static final String LOG_TAG = "IFXShop";

  private String _url;

  /**
   * The connection of the last call; null until the request has been written out.
   */
  private volatile ServiceConnection _connection;

  public HttpTransportImpl(String url) {
    _url = url;
  }

  /**
   * Posts the envelope's bodyOut and sets its bodyIn to the reply's Body, or to a
   * {@link SoapFault} when the reply is a fault, whatever its HTTP status. Network failures throw
   * an IOException; a reply that is no SOAP envelope throws an XmlPullParserException (or, without
   * any element, a RuntimeException from kDOM), and an HTTP error that is not a fault a
   * {@link RemoteException} with the status.
   */
  public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException, RemoteException {
    // The whole request is built in memory first, so Content-Length is known before sending.
    ByteArrayOutputStream requestBytes = new ByteArrayOutputStream();
    KXmlSerializer serializer = new KXmlSerializer();
    serializer.setOutput(requestBytes, "UTF-8");
    envelope.write(serializer);
    byte[] request = requestBytes.toByteArray();

    ServiceConnection connection = new ServiceConnectionImpl(_url);
    // Published before any I/O, so cancel can disconnect even while the request is still being
    // written.
    _connection = connection;
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    // SOAP 1.1 sends the action as a quoted string.
    connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
    connection.setRequestProperty("Content-Length", String.valueOf(request.length));

    OutputStream os = connection.openOutputStream();
    try {
      os.write(request);
    } finally {
      // Closing the output stream completes the request body before the response is read.
      os.close();
    }

    int status = connection.getResponseCode();
    // HttpURLConnection.getInputStream throws for status 400 and above, so a fault body is read
    // from the error stream. The error stream can be null when there is no body.
    InputStream is = status < 400 ? connection.openInputStream() : connection.getErrorStream();
    // Without a body, this call leaves envelope.bodyIn as it was.
    if (is != null) {
      parse(readFully(is), envelope);
    }

    // A fault comes with status 500; any other error reply is reported with its status.
    if (status >= 400 && !(envelope.bodyIn instanceof SoapFault)) {
      throw new RemoteException("HTTP status " + status, status);
    }
  }

  /**
   * The connection of the last call, or null if no request has been sent.
   */
  public ServiceConnection getConnection() {
    return _connection;
  }

  /**
   * Closes the connection, so that a call blocked on it fails with an IOException.
   */
  public void cancel() {
    // A local copy makes the null check and disconnect act on the same connection while call may
    // replace it.
    ServiceConnection connection = _connection;

    if (connection != null) {
      try {
        connection.disconnect();
      } catch (IOException e) {
        Log.w(LOG_TAG, "Could not cancel the call to " + _url, e);
      }
    }
  }

  private static void parse(byte[] reply, SoapEnvelope envelope) throws IOException, XmlPullParserException {
    KXmlParser parser = new KXmlParser();
    // SoapEnvelope.parse matches elements by namespace, which needs this feature.
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
    // A null encoding lets the parser take it from the XML declaration.
    parser.setInput(new ByteArrayInputStream(reply), null);
    envelope.parse(parser);
  }

  /**
   * The reply is read fully and the stream closed before parsing, so the stream is closed even
   * when parsing fails.
   */
  private static byte[] readFully(InputStream is) throws IOException {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;

      while ((n = is.read(buffer)) != -1) {
        bytes.write(buffer, 0, n);
      }

      return bytes.toByteArray();
    } finally {
      is.close();
    }
  }
}
