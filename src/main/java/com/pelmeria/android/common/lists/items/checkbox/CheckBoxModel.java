package com.pelmeria.android.common.lists.items.checkbox;

/**
 * Data model for CheckBoxListItem.
 */
public interface CheckBoxModel
{
	/**
	 * Main getter method.
	 * 
	 * @return The current value.
	 */
	boolean getValue();

	/**
	 * Main setter method. Called when the checkbox value has changed.
	 * 
	 * @param value
	 *            The updated value.
	 */
	void setValue(boolean value);

	/**
	 * Implementations flip the value through setValue, so the listener is notified.
	 */
	void toggle();

	/**
	 * Only one listener is kept, and setting a new one replaces the old.
	 */
	void setListener(CheckBoxChangedListener listener);
}
