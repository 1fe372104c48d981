/*
 * Builds a labelled list row holding a spinner whose entries come from a values model and whose
 * selection is read from and written to a selection model. Instances come only from the nested
 * Builder, which passes the label, mandatory flag and both models to the private constructor. The
 * constructor assembles the entries and then inflates the view at once. User picks reach
 * onItemSelected, which converts the chosen text back to a value and stores it. Validation checks
 * the stored value, not the spinner position.
 */
package com.pelmeria.android.common.lists.items.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.common.widget.CustomSpinner;
import com.pelmeria.android.model.keyvalue.KeyValueModel;
import com.pelmeria.ifxshop.R;

import java.util.List;

public class SpinnerListItem extends ListItem implements 
	AdapterView.OnItemSelectedListener, Validatable {
	
	private CharSequence[] _entries;
	private int _selectedEntryIndex;
	private CustomSpinner _spinner;
	private TextView _textView;
	protected String _label;
	protected boolean _mandatory;
	private SpinnerModel _model;
	private SpinnerValuesModel _valuesModel;
	
	
	private SpinnerListItem(Context context, String label, boolean mandatory, SpinnerModel model, 
					SpinnerValuesModel valuesModel) {
		super(context);
		_label = label;
		_mandatory = mandatory;
		_model = model;
		_valuesModel = valuesModel;
		List<String> stringValues = valuesModel.getStrings();
		// With values ["Red","Green"] the entries become [please_choose, "Red", "Green"], so
		// "Green" sits at index 2. With just ["Red"] they are ["Red"] at index 0, and with no
		// values the array is empty.
		if (stringValues.size() > 1) {
			// Prepend a "Please Choose" entry when there is more than one value
			int spinnerOffset = 1;
			_entries = new CharSequence[stringValues.size() + spinnerOffset];
			_entries[0] = context.getString(R.string.please_choose);
			for (int i = 0; i < stringValues.size(); i ++) {
				_entries[i + spinnerOffset] = stringValues.get(i);
			}
		} else {
			// A single value needs no "Please Choose" entry
			_entries = new CharSequence[stringValues.size()];
			for (int i = 0; i < stringValues.size(); i ++) {
				_entries[i] = stringValues.get(i);
			}
		}
		// This call must stay last, because the view reads _entries and both models, which are set
		// above.
		createView(context);
	}

	
	@SuppressLint("InflateParams")
	public void createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_spinner, null);
        _textView = (TextView) view.findViewById(R.id.label);
        // A mandatory item is marked with a trailing " *", so "Size" shows as "Size *".
        String labelStr = _mandatory ? _label + " *" : _label;
        _textView.setText(labelStr);
		_spinner = (CustomSpinner) view.findViewById(R.id.spinner);
		_spinner.setOnItemSelectedListener(this);
		// Skipping matches the constructor's rule: more than one entry means index 0 is the
		// prepended placeholder.
		if (_entries.length > 1) {
			// When more than 1 entry, the first one is "Please Choose", so skip
			_spinner.setSkipFirstEntry(true);
		}
	    readData();
	    setView(view);
	}
	
	private void readData()	{
		Object value = _model.getSelectedValue();
		if (value != null) {
			String valueStr = _valuesModel.getString(value);
			// The loop has no break, so the last matching entry wins; if nothing matches, the
			// index keeps its earlier value, which starts at 0.
			for (int i = 0; i < _entries.length; i ++) {
				if (_entries[i].equals(valueStr)) {
					_selectedEntryIndex = i;
				}
			}
		} else {
			_selectedEntryIndex = -1;
		}
		// The adapter is rebuilt from _entries on each read, using the row layout for the closed
		// spinner and the platform layout for the dropdown.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(_context, 
				R.layout.spinner_item, _entries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_spinner.setAdapter(adapter);
		_spinner.setSelection(_selectedEntryIndex);
	}
	
	private void writeData() {
		String valueStr = _spinner.getSelectedItem().toString();
		if (valueStr != null) {
			Object value = _valuesModel.getValue(valueStr);
			_model.setSelectedValue(value);
		} else {
			_model.setSelectedValue(null);
		}
	}
	
	public ValidationResult validate() {
		ValidationResult result;
		// This checks the model's value rather than the spinner position, so a value stored by
		// other code also passes. The message formats please_enter with the label.
		if (_mandatory && _model.getSelectedValue() == null) {
			result = new ValidationResult(ValidationResult.FAILED);
			String msg = getContext().getString(R.string.please_enter, _label);
			result.addMessage(msg);
		} else {
			result = new ValidationResult(ValidationResult.OK);
		}
		return result;
	}
	
	public void onNothingSelected(AdapterView<?> parent) {}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// A write is skipped only when skip mode is on and the placeholder at position 0 is
		// selected, so choosing "Please Choose" leaves the stored value unchanged.
		if ( ! _spinner.isSkipFirstEntry() || _spinner.getSelectedItemPosition() != 0) {
			writeData();
		}
	}

	@Override
	protected void onClick() {
		// A tap on the row opens the spinner's own dropdown.
		_spinner.performClick();
	}

	/**
	 * The setters may be called in any order, except that setLabel(int) needs a context. build
	 * checks nothing, but both models must be set, because the constructor calls getStrings and
	 * the view reads getSelectedValue.
	 */
	public static class Builder {
		private Context _context;
		private String _label;
		private boolean _mandatory;
		private SpinnerModel _model;
		private SpinnerValuesModel _valuesModel;


		public Builder(Context context) {
			_context = context;
		}

		public void setContext(Context context) {
			_context = context;
		}

		public void setLabel(String label) {
			_label = label;
		}

		public void setLabel(int resId) {
			_label = _context.getString(resId);
		}

		public void setMandatory(boolean mandatory) {
			_mandatory = mandatory;
		}

		public SpinnerModel getModel() {
			return _model;
		}

		public void setModel(SpinnerModel model) {
			_model = model;
		}

		/**
		 * Wraps a store path in a KeyValueSpinnerModel, so the selection is read from and written
		 * to that path.
		 */
		public void setModel(KeyValueModel model, String keyPath) {
			_model = new KeyValueSpinnerModel(model, keyPath);
		}

		public SpinnerValuesModel getValuesModel() {
			return _valuesModel;
		}

		public void setValuesModel(SpinnerValuesModel valuesModel) {
			_valuesModel = valuesModel;
		}

		/**
		 * Wraps a store path in a KeyValueSpinnerValuesModel, so the string array at that path
		 * supplies the choices.
		 */
		public void setValuesModel(KeyValueModel valuesModel, String valuesKeyPath) {
			_valuesModel = new KeyValueSpinnerValuesModel(valuesModel, valuesKeyPath);
		}

		public SpinnerListItem build() {
			return new SpinnerListItem(_context, _label, _mandatory, _model, _valuesModel);
		}
	}

}
