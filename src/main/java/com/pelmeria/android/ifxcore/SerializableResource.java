/*
 * Implementing objects write themselves out and read themselves back, propagating IOException.
 */
package com.pelmeria.android.ifxcore;

import java.io.IOException;

public interface SerializableResource {
	void serialize(ResourceWriter writer) throws IOException;		
	void deserialize(ResourceReader reader) throws IOException;
}
