package com.pelmeria.android.component.common.positionedit;

import android.view.View;

import com.pelmeria.android.component.common.positionedit.quantityedit.QuantityEditController;

/**
 * Content of the position dialog: position options, availability, price and the quantity editor.
 */
public interface PositionEditController
{
	View getView();

	/**
	 * Receives the delete action of the quantity editor.
	 */
	void setCallback(QuantityEditController.Callback callback);
}
