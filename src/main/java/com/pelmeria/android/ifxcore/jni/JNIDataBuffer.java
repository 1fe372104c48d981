/*
 * Owns a native buffer that is created on construction, and hands out a reader and a writer for it
 * from native code. destroy frees the buffer at most once, and finalize calls destroy when the
 * object is collected.
 */
package com.pelmeria.android.ifxcore.jni;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;

public class JNIDataBuffer {

	private long _peer;

	public JNIDataBuffer() {
		_peer = createNative();
	}

	public synchronized void destroy() {
		if (_peer != 0) {
			destroyNative(_peer);
			_peer = 0;
		}
	}

	@Override
	public void finalize() {
		destroy();
	}

	public ResourceReader getReader() {
		return getReaderNative(_peer);
	}

	public ResourceWriter getWriter() {
		return getWriterNative(_peer);
	}

	private native long createNative();

	private native void destroyNative(long peer);

	private native ResourceReader getReaderNative(long peer);

	private native ResourceWriter getWriterNative(long peer);
}
