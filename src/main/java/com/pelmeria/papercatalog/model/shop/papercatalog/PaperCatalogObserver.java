package com.pelmeria.papercatalog.model.shop.papercatalog;

/**
 * Callbacks come through PaperCatalog.Observable as the model's state and progress change.
 */
public interface PaperCatalogObserver {

	/**
	 * Called, when the model was updated.
	 */
	public void onPaperCatalogUpdated(PaperCatalog aModel);

	/**
	 * Called, when the model is unavailable.
	 */
	public void onPaperCatalogUnavailable(int paperCatalogId, int state, int error);

	/**
	 * Called, when the model progress changed
	 */
	public void onPaperCatalogProgressChanged(float progress, int loadedBytes, int size);

}
