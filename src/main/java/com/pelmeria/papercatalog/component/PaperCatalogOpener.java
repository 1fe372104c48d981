/*
 * Callback contract for opening a catalog, given a request id, the catalog's info and the catalog
 * itself.
 */
package com.pelmeria.papercatalog.component;

import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;

public interface PaperCatalogOpener {
	void openBook(int requestId, PaperCatalogInfo paperCatalogInfo, PaperCatalog paperCatalog);

}
