/*
 * Callback interface that receives an attribute search result once the search has finished.
 */
package com.pelmeria.android.ifxcore.search.attribute;

public interface AttributeSearchResultListener {
	
	void attributeSearchFinished(AttributeSearchResult result);

}
