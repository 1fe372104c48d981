/*
 * Drives a quantity button for a position on a list. The role and basket subscriptions are made in
 * the constructor; the article, position and stock subscriptions are made through the setters.
 * updateButton adds the position's quantity to the basket's total for that position to judge
 * stock. If anything is already in the basket, it shows the basket total in cart style; otherwise
 * it shows the list quantity in plain quantity style. A locked position disables the button and
 * hides the number. Clicks go to the click strategy with the cached article and position.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebutton;

import android.content.Context;
import android.graphics.Color;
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

public class ListPositionButton 
	extends ArticleButtonBase
	implements ArticleButton, View.OnClickListener, ArticleObserver, StockObserver, RoleObserver, PositionObserver, ListObserver
{
	/** Permissions */

	protected boolean _hasReadStockPermission;
	
	/** View */

	protected View _view;
	/**
	 * The button and label found in the constructor; updateButton rewrites the label's text and
	 * colour on every run.
	 */
	protected View _button;
	protected TextView _quantityView;
	
	/** Data */
	
	protected Article _article;
	/**
	 * Set by setPosition and replaced again by every onPositionUpdated.
	 */
	protected Position _position;
	protected Stock _stock;
		
	/** Observable */ 
	
	protected Stock.Observable _stockObservable;
	/**
	 * Kept so the setters can unsubscribe from the previous source before subscribing to a new
	 * one.
	 */
	protected Article.Observable _articleObservable; 

	/** Methods  */

	public ListPositionButton(Context context, ViewGroup parent) {
		super(context, parent);
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// attachToRoot is true, so _view is the parent returned by inflate.
		_view = layoutInflater.inflate(R.layout.article_button, parent, true);

		// find Button view

		_button = (Button) _view.findViewById(R.id.button);
		_quantityView = (TextView) _view.findViewById(R.id.quantity);

		// add OnClickListener
		
		_button.setOnClickListener(this);
		
		App app = getApp();
		
		// add observer

		app.getUser_2().addRoleObserver(this, true);
		// Role and basket are subscribed once; basket changes alter orderQuantity, so they must
		// trigger redraws.
		app.getBasket().addObserver(this, true);
	}

	/** implementation of ArticleButton interface */

	public void setArticle(Article.Observable articleObservable) {
		if (_articleObservable != null) {
			_articleObservable.removeObserver(this);
		}

		// Clears the old article and label so nothing stale shows before the new article arrives.
		reset();

		_articleObservable = articleObservable;
		_articleObservable.addObserver(this, true);
	}

	public void setPosition(Position position) {
		if (_position != null) {
			_position.removeObserver(this);
		}

		_position = position;
		// The argument is dereferenced, so it must not be null; there is no reset here.
		_position.addObserver(this, true);
	}
	
	public void setStock(Stock.Observable stockObservable) {
		if (_stockObservable != null) {
			_stockObservable.removeObserver(this);
		}

		// Forgets the old stock so it is not used for the new source.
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
		// do nothing
	}

	public void onPositionUpdated(Position position) {
		// The notified position object replaces the cached one, so later reads use whatever
		// instance the observable delivers.
		_position = position;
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

		// Redraws only when READ_STOCK actually changes.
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

		int positionQuantity = 0;
		int orderQuantity = 0;
		/** quantity */
		
		Basket basket = app.getBasket();
		int quantity = 0;
		boolean isLocked = false;

		if (_position != null) {
			positionQuantity = _position.getQuantity();
			orderQuantity = basket.getTotalQuantity(_position);
			// Stock is judged for the list quantity on top of what is already in the basket; for
			// example, a list quantity of 2 and a basket total of 3 check availability for 5.
			quantity = orderQuantity + positionQuantity;
			isLocked = _position.isLocked();
		}

		/** stock permission */

		Stock stock = _hasReadStockPermission ? _stock : null;

		/** button state */
		boolean isActive = (_article != null) && !isLocked;		
		
		// Read-only is not considered here, so an unlocked position with a loaded article is
		// always enabled.
		setEnabled(isActive);

		// set button background

		int textColor = Color.TRANSPARENT;
		Drawable drawable = null;
		String quantityText = null;
		
		if (_article != null) {
			StockVisualizationStrategy stockVisualizationStrategy = getStockVisualizationStrategy();
			// Without READ_STOCK, stock is null and the strategy rates the combined quantity
			// alone.
			int state = stockVisualizationStrategy.getState(stock, quantity);

			if (isLocked) {
				drawable = ButtonResourceUtil.getLockedButtonDrawable(context, R.style.QuantityCartButton);
			}
			else if (orderQuantity > 0) {
				drawable = ButtonResourceUtil.getButtonDrawable(context, state, R.style.QuantityCartButton);
				
				textColor = ButtonResourceUtil.getTextColor(context, state);
				quantityText = String.valueOf(orderQuantity);
			}
			else {
				drawable = ButtonResourceUtil.getButtonDrawable(context, state, R.style.QuantityButton);
				
				textColor = ButtonResourceUtil.getTextColor(context, state);
				quantityText = String.valueOf(positionQuantity);
			}
		}
					
		// set button background
		
		CompatibilityUtil.setBackground(_button, drawable);
		
		// set quantity text and color

		_quantityView.setText(quantityText);
		_quantityView.setTextColor(textColor);
	}

	@Override
	protected void setEnabled(boolean enabled) {
		// The real Button is disabled so it stops taking taps, then the base class is told.
		_button.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/** implementation of OnClickListener interface */

	public void onClick(View view) {
		// Passes the cached article and position, which may be null if setPosition was never
		// called.
		getClickStrategy().onClick(getContext(), _article, _position);
	}
}
