/*
 * A serializable policy that decides whether a catalog info is available and handles clicks on
 * unavailable ones.
 */
package com.pelmeria.papercatalog.model.shop.papercatalog;

import java.io.Serializable;

public interface PaperCatalogAvailabilityStrategy extends Serializable {

	public void unavailablePaperCatalogClicked();

	boolean isPaperCatalogAvailable(PaperCatalogInfo paperCatalogInfo);

}
