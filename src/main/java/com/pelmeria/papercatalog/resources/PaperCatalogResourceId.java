/*
 * Integer resource type ids; CATALOG_BOOKMARK_LIST is the key under which the model manager looks
 * up bookmark list models.
 */
package com.pelmeria.papercatalog.resources;

public class PaperCatalogResourceId
{
	public static final int PAPER_CATALOG = 22;
	
	public static final int PAPER_CATALOG_INFO = 23;

  public static final int CATALOG_BOOKMARK_LIST = 105;
}
