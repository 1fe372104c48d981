/*
 * An event carrying the new search mode, which is set once in the constructor and can only be read
 * afterwards.
 */
package com.pelmeria.papercatalog.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.papercatalog.component.search.SearchMode;

public class SearchModeChangeEvent implements Event {

	private SearchMode _searchMode;

	public SearchModeChangeEvent(SearchMode searchMode) {
		this._searchMode = searchMode;
	}

	public SearchMode getSearchMode() {
		return _searchMode;
	}

}
