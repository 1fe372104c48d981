package com.pelmeria.papercatalog.component;

/**
 * Keys shared between paper catalog components.
 */
public class PaperCatalogConstants {
	/**
	 * Intent extra key telling whether the component was opened from a paper catalog.
	 */
	public static final String EXTRA_FROM_PAPER_CATALOG = "fromPaperCatalog";
}
