/*
 * Drives a cart-quantity button for one basket position. The role and basket subscriptions are
 * made in the constructor; the article, position and stock subscriptions are made through the
 * setters. The update callbacks cache what they receive and call updateButton, the role callback
 * only when READ_STOCK flips. updateButton rebuilds the enabled state, background and quantity
 * label from those caches and the basket's total for the position. Clicks go to the click strategy
 * along with the cached article and position.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.stock.ButtonResourceUtil;
import com.pelmeria.android.component.common.stock.StockVisualizationStrategy;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.stock.StockObserver;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;
import com.pelmeria.android.util.CompatibilityUtil;
import com.pelmeria.ifxshop.R;

public class BasketPositionButton 
	extends ArticleButtonBase
	implements ArticleButton, View.OnClickListener, ArticleObserver, StockObserver, RoleObserver, PositionObserver, ListObserver
{
	/** Permissions */

	protected boolean _hasReadStockPermission;
	
	/** View */

	protected View _view;
	/**
	 * Button and label are looked up once and reused by every redraw.
	 */
	protected View _button;
	protected TextView _quantityView;
	
	/** Data */
	
	protected Article _article;
	/**
	 * Caches filled by setPosition and onStockUpdated; updateButton reads them, and a null
	 * position makes the button read-only.
	 */
	protected Position _position;
	protected Stock _stock;
		
	/** Observable */ 
	
	protected Stock.Observable _stockObservable;
	/**
	 * Kept so each setter can unsubscribe from the previous source before subscribing to the new
	 * one; otherwise callbacks from an old article or stock would keep overwriting the caches.
	 */
	protected Article.Observable _articleObservable; 

	/** Methods  */

	public BasketPositionButton(Context context, ViewGroup parent) {
		super(context, parent);
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns the parent itself, so _view is the parent and
		// the lookups below search the whole parent.
		_view = layoutInflater.inflate(R.layout.article_button, parent, true);

		// find Button view

		_button = (Button) _view.findViewById(R.id.button);
		_quantityView = (TextView) _view.findViewById(R.id.quantity);

		// add OnClickListener
		
		_button.setOnClickListener(this);
		
		App app = getApp();
		
		// add observer

		app.getUser_2().addRoleObserver(this, true);
		// Role and basket subscriptions are made once here, while article, position and stock are
		// subscribed later through the setters.
		app.getBasket().addObserver(this, true);
	}

	/** implementation of ArticleButton interface */

	public void setArticle(Article.Observable articleObservable) {
		if (_articleObservable != null) {
			_articleObservable.removeObserver(this);
		}

		// Clears the previous article and label before subscribing, so nothing stale is drawn if
		// the new article has not arrived yet.
		reset();

		_articleObservable = articleObservable;
		_articleObservable.addObserver(this, true);
	}

	/**
	 * Unlike setArticle there is no reset; the argument is dereferenced, so it must not be null.
	 */
	public void setPosition(Position position) {
		if (_position != null) {
			_position.removeObserver(this);
		}

		_position = position;
		_position.addObserver(this, true);
	}
	
	public void setStock(Stock.Observable stockObservable) {
		if (_stockObservable != null) {
			_stockObservable.removeObserver(this);
		}

		// The old stock is dropped so the new source is not drawn with a previous stock state.
		_stock = null;
		_stockObservable = stockObservable;
		_stockObservable.addObserver(this, true);
	}

	public View getView() {
		return _view;
	}

	public void reset() {
		_article = null;
		_quantityView.setText(null);
	}

	/** implementation of ArticleObserver interface */

	public void onArticleUpdated(Article article) {
		_article = article;
		updateButton();
	}
	
	public void onArticleUnavailable(int articleId, int state, int error) {
		// Redraws with whatever article was last cached, because _article is not cleared here.
		updateButton();
	}

	public void onPositionUpdated(Position position) {
		updateButton();
	}
	
	public void onPositionUnavailable(Ident ident, int state, int error) {
		// do nothing
	}
	
	/** implementation of StockObserver interface */
	
	public void onStockUpdated(Stock stock) {
		_stock = stock;
		updateButton();
	}

	public void onStockUnavailable(int stockId, int state, int error) {
		// do nothing
	}
	
	/** implementation of RoleObserver interface */

	public void onRoleUpdated(Role role) {
		boolean hasAnyPermission = role.hasPermission(Permission.READ_STOCK);

		// Redraws only when the READ_STOCK flag actually changes; because the flag starts false, a
		// first role without it causes no redraw.
		if (_hasReadStockPermission != hasAnyPermission) {
			_hasReadStockPermission = hasAnyPermission;
			updateButton();
		}
	}

	/** implementation of ListObserver interface */

	public void onListUpdated(PositionList list) {
		updateButton();
	}
	
	public void onListUnavailable(byte[] ident, int state, int error) {
		// do nothing
	}

	/** helper */

	protected void updateButton() {
		Context context = getContext();
		App app = getApp();

		/** quantity */
		
		int quantity = 0;
		int orderQuantity = 0;
		boolean isLocked = false;
		
		Basket basket = app.getBasket();
		
		if (_position != null) {			
			// The basket total for this position drives the stock state, while the label later
			// shows the position's own quantity.
			orderQuantity = basket.getTotalQuantity(_position);
			isLocked = _position.isLocked();
		}

		/** stock permission */

		Stock stock = _hasReadStockPermission ? _stock : null;

		/** button state */

		boolean readOnly = (_position!=null) ? _position.isReadOnly() : true;
		
		// With no position, readOnly is true, so the button is enabled only when an article is
		// loaded and the position is neither locked nor read-only.
		boolean isActive = (_article != null) && !isLocked && !readOnly;
		
		setEnabled(isActive);

		// set button background

		Drawable drawable = null;
		// An ARGB value of 0 is fully transparent, so the label stays invisible unless the
		// editable branch picks a colour.
		int textColor = 0;

		// No background until both position and article are known; locked is checked before
		// read-only.
		if (_position != null && _article != null) {
			StockVisualizationStrategy stockVisualizationStrategy = getStockVisualizationStrategy();
			// Without READ_STOCK, stock is null here, so the state depends only on orderQuantity
			// as the strategy sees it.
			int state = stockVisualizationStrategy.getState(stock, orderQuantity);
		
			if (isLocked) {
				drawable = ButtonResourceUtil.getLockedButtonDrawable(context, R.style.QuantityCartButton);
			}
			else if (readOnly) {
				drawable = ButtonResourceUtil.getReadOnlyButtonDrawable(context, R.style.QuantityCartButton);
			}
			else {
				// Example: position quantity 3 with a basket total of 5 shows "3", while the state
				// was computed for 5. The label is only written here and in reset.
				quantity = _position.getQuantity();
				_quantityView.setText(String.valueOf(quantity));

				textColor = ButtonResourceUtil.getTextColor(context, state);
				drawable = ButtonResourceUtil.getButtonDrawable(context, state, R.style.QuantityCartButton);
			}
		}
		
							
		// set button background
		
		CompatibilityUtil.setBackground(_button, drawable);
		
		// set quantity color

		_quantityView.setTextColor(textColor);
	}

	@Override
	protected void setEnabled(boolean enabled) {
		// The real Button is disabled too, so it stops taking taps; the flag is then passed on to
		// the base class.
		_button.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/** implementation of OnClickListener interface */

	public void onClick(View view) {
		// Because the button is enabled only with an article loaded, taps normally arrive with a
		// non-null article.
		getClickStrategy().onClick(getContext(), _article, _position);
	}
}
