package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

/**
 * Keyed list item which displays a text view inside a given list item template
 * view.
 */
public class SimpleTextListItem extends ListItem
{
	private TextView _textView;

	public SimpleTextListItem(final Context context,
			final int listItemTemplate, final int textViewId,
			final String label, final boolean enabled, final long id)
	{
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		_view = inflater.inflate(listItemTemplate, null);

		// _view is assigned directly, and the enabled flag and id are set before the label is
		// applied.
		setEnabled(enabled);
		_id = id;

		// textViewId must exist in the template, or the next line throws.
		_textView = (TextView) _view.findViewById(textViewId);
		_textView.setText(label);
	}

	public void setText(final String text)
	{
		_textView.setText(text);
	}
}
