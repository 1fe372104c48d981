/*
 * Builds a group title row from a layout whose root is a TextView. The view is created on first
 * use and cached, and the item always reports itself as disabled.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class GroupHeaderListItem extends ListItem {
	private String _text;

	public GroupHeaderListItem(Context context, String title) {
		super(context);

		_text = title;
	}

	@Override
	public View getView() {
		if (_view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(_context);
			TextView textView = (TextView) layoutInflater.inflate(R.layout.list_item_group_header,
					null);

			textView.setText(_text);

			_view = textView;
		}
		return _view;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
