/*
 * Identifies an object by a 32-bit int and builds its decimal string only when first asked.
 * Equality and hashing use the int alone, and serialization writes just the int.
 */
package com.pelmeria.android.ifxcore.identifier;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Ident32 extends Ident {
	private static final long serialVersionUID = 20150526L;
	protected int _id32;

	public Ident32() {
		// default constructor for deserialization
	}

	public Ident32(final String identifier) {
		// Throws NumberFormatException for a non-numeric string. The string is kept as given, so
		// "007" stays "007" while the int is 7, and the object still equals Ident32(7).
		_id32 = Integer.parseInt(identifier);
		_identifier = identifier;
	}

	public Ident32(final int ident32) {
		_id32 = ident32;
	}

	@Override
	public String getIdentifier() {
		if (_identifier == null) {
			_identifier = String.valueOf(_id32);
		}
		return _identifier;
	}

	public int getId32() {
		return _id32;
	}

	@Override
	public int getType() {
		return TYPE_INT32;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: id 5 gives 36. Unlike the base class, the string form is not consulted.
		return prime + _id32;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		final Ident32 other = (Ident32) obj;
		if (_id32 != other._id32)
			return false;
		return true;
	}
	
	// -----------------------------------------------------
	// SerializableResource Methods
	// -----------------------------------------------------
	
	@Override
	public void deserialize(final ResourceReader reader) throws IOException {
		// Sets only the int, so getIdentifier derives the string on its next call unless one is
		// already cached.
		_id32 = reader.readInt();
	}

	@Override
	public void serialize(final ResourceWriter writer) throws IOException {
		writer.writeInt(getId32());
	}

	public static List<Ident> from(final int[] ids) {
		final int len = ids.length;
		final List<Ident> idents = new ArrayList<Ident>(len);
		for (int i = 0; i < len; i++) {
			idents.add(new Ident32(ids[i]));
		}
		return idents;
	}

}
