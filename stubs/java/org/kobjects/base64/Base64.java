// Stand-in for org.kobjects.base64.Base64 (the kObjects library, not served by any registry):
// the two calls that the app makes, on java.util.Base64.
package org.kobjects.base64;

/**
 * Base64 with the standard alphabet and '=' padding.
 */
public class Base64 {
  private Base64() { }

  public static String encode(byte[] data) {
    return java.util.Base64.getEncoder().encodeToString(data);
  }

  /**
   * Line breaks and other characters outside the alphabet are skipped.
   */
  public static byte[] decode(String data) {
    // The real kObjects decoder throws on characters outside the alphabet, other than whitespace,
    // but this one skips them.
    return java.util.Base64.getMimeDecoder().decode(data);
  }
}
