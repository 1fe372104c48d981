/*
 * An event that opens one page of a paper catalog. It holds the catalog info, the catalog and the
 * page index as plain mutable fields, with no loading or validation. Unlike the catalog-opening
 * event, it is not serializable and keeps the model references directly.
 */
package com.pelmeria.papercatalog.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;

public class OpenPaperCatalogPageEvent implements Event {

	private PaperCatalogInfo _paperCatalogInfo;

	private PaperCatalog _paperCatalog;

	private int _pageIndex;

	public OpenPaperCatalogPageEvent(PaperCatalogInfo paperCatalogInfo, PaperCatalog paperCatalog, int pageIndex) {
		this._paperCatalogInfo = paperCatalogInfo;
		this._paperCatalog = paperCatalog;
		this._pageIndex = pageIndex;
	}

	public PaperCatalogInfo getPaperCatalogInfo() {
		return _paperCatalogInfo;
	}

	public void setPaperCatalogInfo(PaperCatalogInfo paperCatalogInfo) {
		this._paperCatalogInfo = paperCatalogInfo;
	}

	public PaperCatalog getPaperCatalog() {
		return _paperCatalog;
	}

	public void setPaperCatalog(PaperCatalog paperCatalog) {
		this._paperCatalog = paperCatalog;
	}

	public int getPageIndex() {
		return _pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this._pageIndex = pageIndex;
	}

	@Override
	public String toString() {
		// Includes both models' own toString output, so the text depends on what those classes
		// print.
		return "OpenPaperCatalogPageEvent [_paperCatalogInfo=" + _paperCatalogInfo + ", _paperCatalog="
				+ _paperCatalog + ", _pageIndex=" + _pageIndex + "]";
	}

	
}
