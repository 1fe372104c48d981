/*
 * Offers spinner choices from the string array stored at one path of a key-value store. Each
 * choice string is also its own value, so getValue and getString hand the text back unchanged.
 */
package com.pelmeria.android.common.lists.items.spinner;

import com.pelmeria.android.model.keyvalue.KeyValueModel;

import java.util.Arrays;
import java.util.List;

public class KeyValueSpinnerValuesModel implements SpinnerValuesModel {

	private KeyValueModel _beanKeyValueModel;
	private String _path;

	public KeyValueSpinnerValuesModel(KeyValueModel beanKeyValueModel, String path) {
		_beanKeyValueModel = beanKeyValueModel;
		_path = path;
	}

	
	public List<String> getStrings() {
		String[] keys = _beanKeyValueModel.getStrings(_path);
		return Arrays.asList(keys);
	}

	public Object getValue(String string) {
		return string;
	}

	public String getString(Object value) {
		// A null value throws here, so callers must check for null before calling.
		return value.toString();
	}


}
