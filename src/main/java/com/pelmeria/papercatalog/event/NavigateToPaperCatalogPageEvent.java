/*
 * An event that carries a mutable page index: the constructor sets it, the setter can replace it,
 * and the string form shows it.
 */
package com.pelmeria.papercatalog.event;

import com.pelmeria.android.event.Event;

public class NavigateToPaperCatalogPageEvent implements Event {

	private int _pageIndex;

	public NavigateToPaperCatalogPageEvent(int pageIndex) {
		_pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return _pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this._pageIndex = pageIndex;
	}

	@Override
	public String toString() {
		return "NavigateToPaperCatalogPageEvent [_pageIndex=" + _pageIndex + "]";
	}

	
}
