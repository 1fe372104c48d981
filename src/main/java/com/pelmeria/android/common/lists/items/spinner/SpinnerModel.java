/*
 * Holds a spinner's selected value; storing a value may notify the one registered listener.
 */
package com.pelmeria.android.common.lists.items.spinner;

public interface SpinnerModel {
	public Object getSelectedValue();
	public void setSelectedValue(Object value);
	public void setListener(SpinnerChangedListener listener);
}
