/*
 * Offers an article's export actions in a list dialog: creating a new shopping list, extending an
 * existing one, or sharing by email. show builds the menu items from app config, the user's
 * permissions and the article state, then registers this object as the click listener. onClick
 * maps the chosen row to its menu id and runs the matching action. The list actions wrap one
 * position, taken from the constructor or built from the article, into a new-list or extend-list
 * dialog. show must run before onClick, since onClick reads the items that show stores.
 */
package com.pelmeria.android.component.catalog.export;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SimpleTextListItem;
import com.pelmeria.android.component.common.positionlists.ExtendListDialog;
import com.pelmeria.android.component.common.positionlists.NewListDialog;
import com.pelmeria.android.component.common.socialmedia.Email;
import com.pelmeria.android.component.common.socialmedia.MessageComposer;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.position.DefaultPositionFactory;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionFactory;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.util.CommunicationUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleExportDialog implements DialogInterface.OnClickListener {	
	
	/**
	 * Static and not final, so changing these row layout ids affects every instance; rows use the
	 * platform select-dialog item layout and its text1 view.
	 */
	protected static int _resId = android.R.layout.select_dialog_item;
	protected static int _textViewResId = android.R.id.text1;

	/**
	 * Stored in each menu item and matched in onClick, so a row is identified by its id rather
	 * than by its position in the list.
	 */
	public static final int MENU_NEW_LIST = 201;
	public static final int MENU_EXTEND_LIST = 202;
	public static final int MENU_SHARE = 203;
	
	protected Context _context;
	protected EventHandler _eventHandler;
	protected Article _article;
	protected ArticleDetail _articleDetail;
	protected List<ListItem> _menuItems;
	protected Position _position;
	
	
	// Constructors
	
	public ArticleExportDialog(Context context, EventHandler eventHandler,
			Article article, ArticleDetail articleDetail, Position position) {
		_context = context;
		_eventHandler = eventHandler;
		_article = article;
		_articleDetail = articleDetail;
		_position = position;
	}
	
	
	// Public Methods
	
	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		_menuItems = getListItems(_context);
		ListItemAdapter adapter = new ListItemAdapter(_context, _menuItems);
		builder.setAdapter(adapter, this);
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	
	// Protected Methods
	
	protected List<ListItem> getListItems(Context context) {
		App app = App.getInstance();
		
		List<ListItem> items = new ArrayList<ListItem>();
		User user = app.getUser_2();
		
		// A null article counts as unlocked, so the list actions stay enabled for a dialog built
		// from a position alone.
		boolean isLocked = _article != null && _article.isLocked();
		boolean hasArticleDetail = _articleDetail != null;
		
		boolean hasAnyEditableList = false;
		
		// Extending is possible only if at least one of the user's lists is not read-only; the
		// loop stops at the first such list.
		for(ShoppingList shoppingList : user.getShoppingListManager().getLists()) {
			if (!shoppingList.isReadOnly()) {
				hasAnyEditableList = true;
				break;
			}
		}
		
		// The two list items appear only with this config flag and the matching permission, and
		// disabled items are still listed. E.g. flag on, both permissions, locked article gives
		// three rows with the first two disabled.
		if (app.getConfigBool(R.bool.canExportArticlesToList)) {
			
			if (user.hasPermission(Permission.CREATE_SHOPPINGLIST)) {
				items.add(buildItem(context.getString(R.string.new_list), MENU_NEW_LIST, !isLocked));
			}
			
			if (user.hasPermission(Permission.UPDATE_SHOPPINGLIST)) {
				items.add(buildItem(context.getString(R.string.extend_list), MENU_EXTEND_LIST, !isLocked && hasAnyEditableList));
			}
		}
		
		// Share is always listed but enabled only when article details were passed in.
		items.add(buildItem(context.getString(R.string.share), MENU_SHARE, hasArticleDetail));
		
		return items;
	}
	
	protected ListItem buildItem(String title, int menuId, boolean enabled) {
		return new SimpleTextListItem(_context, _resId, _textViewResId, title, enabled, menuId);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ListItem selectedItem = _menuItems.get(which);
		
		// The item id is narrowed to int to compare with the MENU_ constants; any other id does
		// nothing.
		int id = (int) selectedItem.getId();
		
		switch (id) {
		case MENU_NEW_LIST:
			addToNewList();
			break;
		case MENU_EXTEND_LIST:
			extendList();
			break;
		case MENU_SHARE:
			shareArticle();
			break;
		}
	}
	
	protected void addToNewList() {
		ArrayList<Position> positions = new ArrayList<Position>();
		Position position = getPosition();
		// With neither a position nor an article, getPosition returns null and no dialog opens.
		if(position != null) {
			positions.add(position);
			NewListDialog dialog = new NewListDialog(getContext(), positions, 1);
			dialog.show();
		}
	}

	protected void extendList() {
		ArrayList<Position> positions = new ArrayList<Position>();
		Position position = getPosition();
		if(position != null) {
			positions.add(position);
			ExtendListDialog dialog = new ExtendListDialog(getContext(), positions, 1);
			dialog.show();
		}
	}
	
	protected void shareArticle() {
		Context context = getContext();
		
		// Without details no email is built, and the no_network_connection string is shown in a
		// short toast instead.
		if (_articleDetail != null) {
			App app = App.getInstance();
			MessageComposer composer = app.getComponentFactory().createMessageComposer(getContext());
			
			Email email = composer.composeArticleRecommendationEmail(_articleDetail);
			CommunicationUtil.sendEmail(context, null, email.getSubject(), email.getBody());
		} else {
			Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	// Getters & Setters
	
	protected Position getPosition() {
		Position result = null;

		// An explicit position wins; otherwise one is built from the article's id and quantity
		// step, and the result is null when both are null.
		if (_position != null) {
			result = _position;
		} else if (_article != null) {
			PositionFactory positionFactory = new DefaultPositionFactory();
			result = positionFactory.createArticlePosition(_article.getArticleId(), _article.getQuantityStep());
		}
		
		return result;
	}
	
	protected Context getContext() {
		return _context;
	}
	
	protected EventHandler getEventHandler() {
		return _eventHandler;
	}
	
	protected Article getArticle() {
		return _article;
	}
	
	protected ArticleDetail getArticleDetail() {
		return _articleDetail;
	}
}
