/*
 * Backs a checkbox with a boolean stored under a path in a KeyValueModel, so reads and writes go
 * straight to that model. Its one listener is told after each write.
 */
package com.pelmeria.android.common.lists.items.checkbox;

import com.pelmeria.android.model.keyvalue.KeyValueModel;

public class KeyValueCheckBoxModel implements CheckBoxModel
{
	private KeyValueModel _keyValueModel;
	private CheckBoxChangedListener _listener;
	private String _path;

	public KeyValueCheckBoxModel(final KeyValueModel keyValueModel, final String path)
	{
		_keyValueModel = keyValueModel;
		_path = path;
	}

	@Override
	public boolean getValue()
	{
		// The value is read from the key-value model on each call and is not cached here.
		return _keyValueModel.getBoolean(_path);
	}

	@Override
	public void setValue(final boolean value)
	{
		_keyValueModel.setBoolean(_path, value);

		if (_listener != null)
			_listener.onCheckBoxChanged(this, value);
	}

	@Override
	public void toggle()
	{
		setValue(!getValue());
	}

	@Override
	public void setListener(CheckBoxChangedListener listener)
	{
		_listener = listener;
	}
}
