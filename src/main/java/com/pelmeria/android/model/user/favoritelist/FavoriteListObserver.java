/*
 * Callback that receives the favourites model when its Observable reports an update.
 */
package com.pelmeria.android.model.user.favoritelist;

public interface FavoriteListObserver
{
   public void onFavoriteListUpdated(FavoriteList favoriteList);
}
