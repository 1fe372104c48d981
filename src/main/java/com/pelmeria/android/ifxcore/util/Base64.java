package com.pelmeria.android.ifxcore.util;

/**
 * Base64 encoding and decoding with the flags of android.util.Base64 that the core uses: 0
 * (DEFAULT, lines of 76 characters each ended by a newline) and 2 (NO_WRAP, one line). It hands
 * on to java.util.Base64, so it works the same on a device and on a plain JVM.
 */
public class Base64 {
    private static final int NO_WRAP = 2;

    /**
     * Decodes Base64 text. Line breaks and other characters outside the alphabet are skipped, so
     * text written with either flag is read back.
     *
     * @param str the Base64 text
     * @param flags the flags the text was encoded with
     * @return the decoded bytes
     */
    public static byte[] decode(String str, int flags) {
        // The flags are not consulted; the same MIME decoder serves both forms.
        return java.util.Base64.getMimeDecoder().decode(str);
    }

    /**
     * Encodes bytes as Base64 text.
     *
     * @param input the bytes
     * @param flags 2 (NO_WRAP) for one line, 0 for lines of 76 characters each ended by a newline
     * @return the Base64 text
     */
    public static String encodeToString(byte[] input, int flags) {
        if ((flags & NO_WRAP) != 0) {
            return java.util.Base64.getEncoder().encodeToString(input);
        }
        String text = java.util.Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(input);
        // The MIME encoder puts the newline only between lines, so one is appended to end the last
        // line. For example, 57 bytes give 76 characters plus a newline, while empty input stays
        // empty.
        return text.length() > 0 ? text + "\n" : text;
    }
}
