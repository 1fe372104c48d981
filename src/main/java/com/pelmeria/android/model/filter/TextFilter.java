/*
 * Matches a model when its extracted text, lowercased, contains every space-separated token of the
 * pattern; subclasses supply the text through extractText, and a null pattern matches everything.
 */
package com.pelmeria.android.model.filter;

import android.annotation.SuppressLint;

public abstract class TextFilter<T> implements Filter<T> {
	
	private String[] _tokens;
	
	public TextFilter(String termsString) {
		
		setPattern(termsString);
		
	}
	
	public void setPattern(String pattern) {
		
		if (pattern != null) {
			// Splitting on single spaces leaves empty tokens for runs of spaces: "a  b" gives "a",
			// "", "b", and the empty token matches any text.
			String[] tokens = pattern.split(" ");
			for (int i=0; i<tokens.length; i++) {
				tokens[i] = toLowerCase(tokens[i].trim());
			}
			_tokens = tokens;
		} else {
			_tokens = null;
		}
		
	}
	
	@SuppressLint("DefaultLocale")
	public boolean matches(T model) {
		
		if (_tokens != null) {
			
			String modelText = extractText(model).toLowerCase();
			for (String term : _tokens) {
				if (!modelText.contains(term)) {
					return false;
				}
			}
			
		}
		return true;
		
	}
	
	protected abstract String extractText(T model);
	
	@SuppressLint("DefaultLocale")
	private String toLowerCase(String ss) {
		
		return ss != null ? ss.toLowerCase() : null;
		
	}
	
}
