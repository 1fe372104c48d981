/*
 * Callback that receives the source model and the new value after a spinner selection is written.
 */
package com.pelmeria.android.common.lists.items.spinner;

public interface SpinnerChangedListener {
	public void onSpinnerChanged(SpinnerModel source, Object newValue);
}
