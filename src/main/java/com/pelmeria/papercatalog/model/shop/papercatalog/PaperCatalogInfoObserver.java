/*
 * A callback that receives a catalog info model whenever that model is updated.
 */
package com.pelmeria.papercatalog.model.shop.papercatalog;

public interface PaperCatalogInfoObserver {

	public void onPaperCatalogInfoUpdated(PaperCatalogInfo info);

}
