package com.pelmeria.android.component.common.positionlists;

import android.widget.ListAdapter;

import com.pelmeria.android.model.user.position.Position;

/**
 * A ListAdapter that also maps a row index to its Position. It exposes the notify methods publicly
 * so owners can refresh the view.
 */
public interface PositionAdapter extends	ListAdapter {

	/**
	 * Returns the position at the given adapter position.
	 * @param adapterPosition
	 * @return can be null if error occurs or position could not be fetched
	 */
	public Position getPosition(int adapterPosition);

	/**
	 * public visibility of protected method
	 */
	public void notifyDataSetChanged();
	
	/**
	 * public visibility of protected method
	 */
	public void notifyDataSetInvalidated();
	
}
