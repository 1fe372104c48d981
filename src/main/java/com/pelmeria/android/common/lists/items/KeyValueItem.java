/*
 * Builds a two-text row that shows a key and a value, using a default layout or a given layout
 * resource. getView inflates a new view on every call, replaces the cached view with it and fills
 * it from the current key and value. Changes from setKey or setValue therefore show only on the
 * next getView call.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.common.widget.ImageResourceView;
import com.pelmeria.ifxshop.R;

public class KeyValueItem extends ListItem {
	private int _layoutResId;
	private String _key;
	private String _value;

	public KeyValueItem(Context context) {
		this(context, R.layout.list_item_key_value_cell);
	}

	public KeyValueItem(Context context, String key, String value) {
		this(context, R.layout.list_item_key_value_cell, key, value);
	}

	public KeyValueItem(Context context, int layoutResId) {
		super(context);

		_layoutResId = layoutResId;
	}

	public KeyValueItem(Context context, int layoutResId, String key, String value) {
		super(context);

		_layoutResId = layoutResId;
		_key = key;
		_value = value;
	}

	public void setKey(String key) {
		_key = key;
	}

	public void setValue(String value) {
		_value = value;
	}

	@Override
	public View getView() {
		LayoutInflater layoutInflater = LayoutInflater.from(_context);
		View view = layoutInflater.inflate(_layoutResId, null);

		// Icon and arrow views are optional in the layout. When present they are hidden, so a
		// custom layout can leave them out.
		ImageResourceView iconView = (ImageResourceView) view.findViewById(R.id.icon);

		if (iconView != null) {
			iconView.setVisibility(View.GONE);
		}
		// Unlike the icon and arrow, the key and value views must exist in the layout, because
		// they are used without a null check.
		TextView keyView = (TextView) view.findViewById(R.id.key);

		keyView.setText(_key);

		TextView valueView = (TextView) view.findViewById(R.id.value);

		valueView.setText(_value);

		_view = view;

		View arrow = _view.findViewById(R.id.arrow);

		if (arrow != null) {
			arrow.setVisibility(View.GONE);
		}
		return _view;
	}
}
