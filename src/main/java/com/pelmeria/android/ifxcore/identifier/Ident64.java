/*
 * Identifies an object by a 64-bit long and keeps or lazily derives its decimal string form.
 * Equality requires the same class, the same string form and the same long. Serialization writes
 * just the long.
 */
package com.pelmeria.android.ifxcore.identifier;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;

import java.io.IOException;

public class Ident64 extends Ident {
	private static final long serialVersionUID = 20150526L;
	protected long _id64;

	public Ident64() {
		// default constructor for deserialization
	}

	public Ident64(final String identifier) {
		_id64 = Long.parseLong(identifier);
		_identifier = identifier;
	}

	public Ident64(final long ident64) {
		_id64 = ident64;
	}

	@Override
	public String getIdentifier() {
		if (_identifier == null) {
			_identifier = String.valueOf(_id64);
		}
		return _identifier;
	}

	public long getId64() {
		return _id64;
	}

	@Override
	public int getType() {
		return TYPE_INT64;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the long into an int by XOR of its two halves; example: 1L << 32 folds to 1, which
		// is then combined with the base string hash.
		result = prime * result + (int) (_id64 ^ (_id64 >>> 32));
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Ident64 other = (Ident64) obj;
		if (_id64 != other._id64)
			return false;
		return true;
	}
	
	// -----------------------------------------------------
	// SerializableResource Methods
	// -----------------------------------------------------
	
	@Override
	public void deserialize(final ResourceReader reader) throws IOException {
		// Only the long is read, and getIdentifier derives the string from it if none is cached.
		_id64 = reader.readLong();
	}

	@Override
	public void serialize(final ResourceWriter writer) throws IOException {
		writer.writeLong(getId64());
	}
}
