/*
 * Provides a non-clickable separator row whose layout defaults to list_item_separator. The layout
 * is inflated on the first getView call and then reused.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.ifxshop.R;

/**
 * List item for creating separators.
 * 
 */
public class SeparatorListItem extends ListItem
{
	protected int _resId;

	public SeparatorListItem(final Context context)
	{
		this(context, R.layout.list_item_separator);
	}

	public SeparatorListItem(final Context context, int resId)
	{
		super(context);
		_resId = resId;
	}

	@Override
	public View getView()
	{
		// Only the first request inflates; later calls return the same view.
		if (_view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(_context);
			_view = inflater.inflate(_resId, null);
		}

		return _view;
	}

	/**
	 * Separators can't be clicked.
	 */
	@Override
	public boolean isEnabled()
	{
		return false;
	}
}
