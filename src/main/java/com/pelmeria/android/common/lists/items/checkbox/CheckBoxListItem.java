/*
 * Shows a labelled checkbox row whose state is kept in a CheckBoxModel. The row's click toggles
 * the box, and each checked-state change writes the value into the model through onCheckedChanged.
 * createView reads the model once, when the view is built, so later changes made directly to the
 * model are not pulled back into the box.
 */
package com.pelmeria.android.common.lists.items.checkbox;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.ifxshop.R;

public class CheckBoxListItem extends ListItem implements
		CompoundButton.OnCheckedChangeListener
{
	private String _label;
	private CheckBox _checkbox;
	private CheckBoxModel _model;

	public CheckBoxListItem(final Context context, final String label,
			final CheckBoxModel model)
	{
		super(context);
		_label = label;
		_model = model;

		createView(context);
	}

	public void createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.list_item_text_two_lines,
				null);

		TextView textView = (TextView) rootView.findViewById(R.id.text1);
		textView.setTypeface(null, Typeface.NORMAL);
		textView.setText(_label);

		textView = (TextView) rootView.findViewById(R.id.text2);
		textView.setVisibility(View.GONE);

		ViewGroup frame = (ViewGroup) rootView.findViewById(R.id.widget_frame);
		// The checkbox is inflated without a parent and added to widget_frame by hand.
		_checkbox = (CheckBox) inflater.inflate(R.layout.checkbox, null);
		// Taps on the box itself are ignored, so onClick is the only way to toggle it.
		_checkbox.setClickable(false);
		_checkbox.setOnCheckedChangeListener(this);
		frame.addView(_checkbox);

		// readData runs after the listener is set, so if the model's value differs from the
		// inflated box state, setChecked fires onCheckedChanged and writes that same value back to
		// the model.
		readData();

		setView(rootView);
	}

	public void setBackgroundTransparent()
	{
		View view = getView();
		view.setBackgroundResource(android.R.color.transparent);
	}

	public void setTextPrimaryStyle(final int style)
	{
		View view = getView();
		TextView textView = (TextView) view.findViewById(R.id.text1);
		textView.setTypeface(null, style);
	}

	public void setSubtitle(final String text)
	{
		View view = getView();

		TextView textView = (TextView) view.findViewById(R.id.text2);
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
	}

	private void readData()
	{
		boolean value = _model.getValue();
		_checkbox.setChecked(value);
	}

	private void writeData()
	{
		boolean value = _checkbox.isChecked();
		_model.setValue(value);
	}

	/**
	 * If item is enabled, we toggle the checkbox. The onCheckedChanged()
	 * callback will then be responsible for writing the data.
	 */
	@Override
	protected void onClick()
	{
		// A disabled row does nothing on click, so its box and model keep their values.
		if (isEnabled())
			_checkbox.toggle();
	}

	public boolean isChecked()
	{
		return _checkbox.isChecked();
	}

	public void setChecked(final boolean checked)
	{
		// A state change made here also reaches the model through onCheckedChanged.
		_checkbox.setChecked(checked);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The arguments are ignored, and the value is read back from the checkbox itself.
		writeData();
	}
}
