/*
 * Keeps a radio button's checked state in step with a SelectionModel by registering as that
 * model's selection listener. The button is either inflated into a given frame or supplied by the
 * caller.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pelmeria.android.model.selection.SelectionChangedListener;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.ifxshop.R;

public class RadioButtonController implements
		SelectionChangedListener
{
	private RadioButton _radioButton;
	private SelectionModel<?> _selectionModel;

	public RadioButtonController(final Context context, final ViewGroup frame)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// With frame as the root, inflate attaches the layout and returns the frame, so the button
		// is looked up inside the frame.
		View view = inflater.inflate(R.layout.radiobutton, frame);
		_radioButton = (RadioButton) view.findViewById(R.id.radiobutton);
	}

	public RadioButtonController(final Context context, final RadioButton radioButton)
	{
		_radioButton = radioButton;
	}

	public void setSelectionModel(final SelectionModel<?> selectionModel)
	{
		if (_selectionModel != null)
		{
			// Unregistering from the old model first stops a replaced model from still driving
			// this button.
			_selectionModel.removeSelectionChangedListener(this);
		}

		_selectionModel = selectionModel;

		if (selectionModel != null)
		{
			selectionModel.addSelectionChangedListener(this, true);
		}
	}

	@Override
	public void onSelectionChanged(SelectionModel selectionModel,
			boolean selected)
	{
		// Changes flow one way only, from the model to the button.
		_radioButton.setChecked(selected);
	}

}
