package com.pelmeria.android.model.text;

import java.util.Comparator;

/**
 * Orders objects by the text that a TextExtractor gives for them.
 */
public class TextComparator<T> implements Comparator<T> {

	private TextExtractor<T> _textExtractor;
	private boolean _ignoreCase;

	/**
	 * @param ignoreCase true to order "apple" and "Apple" alike, before "banana"
	 */
	public TextComparator(TextExtractor<T> textExtractor, boolean ignoreCase) {
		_textExtractor = textExtractor;
		_ignoreCase = ignoreCase;
	}

	@Override
	public int compare(T lhs, T rhs) {
		String text1 = _textExtractor.getText(lhs);
		String text2 = _textExtractor.getText(rhs);
		// Neither text may be null, since both comparisons throw NullPointerException then. Order
		// is by UTF-16 code units, not by locale.
		return _ignoreCase ? text1.compareToIgnoreCase(text2) : text1.compareTo(text2);
	}
}
