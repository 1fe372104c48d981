/*
 * Keeps a favorites menu item for one article in step with the user's favorite list. The item
 * starts disabled; each list update enables it once the list is available and shows either a
 * filled icon with a remove title or an outline icon with an add title. Toggling flips membership,
 * saves the list, and records a tracking event.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;
import android.view.MenuItem;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.favoritelist.FavoriteList;
import com.pelmeria.android.model.user.favoritelist.FavoriteListObserver;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

public class FavoriteMenuItemController implements FavoriteListObserver {

	private static final boolean LOG_DEBUG = false;
	
	protected Context _context;
	protected int _articleId;
	protected TrackContext _trackContext;
	protected MenuItem _menuItem;
	private FavoriteList _favoriteList;

	public FavoriteMenuItemController(Context context, int articleId, TrackContext trackContext, MenuItem menuItem) {
		_context = context;
		_articleId = articleId;
		_trackContext = trackContext;
		_menuItem = menuItem;

		// Stays disabled until the list first reports itself available.
		_menuItem.setEnabled(false);

		_favoriteList = getApp().getUser_2().getFavoriteList();
		_favoriteList.addObserver(this, true);
	}

	public void toggleFavorite() {
		// The list is saved right after each toggle, and the menu item changes only when the list
		// reports an update.
		_favoriteList.toggleArticleId(_articleId);
		_favoriteList.save();
		
		DefaultTrackCategory category = DefaultTrackCategory.ArticleDetail;
		DefaultTrackAction action = DefaultTrackAction.ToggleFavorite;
		getApp().getTracker().trackPositionEvent(category, _trackContext , action, _articleId, null);
	}

	protected void updateFavoriteMenuItem() {
		// While the list is unavailable the item keeps its current state, disabled at first.
		if (_favoriteList.isAvailable()) {
			_menuItem.setEnabled(true);
			boolean isInFavorites = _favoriteList.containsArticleId(_articleId);
			if (isInFavorites) {
				_menuItem.setIcon(R.drawable.ic_menu_favorite_full)
						.setTitle(R.string.remove_from_favorites);
			} else {
				_menuItem.setIcon(R.drawable.ic_menu_favorite)
						.setTitle(R.string.add_to_favorites);
			}
		}
	}
	
	protected App getApp() {
		return App.getInstance();
	}

	@Override
	public void onFavoriteListUpdated(FavoriteList favoriteList) {
		updateFavoriteMenuItem();
	}
}
