/*
 * Serializable reference to one page of one paper catalog, holding the catalog id and page index
 * in that serialized order.
 */
package com.pelmeria.papercatalog.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

import java.io.Serializable;

public class PaperCatalogReference implements Serializable
{
  public static final long serialVersionUID = 1L;

  public PaperCatalogReference()
  {
  }

  @SerializableField(position = 0, type = 6)
  protected int _paperCatalogId;

  @SerializableField(position = 1, type = 6)
  protected int _pageIndex;

  /**
   * Seeds the hash with 23, then folds in the catalog id and then the page index through
   * HashCodeUtil, so the same pair always gives the same hash.
   */
  @Override
  public int hashCode()
  {
    int hashcode = 23;
    hashcode = HashCodeUtil.hash(hashcode, _paperCatalogId);
    hashcode = HashCodeUtil.hash(hashcode, _pageIndex);
    return hashcode;
  }
  
  @Override
  public String toString()
  {
    // Builds a string such as "PaperCatalogReference: paperCatalogId=5, pageIndex=2".
    StringBuilder sb = new StringBuilder();
    sb.append("PaperCatalogReference: ");
    sb.append("paperCatalogId=").append(_paperCatalogId);
    sb.append(", pageIndex=").append(_pageIndex);
    return sb.toString();
  }

  public int getPaperCatalogId()
  {
    return _paperCatalogId;
  }

  public int getPageIndex()
  {
    return _pageIndex;
  }
}
