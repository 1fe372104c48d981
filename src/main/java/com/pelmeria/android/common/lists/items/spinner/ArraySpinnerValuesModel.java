/*
 * Keeps a fixed set of values and their display strings, paired by array index, so a spinner can
 * show the strings and turn a chosen string back into its value. The constructor fills two
 * insertion-ordered maps at once, and each lookup reads the matching map.
 */
package com.pelmeria.android.common.lists.items.spinner;

import com.pelmeria.android.util.IfxAssert;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArraySpinnerValuesModel<T> implements SpinnerValuesModel {
	
	private Map<String, T> _stringToValueMap;
	private Map<T, String> _valueToStringMap;
	
	public ArraySpinnerValuesModel(T[] values, String strings[]) {
		IfxAssert.assertEquals(values.length, strings.length, "Array length mismatch");
		_stringToValueMap = new LinkedHashMap<String, T>();
		_valueToStringMap = new LinkedHashMap<T, String>();
		for (int i = 0; i < values.length; i ++) {
			T value = values[i];
			String string = strings[i];
			_stringToValueMap.put(string, value);
			// A repeated value keeps its first position but takes the later string, and a repeated
			// string maps to the later value.
			_valueToStringMap.put(value, string);
		}
	}

	
	public List<String> getStrings() {
		return new ArrayList<String>(_valueToStringMap.values());
	}

	public T getValue(String string) {
		return _stringToValueMap.get(string);
	}

	public String getString(Object value) {
		return _valueToStringMap.get(value);
	}

}
