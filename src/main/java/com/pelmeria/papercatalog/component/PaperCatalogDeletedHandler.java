/*
 * Watches a paper catalog and resets navigation when the catalog reports itself unavailable with
 * state flag 4 set; the progress and update callbacks do nothing.
 */
package com.pelmeria.papercatalog.component;

import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogObserver;

public class PaperCatalogDeletedHandler implements PaperCatalogObserver {
	private NavigationController _navController;

	public PaperCatalogDeletedHandler(NavigationController navController){
		_navController = navController;
	}
	public void onPaperCatalogProgressChanged(float progress, int bytes, int totalBytes) {
	}

	public void onPaperCatalogUpdated(PaperCatalog paperCatalog) {
	}

	public void onPaperCatalogUnavailable(int paperCatalogId, int state, int error) {
		// bit 4 of the state marks a deleted catalog
		if ((state & 4) != 0) {
			// For example, state 5 (4 | 1) resets navigation, while state 3 does not.
			_navController.reset();
		}
	}
}
