package com.pelmeria.android.component.common.tableviewcells;

import android.view.View;

/**
 * Table view cell.
 */
public interface Cell {
	/**
	 * Get cell view
	 * @return	UI view
	 */
	View getView();
	/**
	 * Set cell model
	 * @param cellModel Cell model
	 */
	void setCellModel(Object cellModel);
}
