/*
 * Joins strings with a separator, optionally dropping null and empty entries first.
 */
package com.pelmeria.android.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {
	private StringUtil() { }
	
    /**
     * The separator goes only between items, so an empty list gives "" and a single item is
     * returned alone. A null item is appended as "null".
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        
        boolean first = true;
        for (String str : list) {
        	if (first) {
        		first = false;
        	}
        	else {
        		sb.append(separator);
        	}
        	sb.append(str);
        }
        
        return sb.toString();
    }
    
    /**
     * For example, joinNonEmpty(", ", "a", "", null, "b") gives "a, b". The two overloads take
     * separator and strings in opposite order.
     */
    public static String joinNonEmpty(String separator, String... strs) {
    	List<String> nonEmptyStrs = new ArrayList<String>();
    	for (String str : strs) {
    		if (! isEmpty(str)) {
    			nonEmptyStrs.add(str);
    		}
    	}
		return join(nonEmptyStrs, separator);
    }

    public static String joinNonEmpty(List<String> strs, String separator) {
    	List<String> nonEmptyStrs = new ArrayList<String>();
    	for (String str : strs) {
    		if (! isEmpty(str)) {
    			nonEmptyStrs.add(str);
    		}
    	}
		return join(nonEmptyStrs, separator);
    }
    
	/**
	 * Only null and zero-length strings count as empty; whitespace does not.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
