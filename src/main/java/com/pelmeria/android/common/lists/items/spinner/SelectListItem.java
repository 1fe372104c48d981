/*
 * Shows a labelled two-line list row whose second line holds the current choice, and opens a
 * single-choice dialog of the values model's strings when the row is tapped. getView builds the
 * row and reads the current value from the selection model. Picking an entry puts its text on the
 * second line, converts that text back to a value and stores it in the selection model. getView
 * must run before a tap or selectEntry, because both use the text views it creates.
 */
package com.pelmeria.android.common.lists.items.spinner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.ifxshop.R;

import java.util.List;

public class SelectListItem extends ListItem implements Validatable {
	
	private CharSequence[] _entries;
	/**
	 * Index of the current choice in _entries, or -1 when the model holds no value; it marks the
	 * dialog's checked item and drives validate.
	 */
	private int _selectedEntryIndex;
	private TextView _text1;
	private TextView _text2;
	private AlertDialog _editDialog;
	private SpinnerModel _model;
	private SpinnerValuesModel _valuesModel;
	private boolean _mandatory;
	private String _label;
	
	public SelectListItem(Context context, String label, boolean mandatory, SpinnerModel model, 
					SpinnerValuesModel valuesModel) {
		super(context);
		_label = label;
		_mandatory = mandatory;
		_model = model;
		_valuesModel = valuesModel;
		List<String> strings = valuesModel.getStrings();
		// Entries keep the order from getStrings, so dialog positions match those strings one for
		// one.
		_entries = strings.toArray(new CharSequence[strings.size()]);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		_view = LayoutInflater.from(_context).inflate(R.layout.list_item_text_two_lines, null);
        _text1 = (TextView) _view.findViewById(R.id.text1);
        _text1.setText(_label);
        _text2 = (TextView) _view.findViewById(R.id.text2);
	    readData();
		return _view;
	}
	
	private void readData()	{
		Object value = _model.getSelectedValue();
		if (value != null) {
			String valueStr = _valuesModel.getString(value);
			_text2.setText(valueStr);
			// The loop has no break, so if a string appears twice the last matching index wins; if
			// nothing matches, the index stays as it was.
			for (int i = 0; i < _entries.length; i ++) {
				if (_entries[i].equals(valueStr)) {
					_selectedEntryIndex = i;
				}
			}
		} else {
			_selectedEntryIndex = -1;
		}
	}
	
	private void writeData() {
		// The displayed text is the link back to the value: for example, picking "Large" makes
		// getValue("Large") the stored value.
		String valueStr = _text2.getText().toString();
		Object value = _valuesModel.getValue(valueStr);
		_model.setSelectedValue(value);
	}
	
	public void selectEntry(int index) {
		_selectedEntryIndex = index;
		_text2.setText(_entries[index]);
		writeData();
	}
	
	public ValidationResult validate() {
		// Only the absence of a choice on a mandatory item fails.
		if (_mandatory && _selectedEntryIndex == -1) {
			return new ValidationResult(ValidationResult.FAILED);
		} else {
			return new ValidationResult(ValidationResult.OK);
		}
	}


	@Override
	protected void onClick() {
		// The dialog is built only on the first tap, so its initially checked item is the index
		// current at that moment; later taps reuse the same dialog.
		if (_editDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(_context);
			builder.setTitle(_text1.getText());
			builder.setSingleChoiceItems(_entries, _selectedEntryIndex, 
					new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					_selectedEntryIndex = which;
					selectEntry(_selectedEntryIndex);
					// Closing right after the pick means one tap both selects and ends the dialog.
					dialog.dismiss();
				}
			});
			_editDialog = builder.create();
		}
		_editDialog.show();
	}



}
