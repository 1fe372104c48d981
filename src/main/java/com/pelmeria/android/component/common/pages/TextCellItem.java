/*
 * Renders a TextCell as a list row. The constructor hands the cell's action to ActionListItem and
 * keeps a layout id, which defaults to list_item_text_cell. Each getView call inflates a fresh
 * view from that layout, fills in the title and text, stores the view in _view and then updates
 * the arrow.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.resources.page.TextCell;
import com.pelmeria.ifxshop.R;

public class TextCellItem extends ActionListItem {

	public static final boolean LOG_DEBUG = false;

	protected TextCell _cell;
	protected int _resId;

	public TextCellItem(Context context, EventHandler eventHandler, TextCell cell) {
		this(context, eventHandler, cell, R.layout.list_item_text_cell);
	}
	
	public TextCellItem(Context context, EventHandler eventHandler, TextCell cell, int resId) {
		super(context, eventHandler, cell.getAction());
		_cell = cell;
		_resId = resId;
	}

	@Override
	public View getView() {
		Context inflateContext = _context;
		LayoutInflater inflater = LayoutInflater.from(inflateContext);
		View view = inflater.inflate(_resId, null);

		TextCell cell = _cell;

		TextView title = (TextView) view.findViewById(R.id.text1);
		TextView text = (TextView) view.findViewById(R.id.text2);

		if (cell.getTitle() != null) {
			title.setText(cell.getTitle());
		} else {
			// A null title removes the title line entirely instead of leaving an empty gap.
			title.setVisibility(View.GONE);
		}
		text.setText(cell.getText());

		// Assigned before updateArrow so the inherited call sees this new view rather than an
		// earlier one.
		_view = view;
		updateArrow();
		return _view;
	}

}
