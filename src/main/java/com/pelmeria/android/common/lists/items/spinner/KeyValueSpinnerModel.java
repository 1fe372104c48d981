/*
 * Ties a spinner's selection to one path of a key-value store. Reads and writes go straight to
 * that path, and after each write the single optional listener is told the new value.
 */
package com.pelmeria.android.common.lists.items.spinner;

import com.pelmeria.android.model.keyvalue.KeyValueModel;

public class KeyValueSpinnerModel implements SpinnerModel {

	private KeyValueModel _keyValueModel;
	private String _path;
	private SpinnerChangedListener _listener;

	public KeyValueSpinnerModel(KeyValueModel keyValueModel, String path) {
		_keyValueModel = keyValueModel;
		_path = path;
	}

	
	public Object getSelectedValue() {
		return _keyValueModel.getValue(_path);
	}

	public void setSelectedValue(Object value) {
		_keyValueModel.setValue(_path, value);
		if (_listener != null) {
			_listener.onSpinnerChanged(this, value);
		}
	}

	public void setListener(SpinnerChangedListener listener) {
		_listener = listener;
	}

}
