/*
 * Holds a checkbox value in memory and notifies its one listener on every setValue, even when the
 * value is unchanged.
 */
package com.pelmeria.android.common.lists.items.checkbox;

/**
 * Checkbox value used by CheckBoxListItems.
 */
public class BooleanCheckBoxModel implements CheckBoxModel
{
	private CheckBoxChangedListener _listener;
	private boolean _value;

	@Override
	public boolean getValue()
	{
		return _value;
	}

	@Override
	public void setValue(boolean value)
	{
		_value = value;

		if (_listener != null)
		{
			_listener.onCheckBoxChanged(this, value);
		}
	}

	@Override
	public void toggle()
	{
		setValue(!getValue());
	}

	@Override
	public void setListener(CheckBoxChangedListener listener)
	{
		// A new listener replaces the previous one, and null turns notification off.
		_listener = listener;
	}
}
