/*
 * Pairs a position with an identifier of the same IdentByteArray type that buildSoapPosition takes
 * separately from the position.
 */
package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;

public class PositionWithId implements Cloneable {

	@SerializableField(position=0, type=22)
	protected IdentByteArray _id;

	@SerializableField(position=1, type=22)
	protected Position _position;

	public PositionWithId() {
	}

	/**
	 * Only this constructor rejects nulls; the default constructor and both setters accept
	 * anything, so a null id or position is still possible.
	 */
	public PositionWithId(IdentByteArray id, Position position) {
		if (id == null)
			throw new IllegalArgumentException("id is null");
		if (position == null)
			throw new IllegalArgumentException("position is null");
		_id = id;
		_position = position;
	}

	public IdentByteArray getId() {
		return _id;
	}

	public void setId(IdentByteArray id) {
		_id = id;
	}

	public Position getPosition() {
		return _position;
	}

	public void setPosition(Position position) {
		_position = position;
	}

	@Override
	public String toString() {
		return "PositionWithId [id=" + _id + ", position=" + _position + "]";
	}
}
