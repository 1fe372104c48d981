/*
 * Serializable bookmark record that pairs a page index with an optional name, with the two fields
 * written in their SerializableField position order.
 */
package com.pelmeria.papercatalog.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class Bookmark
{
  @SerializableField(position = 0, type = 6)
  private int _pageIndex;
  
  /**
   * Marked optional in the serialized form, so this can stay null and getName can then return
   * null.
   */
  @SerializableField(optional = true, position = 1, type = 13)
  private String _name;

  public int getPageIndex()
  {
    return _pageIndex;
  }

  public void setPageIndex(int pageIndex)
  {
    _pageIndex = pageIndex;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String chapter)
  {
    _name = chapter;
  }

  @Override
  public String toString()
  {
    return "Bookmark [_pageIndex=" + _pageIndex + ", _name=" + _name + "]";
  }
}
