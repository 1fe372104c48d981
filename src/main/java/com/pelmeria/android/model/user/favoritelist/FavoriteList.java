/*
 * Holds a favourites list of integer article ids, stored as a resource model under a byte-array
 * id. toggleArticleId is the public way to change the list: when the model is available, it
 * removes an id that is already present or appends one that is missing. Each change writes a
 * freshly built array back to the wrapped resource and notifies FavoriteListObserver listeners
 * through the Observable. Reads go through getArticleIds, which falls back to an empty array when
 * no resource instance is set.
 */
package com.pelmeria.android.model.user.favoritelist;

import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;

public class FavoriteList extends ResourceModel<com.pelmeria.android.resources.favorites.FavoriteList>
{
   private Observable _observable;

   public static FavoriteList load(byte[] id)
   {
      ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
      return (FavoriteList)modelManager.getModel(ResourceId.FAVORITE_LIST, new IdentByteArray(id));
   }

   public static FavoriteList create(byte[] id)
   {
      ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
      return (FavoriteList)modelManager.createModel(ResourceId.FAVORITE_LIST,
            new IdentByteArray(id), new com.pelmeria.android.resources.favorites.FavoriteList());
   }

   /**
    * An absent instance yields an empty array, so callers such as containsArticleId simply find
    * nothing.
    */
   public int[] getArticleIds()
   {
      int[] articleIds = new int[0];

      com.pelmeria.android.resources.favorites.FavoriteList instance = getInstance();
      if (instance != null)
      {
         articleIds = instance.getArticleIds();
      }

      return articleIds;
   }

   public boolean containsArticleId(int articleId)
   {
      boolean ret = false;
      for (int id : getArticleIds())
      {
         if (articleId == id)
         {
            ret = true;
            break;
         }
      }

      return ret;
   }

   /**
    * Copies the ids into an array one longer and places the new id last, so [3, 7] plus 9 becomes
    * [3, 7, 9]; an id that is already present changes nothing and triggers no notification.
    */
   private void addArticleId(int articleId)
   {
      if (!containsArticleId(articleId))
      {
         int[] articleIds = getArticleIds();
         int oldSize = articleIds.length;
         int[] newIds = new int[oldSize + 1];
         System.arraycopy(articleIds, 0, newIds, 0, oldSize);
         newIds[oldSize] = articleId;

         getInstance().setArticleIds(newIds);
         _observable.notifyObservers();
      }
   }

   /**
    * Builds an array one shorter that keeps every other id in order, so [3, 7, 9] minus 7 becomes
    * [3, 9]; because add only appends absent ids, toggling keeps each id once, and this sizing
    * relies on that.
    */
   private void removeArticleId(int articleId)
   {
      if (containsArticleId(articleId))
      {
         int[] articleIds = getArticleIds();
         int oldSize = articleIds.length;
         int[] newIds = new int[oldSize - 1];
         int index = 0;
         for (int id : articleIds)
         {
            if (id != articleId)
            {
               newIds[index++] = id;
            }
         }

         getInstance().setArticleIds(newIds);
         _observable.notifyObservers();
      }
   }

   /**
    * When the model is not available, the toggle is dropped with a warning log that includes the
    * current state.
    */
   public void toggleArticleId(int articleId)
   {
      if (isAvailable())
      {
         if (containsArticleId(articleId))
         {
            removeArticleId(articleId);
         }
         else
         {
            addArticleId(articleId);
         }
      }
      else
      {
         Log.w("IFXShop", "FavoriteList is not available, current state: " + getState());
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

   public void addObserver(FavoriteListObserver observer, boolean notifyNow)
   {
      getObservable().addObserver(observer, notifyNow);
   }

   public void removeObserver(FavoriteListObserver observer)
   {
      getObservable().removeObserver(observer);
   }

   @Override
   protected void onStateChanged(ResourceModelState state)
   {
      getObservable().notifyOnStateChanged(state);
   }

   public static class Observable extends ResourceModelObservable<FavoriteList, FavoriteListObserver>
   {
      public Observable(FavoriteList favoriteList)
      {
         super(favoriteList);
      }

      @Override
      public void notifyModelUpdated(FavoriteListObserver observer, FavoriteList favoriteList)
      {
         observer.onFavoriteListUpdated(favoriteList);
      }
   }
}
