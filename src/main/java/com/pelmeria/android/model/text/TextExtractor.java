package com.pelmeria.android.model.text;

/**
 * Gives the text of an object that it is sorted, indexed or searched by.
 */
public interface TextExtractor<T> {

	/**
	 * TextComparator needs a non-null result for every object it compares.
	 */
	String getText(T source);

}
