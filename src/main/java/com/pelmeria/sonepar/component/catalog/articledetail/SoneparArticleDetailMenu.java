/*
 * Action-bar menu for the article detail screen. When the app config flag hasExportArticleButton
 * is set, it adds an export item that is always shown and opens a SoneparArticleExportDialog when
 * selected. The article and detail observables arrive through setArticle and setArticleDetail but
 * are read only when export is clicked, so both must be set before the item is used. The flag
 * saying the screen was opened from a PDF catalog is fixed at construction and passed through to
 * the dialog.
 */
package com.pelmeria.sonepar.component.catalog.articledetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.pelmeria.android.App;
import com.pelmeria.android.component.catalog.articledetail.ArticleDetailMenu;
import com.pelmeria.android.component.catalog.articledetail.FavoriteMenuItemController;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.ActionBarUtil;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.catalog.export.SoneparArticleExportDialog;

public class SoneparArticleDetailMenu implements ArticleDetailMenu
{
	/**
	 * Item id shared by onPrepareOptionsMenu and the switch in onOptionsItemSelected; any other id
	 * reaches the debugFail branch.
	 */
	protected static final int MENU_EXPORT = 202;

	private Context _context;
	private EventHandler _eventHandler;
	private TrackContext _trackContext;

	private Article.Observable _articleObservable;
	private ArticleDetail.Observable _articleDetailObservable;
	private FavoriteMenuItemController _favoriteMenuItemController;
	/**
	 * Passed on unchanged to the export dialog.
	 */
	private boolean _openedFromPdfCatalog;

	public SoneparArticleDetailMenu(final Context context,
			final EventHandler eventHandler,
			final TrackContext trackContext,
			final boolean openedFromPdfCatalog)
	{
		super();
		_context = context;
		_eventHandler = eventHandler;
		_trackContext = trackContext;
		_openedFromPdfCatalog = openedFromPdfCatalog;
	}

	@Override
	public void setArticle(final Article.Observable articleObservable)
	{
		_articleObservable = articleObservable;
	}

	@Override
	public void setArticleDetail(final ArticleDetail.Observable articleDetailObservable)
	{
		_articleDetailObservable = articleDetailObservable;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu)
	{
		final App app = App.getInstance();
		// Without the config flag no export item is added, but the method still returns true.
		if (app.getConfigBool(R.bool.hasExportArticleButton))
		{
			// The icon is tinted through ActionBarUtil using the menu's own context.
			final Drawable exportMenuIcon = ActionBarUtil.getTintedActionMenuIcon(_context, R.drawable.export);
			final MenuItem exportArticleMenuItem = menu.add(Menu.NONE, MENU_EXPORT, Menu.NONE, R.string.export).setIcon(exportMenuIcon);
			MenuItemCompat.setShowAsAction(exportArticleMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem)
	{
		boolean handled = false;

		// MENU_EXPORT is the only id handled. Anything else triggers a debug assertion and returns
		// false.
		switch (menuItem.getItemId())
		{
		case MENU_EXPORT:
			showExportDialog();
			handled = true;
			break;

		default:
			IfxAssert.debugFail("invalid menu item id: " + menuItem.getItemId());
			break;
		}

		return handled;
	}

	protected void showExportDialog()
	{
		// The export dialog is opened with no Position; the article, its detail and the
		// PDF-catalog flag are all it receives.
		final Position reference = null;
		// Both observables come from setArticle and setArticleDetail; if either was never set,
		// this line throws a NullPointerException.
		final Article article = _articleObservable.getModel();
		final ArticleDetail articleDetail = _articleDetailObservable.getModel();
		final SoneparArticleExportDialog dialog = new SoneparArticleExportDialog(_context, _eventHandler, article, articleDetail, reference, _openedFromPdfCatalog);
		dialog.show();
	}
}
