/*
 * Lists a spinner's display strings and converts between each string and its value.
 */
package com.pelmeria.android.common.lists.items.spinner;

import java.util.List;

public interface SpinnerValuesModel {
	public List<String> getStrings();
	public Object getValue(String string);
	public String getString(Object value);
}
