/*
 * Represents an object identifier as a string and serves as the base for typed variants, each of
 * which reports its own code from getType and may derive its string lazily. Equality, hashing and
 * toString all go through getIdentifier, so a subclass that overrides it changes all three. The
 * SerializableResource methods write and read only the identifier string. Another Ident can be
 * linked as the original. Fallback variants are rejected here and work only where a subclass
 * overrides them.
 */
package com.pelmeria.android.ifxcore.identifier;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.SerializableResource;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base class for object identifiers.
 */
public class Ident implements Serializable, SerializableResource {
	private static final long serialVersionUID = 20150526L;

	/**
	 * Type codes returned by getType; hasVariants reports true only for TYPE_INT32_ARGS.
	 */
	public static final int TYPE_STRING = 0;
	public static final int TYPE_INT32 = 1;
	public static final int TYPE_INT32_ARGS = 2;
	public static final int TYPE_EXTERNAL = 3;
	public static final int TYPE_INT64 = 4;
	public static final int TYPE_BYTE_ARRAY = 5;

	protected String _identifier;
	protected Ident _originalIdent;

	public Ident() {
		// default constructor for deserialization
	}

	public Ident(final String identifier) {
		_identifier = identifier;
	}

	public String getIdentifier() {
		return _identifier;
	}

	public int getType() {
		return TYPE_STRING;
	}

	public String getFallbackVariant() {
		return null;
	}

	public void setFallbackVariant(final String variant) {
		throw new RuntimeException("not supported");
	}

	public boolean hasFallbackVariant() {
		return false;
	}

	public Ident getOriginalIdent() {
		// Falls back to this when no original was set, so the result is never null.
		return _originalIdent != null ? _originalIdent : this;
	}

	public void setOriginalIdent(final Ident originalIdent) {
		_originalIdent = originalIdent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash is 31 plus the string hash of getIdentifier, which must be non-null here.
		return prime + getIdentifier().hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// The exact class match means an Ident and a subclass with the same identifier string are
		// never equal.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Ident other = (Ident) obj;
		return getIdentifier().equals(other.getIdentifier());
	}

	@Override
	public String toString() {
		return getIdentifier();
	}

	public static boolean hasVariants(final int type) {
		switch (type) {
		case TYPE_INT32_ARGS:
			return true;
		default:
			return false;
		}
	}
	
	// -----------------------------------------------------
	// SerializableResource Methods
	// -----------------------------------------------------

	@Override
	public void deserialize(final ResourceReader reader) throws IOException {
		// Reads with length type 0 and no presence flag, which are the same arguments serialize
		// writes with.
		_identifier = reader.readString((short) 0, false);
	}

	@Override
	public void serialize(final ResourceWriter writer) throws IOException {
		writer.writeString(getIdentifier(), (short) 0, false);
	}
	
}
