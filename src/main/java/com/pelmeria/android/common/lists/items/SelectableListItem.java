package com.pelmeria.android.common.lists.items;

import com.pelmeria.android.model.selection.SelectionModel;

/**
 * List item that exposes its selection model.
 */
public interface SelectableListItem<T extends SelectionModel>
{
	/**
	 * Implemented by list items whose selection is backed by a model.
	 */
	public T getSelectionModel();
}
