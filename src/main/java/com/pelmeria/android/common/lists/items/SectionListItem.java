/*
 * Shows a section header as a single text view whose label and text color can be set. The view is
 * inflated in the first constructor, which the other constructors chain to, and getView returns it
 * directly.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class SectionListItem extends ListItem
{
	private TextView _textView;
	private String _label;

	public SectionListItem(final Context context)
	{
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		_view = inflater.inflate(R.layout.list_item_section, null);

		_textView = (TextView) _view.findViewById(R.id.text);
	}

	public SectionListItem(final Context context, final String label)
	{
		this(context);
		setName(label);
	}

	public SectionListItem(final Context context, final String label, final int labelColor)
	{
		this(context, label);
		// labelColor is a color resource id and is resolved to an actual color value before it is
		// applied.
		setNameColor(context.getResources().getColor(labelColor));
	}

	public String getName()
	{
		return _label;
	}
	
	@Override
	public View getView()
	{
		return _view;
	}

	@Override
	public boolean isEnabled()
	{
		// This always returns false, so a header reports itself disabled whatever setEnabled was
		// given.
		return false;
	}

	public void setName(final String label)
	{
		_label = label;
		_textView.setText(label);
	}

	public void setNameColor(final int color)
	{
		_textView.setTextColor(color);
	}
}
