package com.pelmeria.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class IOUtil {
	private IOUtil() { }

	private static final int BUFFER_SIZE = 8192;

	/**
	 * Copies everything the input stream holds to the output stream, then closes both, as the
	 * callers hand over streams they opened for this copy only.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			// Flushing inside the try makes write errors surface before the streams close.
			os.flush();
		} finally {
			// The nested finally closes os even when is.close throws.
			try {
				is.close();
			} finally {
				os.close();
			}
		}
	}
}
