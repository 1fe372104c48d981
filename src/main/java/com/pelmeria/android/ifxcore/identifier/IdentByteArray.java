/*
 * Identifies an object by raw bytes whose string form is Base64 text. The bytes are either decoded
 * from a given string or given directly, in which case the text is encoded lazily. Equality and
 * hashing combine that string form with the byte contents. Serialization writes the bytes, not the
 * text.
 */
package com.pelmeria.android.ifxcore.identifier;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.util.Base64;

import java.io.IOException;
import java.util.Arrays;

public class IdentByteArray extends Ident {
	private static final long serialVersionUID = 20150526L;

	protected byte[] _data;

	public IdentByteArray() {
		// default constructor for deserialization
	}

	public IdentByteArray(final byte[] identifier) {
		// The array is stored by reference, so later changes the caller makes to it show through
		// getBytes and equality.
		_data = identifier;
	}

	public IdentByteArray(final String identifier) {
		super(identifier);
		_data = Base64.decode(identifier, 0);
	}

	public byte[] getBytes() {
		return _data;
	}

	@Override
	public String getIdentifier() {
		if (_identifier == null) {
			_identifier = Base64.encodeToString(_data, 2);
		}
		return _identifier;
	}

	@Override
	public int getType() {
		return TYPE_BYTE_ARRAY;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Arrays.hashCode and Arrays.equals work on contents, so two distinct arrays holding the
		// same bytes match.
		result = prime * result + Arrays.hashCode(_data);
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
		final IdentByteArray other = (IdentByteArray) obj;
		if (!Arrays.equals(_data, other._data))
			return false;
		return true;
	}

	// -----------------------------------------------------
	// SerializableResource Methods
	// -----------------------------------------------------
	
	@Override
	public void deserialize(final ResourceReader reader) throws IOException {
		// Uses length type 0 with no presence flag, matching serialize.
		_data = reader.readByteArray((short) 0, false);
	}

	@Override
	public void serialize(final ResourceWriter writer) throws IOException {
		writer.writeByteArray(getBytes(), (short) 0, false);
	}
}
