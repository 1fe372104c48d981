/*
 * Serializable description of one paper catalog: its name, size, image id, novelty end value and
 * extra fields, written in SerializableField position order. The id is kept apart from that
 * serialized data and is supplied through setId.
 */
package com.pelmeria.papercatalog.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

public class PaperCatalogInfo implements Serializable
{
  public static final long serialVersionUID = 1L;

  public PaperCatalogInfo()
  {
  }

  @SerializableField(position = 0, type = 13)
  protected String _name;

  @SerializableField(position = 1, type = 6)
  protected int _size;

  @SerializableField(position = 2, type = 6)
  protected int _imageId;
  
  @SerializableField(position = 3, type = 10)
  protected long _noveltyUntil;
  
  @SerializableField(position = 4, type = 22)
  protected PaperCatalogInfoFields _fields;
  
  /**
   * Has no SerializableField annotation, so the annotation-driven format does not read or write
   * it, and setId fills it in afterwards.
   */
  protected int _id;

  public String getName()
  {
    return _name;
  }

  public int getSize()
  {
    return _size;
  }

  public int getImageId()
  {
    return _imageId;
  }

  public void setId(int id)
  {
    _id = id;
  }
  
  public int getId()
  {
    return _id;
  }
  
  /**
   * Returns the stored raw value; nothing here compares it with the current time.
   */
  public long noveltyUntil()
  {
    return _noveltyUntil;
  }
  
  public PaperCatalogInfoFields getFields()
  {
    return _fields;
  }

  @Override
  public String toString()
  {
    return "PaperCatalogInfo{" +
        "_name='" + _name + '\'' +
        ", _size=" + _size +
        ", _imageId=" + _imageId +
        ", _noveltyUntil=" + _noveltyUntil +
        ", _id=" + _id +
        ", _field=" + _fields +
        '}';
  }
}
