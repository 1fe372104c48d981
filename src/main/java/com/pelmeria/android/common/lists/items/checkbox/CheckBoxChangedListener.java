package com.pelmeria.android.common.lists.items.checkbox;

/**
 * Listener which is notified when the value of a CheckBoxModel changes.
 */
public interface CheckBoxChangedListener
{
	/**
	 * Called after the model stores the new value.
	 */
	void onCheckBoxChanged(CheckBoxModel checkboxModel, boolean value);
}
