/*
 * Receives the updated bookmark list model each time its observable reports an update.
 */
package com.pelmeria.papercatalog.model.user.bookmark;

public interface CatalogBookmarkListObserver
{
  void onCatalogBookmarkListUpdated(CatalogBookmarkList catalogBookmarkListModel);
}
