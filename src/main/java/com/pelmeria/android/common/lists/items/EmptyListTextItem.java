/*
 * Builds a disabled list row that shows a message for an empty list. It inflates its layout once,
 * ignores convertView, and returns that same view on every later call.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class EmptyListTextItem extends ListItem {
	private String _text;

	public EmptyListTextItem(Context context, String text) {
		super(context);

		_text = text;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		if (_view == null) {
			LayoutInflater inflater = LayoutInflater.from(_context);

			_view = inflater.inflate(R.layout.list_item_empty_list, null);

			TextView textView = (TextView) _view.findViewById(R.id.text);

			// The text is set only when one was given and the layout has a text view. Otherwise
			// the layout's own content shows.
			if (_text != null && textView != null) {
				textView.setText(_text);
			}
		}
		return _view;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
