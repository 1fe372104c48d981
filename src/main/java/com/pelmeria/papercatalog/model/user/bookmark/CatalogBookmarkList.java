package com.pelmeria.papercatalog.model.user.bookmark;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.papercatalog.resources.Bookmark;
import com.pelmeria.papercatalog.resources.PaperCatalogResourceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Model wrapper around the serialized bookmark list resource; one model exists per catalog id, and
 * every change is saved and then announced to observers.
 */
public class CatalogBookmarkList extends ResourceModel<com.pelmeria.papercatalog.resources.CatalogBookmarkList>
{
  /**
   * Created lazily by getObservable so every caller shares the same instance.
   */
  private Observable _observable;

  
  /**
   * Synchronously loads catalog bookmark list. This method blocks the current thread at the time of load.
   * 
   * @param catalogId The catalog id.
   */
  public static CatalogBookmarkList loadSynchronously(int catalogId)
  {
    ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
    // Blocks until the manager returns the model for this catalog.
    return (CatalogBookmarkList) modelManager.getModelSynchronously(PaperCatalogResourceId.CATALOG_BOOKMARK_LIST, 
        new Ident32(catalogId));
  }

  /**
   * Loads the catalog bookmark list.
   */
  public static Observable load(int catalogId)
  {
    ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
    CatalogBookmarkList model = (CatalogBookmarkList) modelManager.getModel(PaperCatalogResourceId.CATALOG_BOOKMARK_LIST, 
        new Ident32(catalogId));
    // The model may not be loaded yet when this returns, so callers learn about it through the
    // observable.
    return model.getObservable();
  }

  /**
   * Loads the catalog bookmark list and registers the observer.
   */
  public static void load(int catalogId, CatalogBookmarkListObserver observer)
  {
    Observable observable = load(catalogId);
    observable.addObserver(observer);
  }

  /**
   * Loads the list if a model exists, otherwise creates and saves an empty one.
   * 
   * @return The observable.
   */
  public static Observable loadOrCreate(int catalogId)
  {
    Ident resourceId = new Ident32(catalogId);
    Observable observable = null;

    ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
    if(!modelManager.existsModel(PaperCatalogResourceId.CATALOG_BOOKMARK_LIST, resourceId))
    {
      // A new model - create it
      com.pelmeria.papercatalog.resources.CatalogBookmarkList resource = new com.pelmeria.papercatalog.resources.CatalogBookmarkList();
      // An empty array rather than null, so getBookmarks can wrap it without a null check.
      resource.setBookmarks(new Bookmark[0]);
      CatalogBookmarkList model = (CatalogBookmarkList)modelManager.createModel(PaperCatalogResourceId.CATALOG_BOOKMARK_LIST, resourceId, resource);
      // Saved at once so a later existsModel check finds it and takes the load branch.
      model.save();
      observable = model.getObservable();
    }
    else
    {
      // An existing model, load it
      observable = load(catalogId);
    }

    return observable;
  }


  // ===========================================
  // Accessors
  // ===========================================

  public List<Bookmark> getBookmarks()
  {
    Bookmark[] bookmarks = getInstance().getBookmarks();

    // The returned copy can be changed without touching the stored array, and changes only persist
    // through setBookmarks.
    return new ArrayList<Bookmark>(Arrays.asList(bookmarks));
  }

  
  /**
   * Adds/updates a bookmark. If a bookmark for that page already exists, it's replaced.
   */
  public void saveBookmark(Bookmark bookmark)
  {
    List<Bookmark> bookmarks = getBookmarks();
    
    // Re-saving a bookmark already in the list leaves it unchanged but still saves and notifies.
    if (!bookmarks.contains(bookmark))
    {
      // At most one bookmark per page index is kept, so an older one for the same page is
      // replaced.
      Bookmark existingBookmark = getBookmark(bookmark.getPageIndex());
      if (existingBookmark != null)
      {
        // Remove existing bookmark for that page
        bookmarks.remove(existingBookmark);
      }
      
      // New or replacing bookmarks go at the end, so list order is insertion order, not page
      // order.
      bookmarks.add(bookmark);
    }
    
    setBookmarks(bookmarks);
  }
  
  /**
   * Removes a bookmark
   */
  public void removeBookmark(int pageIndex)
  {
    List<Bookmark> bookmarks = getBookmarks();
    Bookmark bookmark = getBookmark(pageIndex);
    // An unknown page index does nothing, so there is no save and no notification.
    if (bookmark != null)
    {
      bookmarks.remove(bookmark);

      setBookmarks(bookmarks);
    }
  }
  
  /**
   * Gets the bookmark for the page, or null if it doesn't have one
   */
  public Bookmark getBookmark(int pageIndex)
  {
    // This scans a fresh copy each time, so it costs O(n) per lookup.
    for (Bookmark bookmark : getBookmarks())
    {
      if (bookmark.getPageIndex() == pageIndex)
      {
        return bookmark;
      }
    }

    return null;
  }

  private void setBookmarks(List<Bookmark> bookmarks)
  {
    // The array is sized to the list, so toArray fills it and no second array is allocated.
    Bookmark[] array = bookmarks.toArray(new Bookmark[bookmarks.size()]);
    getInstance().setBookmarks(array);
    save();
    // Observers hear of the change only after it is saved.
    getObservable().notifyObservers(0);
  }

  // ===========================================
  // Observer
  // ===========================================
  public static class Observable extends ResourceModelObservable<CatalogBookmarkList, CatalogBookmarkListObserver>
  {
    public Observable(CatalogBookmarkList model)
    {
      super(model);
    }

    @Override
    public void notifyModelUpdated(CatalogBookmarkListObserver observer, CatalogBookmarkList about)
    {
      observer.onCatalogBookmarkListUpdated(about);
    }
  }

  public Observable getObservable()
  {
    if (_observable == null)
    {
      _observable = new Observable(this);
    }
    return _observable;
  }

  public void addObserver(CatalogBookmarkListObserver observer)
  {
    getObservable().addObserver(observer);
  }

  public void removeObserver(CatalogBookmarkListObserver observer)
  {
    getObservable().removeObserver(observer);
  }

  @Override
  protected void onStateChanged(ResourceModelState state)
  {
    // State changes such as loading are forwarded to the same observers that get update calls.
    getObservable().notifyOnStateChanged(state);
  }
  
  /**
   * Gets a sorted list of page indices that have bookmarks
   */
  public List<Integer> getSortedPageIndices()
  {
    List<Integer> pageIndices = new ArrayList<Integer>();
    // While the model is unavailable, the result is an empty list rather than null.
    if(isAvailable())
    {
      pageIndices = new ArrayList<Integer>();
      for(Bookmark b : getBookmarks())
      {
        pageIndices.add(b.getPageIndex());
      }
      
      // Sorted ascending because stored order follows insertion, not page.
      Collections.sort(pageIndices);
    }
    return pageIndices;
  }
}
