/*
 * Binds a multiline text row with a radio button to a SelectionModel. createView inflates the
 * layout and attaches a RadioButtonController to the widget frame. A click toggles the model
 * rather than the button, and the controller reflects the model's changes onto the button.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.ifxshop.R;

/**
 * Listitem whose view contains a radio button and a text view. The radio
 * button is bound to the selection model. The text may contain multiple lines.
 * 
 */
public class SimpleSelectableListItem<T extends SelectionModel> extends ListItem implements
		SelectableListItem<T>
{
	protected CharSequence _text;
	protected T _selectionModel;

	protected RadioButtonController _radioButtonController;
	protected TextView _textView;

	public SimpleSelectableListItem(final Context context, final CharSequence text,
			final T selectionModel)
	{
		super(context, null);

		_text = text;
		// Both fields must be set before createView, which reads _text and _selectionModel.
		_selectionModel = selectionModel;

		View view = createView();
		setView(view);
	}

	/**
	 * Returns the selection model
	 */
	@Override
	public T getSelectionModel()
	{
		return _selectionModel;
	}

	public void setText(CharSequence text)
	{
		// Only the stored text changes here; the text view is filled in createView and is not
		// touched by this method.
		_text = text;
	}

	public View createView()
	{
		LayoutInflater inflater = LayoutInflater.from(_context);
		View view = inflater.inflate(R.layout.list_item_checkable_text_multiline, null);

		_textView = (TextView) view.findViewById(R.id.text);
		_textView.setText(_text);

		ViewGroup frame = (ViewGroup) view.findViewById(R.id.widget_frame);
		_radioButtonController = new RadioButtonController(_context, frame);
		// Registering the controller with the model links the button's checked state to the
		// model's selection.
		_radioButtonController.setSelectionModel(_selectionModel);

		return view;
	}

	@Override
	protected void onClick()
	{
		_selectionModel.toggleSelection();
	}
}
