/*
 * Paths for paper catalog assets, as fixed paths and templates.
 */
package com.pelmeria.papercatalog.resources;

import com.pelmeria.android.ifxcore.resources.LargeObjectRef;

public class PaperCatalog extends LargeObjectRef
{
	/**
	 * Each %d template takes an integer; formatting this one with 7 gives
	 * papercatalog/thumb/7.jpg.
	 */
	public static final String THUMB_PATH_TEMPLATE = "papercatalog/thumb/%d.jpg";
	
	public static final String PDF_PAGE_PATH_TEMPLATE = "papercatalog/pdf/%d.pdf";
	
	public static final String HOTSPOTS_PATH_TEMPLATE = "papercatalog/hotspot/%d.ifx";
	
	public static final String STRUCTURE_PATH = "papercatalog/PaperCatalogStructure.ifx";
	
	public static final String SEARCH_INDEX_PATH = "papercatalog/PaperCatalogSearchIndex.ifx";
}
