/*
 * A callback that receives the full current list of catalog infos after each update.
 */
package com.pelmeria.papercatalog.model.shop.papercatalog;

import java.util.List;

public interface PaperCatalogInfoListObserver {
	
	public void onPaperCatalogInfosUpdated(List<PaperCatalogInfo> infoList);

}
