/*
 * Describes one field on the remark checkout form. Its type decides which row RemarkViewController
 * builds, the other properties configure that row, and text holds the value the user types.
 */
package com.pelmeria.android.component.checkout.remark;

import android.text.InputType;

import com.pelmeria.android.common.validation.Validator;

public class OrderComment {
	
	private OrderCommentType _type;
	
	private byte[] _id;
	
	private String _name;
	
	private String _description;
	
	/**
	 * Defaults to plain text. RemarkViewController adds a no-suggestion or multi-line flag on top
	 * of this value, depending on the type.
	 */
	private int _inputType = InputType.TYPE_CLASS_TEXT;
	
	private String _text;
	
	/**
	 * When null, no maximum length is set on the edit-text row.
	 */
	private Integer _maxLength;
	
	private boolean _mandatory;
	
	private boolean _readOnly;
	
	private String _hint;
	
	/**
	 * Optional. When null, no extra validator is added to the edit-text row.
	 */
	private Validator<String> _validator;
	
	/**
	 * Property path on the RemarkModel that a check-box row reads and writes. Text rows bind to
	 * this object's text instead.
	 */
	private String _keyPath;

	public OrderCommentType getType() {
		return _type;
	}

	public void setType(OrderCommentType type) {
		_type = type;
	}

	public byte[] getId() {
		return _id;
	}

	public void setId(byte[] id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public int getInputType() {
		return _inputType;
	}

	public void setInputType(int inputType) {
		_inputType = inputType;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}

	public Integer getMaxLength() {
		return _maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		_maxLength = maxLength;
	}

	public boolean isMandatory() {
		return _mandatory;
	}

	public void setMandatory(boolean mandatory) {
		_mandatory = mandatory;
	}

	public boolean isReadOnly() {
		return _readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		_readOnly = readOnly;
	}

	public String getHint() {
		return _hint;
	}

	public void setHint(String hint) {
		_hint = hint;
	}

	public Validator<String> getValidator() {
		return _validator;
	}

	public void setValidator(Validator<String> validator) {
		_validator = validator;
	}

	public String getKeyPath() {
		return _keyPath;
	}

	public void setKeyPath(String keyPath) {
		_keyPath = keyPath;
	}
}
