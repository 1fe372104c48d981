/*
 * Options menu for the article detail screen, with a favorites toggle when the favorite list is
 * enabled in config and an export action. The view controller supplies the article and detail
 * observables; preparing the menu reads the article id from the first, and export reads the
 * current models of both.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.pelmeria.android.App;
import com.pelmeria.android.component.catalog.export.ArticleExportDialog;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

public class DefaultArticleDetailMenu implements ArticleDetailMenu {

	/**
	 * Item ids that onOptionsItemSelected matches to pick the action.
	 */
	protected static final int MENU_FAVORITES = 100;
	protected static final int MENU_EXPORT = 101;

	private FavoriteMenuItemController _favoriteMenuItemController;
	
	private Context _context;
	private EventHandler _eventHandler;
	private Article.Observable _articleObservable;
	private ArticleDetail.Observable _articleDetailObservable;
	private TrackContext _trackContext;
	
	public DefaultArticleDetailMenu(Context context, EventHandler eventHandler, TrackContext trackContext) {
		_context = context;
		_eventHandler = eventHandler;
		_trackContext = trackContext;
	}
	
	@Override
	public void setArticle(Article.Observable articleObservable) {
		_articleObservable = articleObservable;
	}

	@Override
	public void setArticleDetail(ArticleDetail.Observable articleDetailObservable) {
		_articleDetailObservable = articleDetailObservable;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		App app = App.getInstance();
		if (app.getConfigBool(R.bool.useFavoriteList)) {
			// The item starts without a title; FavoriteMenuItemController sets its icon and title
			// and enables it.
			MenuItem item = menu.add(Menu.NONE, MENU_FAVORITES, 0, "");
			// setArticle must have been called before the menu is prepared.
			int articleId= _articleObservable.getArticleId();
			// Each prepare builds a new controller, and toggleFavorite uses the latest one.
			_favoriteMenuItemController = new FavoriteMenuItemController(_context, articleId, _trackContext, item);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
		MenuItem item = menu.add(Menu.NONE, MENU_EXPORT, 0, R.string.export).setIcon(R.drawable.ic_btn_export_dark);
		MenuItemCompat.setShowAsAction(item,MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Known ids report the event as handled; any other id fails a debug assertion and returns
		// false.
		boolean result =  true;
		switch (item.getItemId()) {
		case MENU_FAVORITES: {
			toggleFavorite();
			break;
		}
		case MENU_EXPORT: {
			showExportDialog();
			break;
		}
		default: {
			IfxAssert.debugFail("invalid item id: " + item.getItemId());
			result = false;
		}
		}
		return result;
	}

	private void showExportDialog() {
		// Export passes whatever models the two observables hold at the moment of the tap.
		Article article = _articleObservable.getModel();
		ArticleDetail articleDetail = _articleDetailObservable.getModel();
		ArticleExportDialog dialog = new ArticleExportDialog(_context, _eventHandler, article, articleDetail, null);
		dialog.show();
	}

	/**
	 * Needs onPrepareOptionsMenu to have created the controller, which it does whenever it adds
	 * the favorites item.
	 */
	protected void toggleFavorite() {
		_favoriteMenuItemController.toggleFavorite();
	}
}
