/*
 * Export dialog that adds two catalog actions to the base list, share and shopping-list entries.
 * getListItems builds the visible entries from a config flag, user permissions, the article's lock
 * state, whether any shopping list is writable and whether article detail is loaded. onClick reads
 * the tapped row's id back and runs the matching action. Opening from a PDF catalog offers a jump
 * back into the assortment. Otherwise the dialog offers a jump to a paper catalog page, which
 * shows a not-found alert, asks the event handler for a catalog selection, or loads the catalog
 * and opens the referenced page.
 */
package com.pelmeria.sonepar.component.catalog.export;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.catalog.event.ReconstructArticleEvent;
import com.pelmeria.android.component.catalog.export.ArticleExportDialog;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.papercatalog.event.OpenPaperCatalogPageEvent;
import com.pelmeria.papercatalog.event.ShowPaperCatalogSelectionEvent;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;
import com.pelmeria.papercatalog.resources.PaperCatalogReference;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.model.authorization.SoneparPermission;
import com.pelmeria.sonepar.resources.SoneparStandardArticleFields;

import java.util.ArrayList;
import java.util.List;

public class SoneparArticleExportDialog extends ArticleExportDialog
{
	/**
	 * Item ids given to buildItem and read back in onClick; they select the two catalog actions.
	 */
	public static final int MENU_SHOW_IN_CATALOG = 1000;
	public static final int MENU_SHOW_IN_PDF_CATALOG = 1001;

	/**
	 * Set once in the constructor; it decides which of the two catalog entries getListItems
	 * offers.
	 */
	private boolean _openedFromPdfCatalog;
	
	
	public SoneparArticleExportDialog(Context context,
			EventHandler eventHandler, Article article,
			ArticleDetail articleDetail, Position position,
			boolean openedFromPdfCatalog)
	{
		super(context, eventHandler, article, articleDetail, position);
		_openedFromPdfCatalog = openedFromPdfCatalog;
	}

	@Override
	protected List<ListItem> getListItems(Context context)
	{
		App app = App.getInstance();
		List<ListItem> items = new ArrayList<ListItem>();
		User user = app.getUser_2();
		// A null article counts as unlocked, so the list entries stay enabled.
		boolean locked = _article != null && _article.isLocked();
		boolean articleDetailAvailable = _articleDetail != null;
		
		// The scan stops at the first list that is not read-only; with no lists, or only read-only
		// ones, "extend list" is added but disabled.
		boolean hasWritableList = false;
		for (ShoppingList list : user.getShoppingListManager().getLists())
		{
			if (!list.isReadOnly())
			{
				hasWritableList = true;
				break;
			}
		}
		
		// Both list entries need the config flag and then each its own permission, so a user with
		// only UPDATE_SHOPPINGLIST sees just "extend list".
		if (app.getConfigBool(R.bool.canExportArticlesToList))
		{
			if (user.hasPermission(Permission.CREATE_SHOPPINGLIST))
				items.add(buildItem(context.getString(R.string.new_list), MENU_NEW_LIST, !locked));
			if (user.hasPermission(Permission.UPDATE_SHOPPINGLIST))
				items.add(buildItem(context.getString(R.string.extend_list), MENU_EXTEND_LIST, !locked && hasWritableList));
		}
		
		// Share is always listed but is enabled only once article detail is available.
		items.add(buildItem(context.getString(R.string.share), MENU_SHARE, articleDetailAvailable));
		
		if (user.hasPermission(SoneparPermission.VIEW_CATALOG))
		{
			// Opened from a PDF catalog, the assortment entry is always enabled. Otherwise the PDF
			// catalog entry is enabled only when _articleDetail is non-null, which
			// showInPdfCatalog checks again.
			if (_openedFromPdfCatalog)
				items.add(buildItem(context.getString(R.string.show_article_in_sortiment), MENU_SHOW_IN_CATALOG, true));
			else
				items.add(buildItem(context.getString(R.string.show_article_in_catalog), MENU_SHOW_IN_PDF_CATALOG, _articleDetail != null));
		}
		
		return items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the tapped row's position in _menuItems; the item's id, cast to int, chooses
		// the action.
		ListItem listItem = _menuItems.get(which);
		int menuId = (int) listItem.getId();

		// An id matching no case does nothing and leaves the dialog's other behaviour to the
		// caller.
		switch (menuId)
		{
			case MENU_NEW_LIST:
				addToNewList();
				break;

			case MENU_EXTEND_LIST:
				extendList();
				break;

			case MENU_SHARE:
				shareArticle();
				break;
				
			case MENU_SHOW_IN_CATALOG:
				showInCatalog();
				break;

			case MENU_SHOW_IN_PDF_CATALOG:
				showInPdfCatalog();
				break;
		}
	}
	
	protected void showInPdfCatalog()
	{
		Context context = getContext();
		
		// Without article detail the method returns silently, which matches the disabled menu
		// entry.
		if (_articleDetail != null)
		{
			// Both casts require a StandardArticle carrying Sonepar fields; any other article type
			// throws ClassCastException here.
			StandardArticle article = (StandardArticle) _article;
			SoneparStandardArticleFields fields = (SoneparStandardArticleFields) article.getFields();
			PaperCatalogReference[] references = fields.getPaperCatalogReferences();
			
			// article not found in any PdfCatalog: show a dialog to the user and do nothing
			if (references.length == 0)
			{
				// The alert has only an OK button with no listener and can be closed by touching
				// outside; no navigation follows.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
				AlertDialog alert = alertBuilder.create();
				alert.setTitle(context.getString(R.string.show_article_in_catalog));
				alert.setMessage(context.getString(R.string.article_pdf_not_found));
				alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener)null);
				alert.setCanceledOnTouchOutside(true);
				alert.show();
			}
			else
			{
				// The first reference is used directly only when it is the sole one and its
				// catalog is on the device.
				PaperCatalogReference ref = references[0];
				int paperCatalogId = ref.getPaperCatalogId();
				
				// more than one reference or PaperCatalog does not exist on device
				if (references.length != 1 || !PaperCatalog.exists(paperCatalogId))
				{
					// ask user to select catalog and go to page
					ShowPaperCatalogSelectionEvent event = new ShowPaperCatalogSelectionEvent(references, _article.getName());
					// The event carries every reference plus the article name. For example, two
					// references, or one reference whose catalog is absent, both lead here.
					getEventHandler().handleEvent(event);
				}
				else
				{
					// open catalog and go to page
					PaperCatalogInfo paperCatalogInfo = PaperCatalogInfo.loadSynchronously(paperCatalogId);
					// The catalog info and the catalog are loaded by the same id before the event
					// is built, because the open event needs both together with the reference's
					// page index.
					PaperCatalog paperCatalog = PaperCatalog.loadSynchronously(paperCatalogId);

					OpenPaperCatalogPageEvent event = new OpenPaperCatalogPageEvent(paperCatalogInfo, paperCatalog, ref.getPageIndex());
					getEventHandler().handleEvent(event);
				}
			}
		}
	}
	
	protected void showInCatalog() 
	{
		// The event wraps the current article, and the event handler decides how it is shown in
		// the assortment.
		ReconstructArticleEvent event = new ReconstructArticleEvent(_article);
		getEventHandler().handleEvent(event);	
	}

}
