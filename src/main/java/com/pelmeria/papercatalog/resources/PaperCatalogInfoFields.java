/*
 * Holds no fields, and its string form is always "[]".
 */
package com.pelmeria.papercatalog.resources;

public class PaperCatalogInfoFields
{
  @Override
  public String toString()
  {
    return "[]";
  }
}
