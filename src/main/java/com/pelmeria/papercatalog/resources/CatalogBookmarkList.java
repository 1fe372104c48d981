/*
 * Serializable holder for a catalog's bookmarks, kept as one array that the bookmark list model
 * reads, rebuilds and writes back whole.
 */
package com.pelmeria.papercatalog.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

public class CatalogBookmarkList
{
  @SerializableField(lengthType = 1, position = 0, type = 23)
  private Bookmark[] _bookmarks;

  public Bookmark[] getBookmarks()
  {
    return _bookmarks;
  }

  /**
   * Stores the caller's array reference as given, without copying it.
   */
  public void setBookmarks(Bookmark[] bookmarks)
  {
    _bookmarks = bookmarks;
  }

  @Override
  public String toString() {
    return "CatalogBookmarkList [_bookmarks=" + Arrays.toString(_bookmarks) + "]";
  }
}
