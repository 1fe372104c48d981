/*
 * Holds one position: a quantity, a read-only flag, an article reference, optional text and
 * position fields. The SerializableField positions 0 to 4 fix the field order. Clone copies the
 * primitives and text, and gives the copy its own clones of the reference and fields when they are
 * present.
 */
package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.IFXCloneable;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

public class Position implements IFXCloneable, Serializable {

	private static final long serialVersionUID = 20120127L;

	@SerializableField(position = 0, type = 6)
	protected int _quantity;

	@SerializableField(position =1, type = 0)
	protected boolean _readOnly;

	@SerializableField(position = 2, type = 22)
	protected Reference _reference;

	/**
	 * The only field marked optional; both constructors leave it null.
	 */
	@SerializableField(optional = true, position = 3, type = 13)
	protected String _text;

	@SerializableField(position = 4, type = 22)
	protected PositionFields _fields;

	public Position() {
	}

	/**
	 * Leaves the read-only flag false and the text null; set them afterwards if needed.
	 */
	public Position(Reference reference, int quantity, PositionFields fields) {
		_quantity = quantity;
		_reference = reference;
		_fields = fields;
	}

	/**
	 * @return the quantity
	 */
	public int getQuantity() {
		return _quantity;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(int quantity) {
		_quantity = quantity;
	}

	/**
	 * @return the isReadOnly
	 */
	public boolean isReadOnly() {
		return _readOnly;
	}

	/**
	 * @param isReadOnly
	 *            the isReadOnly to set
	 */
	public void setReadOnly(boolean isReadOnly) {
		_readOnly = isReadOnly;
	}

	/**
	 * @return the reference
	 */
	public Reference getReference() {
		return _reference;
	}

	/**
	 * @param reference
	 *            the reference to set
	 */
	public void setReference(Reference reference) {
		_reference = reference;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return _text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		_text = text;
	}

	/**
	 * @return the fields
	 */
	public PositionFields getFields() {
		return _fields;
	}

	/**
	 * @param fields
	 *            the fields to set
	 */
	public void setFields(PositionFields fields) {
		_fields = fields;
	}

	@Override
	public Position clone() throws CloneNotSupportedException {
		Position copy = (Position) super.clone();
		// Each is cloned only when present; a null reference or null fields stays null in the copy
		// instead of failing.
		copy._reference = _reference != null ? _reference.clone() : null;
		copy._fields = _fields != null ? _fields.clone() : null;
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Position: ");
		sb.append("quantity=").append(_quantity);
		sb.append(", readOnly=").append(_readOnly);
		sb.append(", reference=").append(_reference);
		sb.append(", text=").append(_text);
		// Reference and fields are printed through their own toString, so PositionFields shows as
		// [].
		sb.append(", fields=").append(_fields);
		return sb.toString();
	}
}
