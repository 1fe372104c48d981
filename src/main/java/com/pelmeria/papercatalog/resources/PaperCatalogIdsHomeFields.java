package com.pelmeria.papercatalog.resources;

/**
 * Provides a list of paper catalog ids.
 */
public interface PaperCatalogIdsHomeFields
{
  /**
   * Ids of the catalogs to show.
   */
  int[] getPaperCatalogIds();
}
