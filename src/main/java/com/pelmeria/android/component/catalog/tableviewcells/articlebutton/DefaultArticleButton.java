/*
 * Drives the catalogue's plain add-to-cart button for one article, independent of any position. It
 * subscribes to the basket and the user's role when built, and to the article and stock through
 * the setters. Each update callback caches its value and calls updateButton, the role callback
 * only when READ_STOCK flips. updateButton computes the stock state from the basket total plus one
 * quantity step. It then sets the style, colour and a quantity label that appears only when the
 * article is already in the basket. Clicks go to the click strategy with the article and no
 * position.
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
import com.pelmeria.android.util.CompatibilityUtil;
import com.pelmeria.ifxshop.R;

public class DefaultArticleButton 
	extends 	ArticleButtonBase
	implements  View.OnClickListener, ArticleObserver, StockObserver, RoleObserver, ListObserver
{
	/** Permissions */

	protected boolean _hasReadStockPermission;
	
	/** View */

	protected View _view;
	/**
	 * Button and label are found once in the constructor and reused on every redraw.
	 */
	protected View _button;
	protected TextView _quantityView;
	
	/** Data */
	protected Article _article;
	/**
	 * Latest values from the callbacks; _stock is used only while READ_STOCK is granted.
	 */
	protected Stock _stock;
	
	/** Observable */
	protected Article.Observable _articleObservable;
	/**
	 * Held so a new setArticle or setStock call can unsubscribe from the previous source first.
	 */
	protected Stock.Observable _stockObservable;

	/** Methods */

	public DefaultArticleButton(Context context, ViewGroup parent) {
		super(context, parent);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// attachToRoot is true, so inflate returns the parent and the views are searched within
		// it.
		_view = layoutInflater.inflate(R.layout.article_button, parent, true);

		// find Button view
		
		_button = (Button) _view.findViewById(R.id.button);
		_quantityView = (TextView) _view.findViewById(R.id.quantity);

		// add OnClickListener		

		_button.setOnClickListener(this);

		App app = getApp();

		// add observer

		app.getBasket().addObserver(this, true);
		// Basket and role are subscribed for the button's lifetime, in the opposite order to the
		// position-based buttons.
		app.getUser_2().addRoleObserver(this, true);
	}

	/** implementation of ArticleButton interface */

	public void setArticle(Article.Observable articleObservable) {
		if (_articleObservable != null) {
			_articleObservable.removeObserver(this);
		}

		// Clears the cached article and label before subscribing, so the old article is not shown
		// while the new one loads.
		reset();

		_articleObservable = articleObservable;
		_articleObservable.addObserver(this, true);
	}

	public void setStock(Stock.Observable stockObservable) {
		if (_stockObservable != null) {
			_stockObservable.removeObserver(this);
		}

		// Drops the previous stock so the new source is not drawn with an old state.
		_stock = null;

		_stockObservable = stockObservable;
		_stockObservable.addObserver(this, true);
	}

	/**
	 * Positions play no part in this button, so the value is ignored.
	 */
	public void setPosition(Position position) {
		// do nothing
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

	/** implementation of StockObserver interface */
	
	public void onStockUpdated(Stock stock) {
		_stock = stock;
		updateButton();
	}

	public void onStockUnavailable(int stockId, int state, int error) {
		// Redraws with the last cached stock, since _stock is kept rather than cleared.
		updateButton();
	}

	/** implementation of RoleObserver interface */

	public void onRoleUpdated(Role role) {
		boolean hasAnyPermission = role.hasPermission(Permission.READ_STOCK);

		// Only a change in READ_STOCK triggers a redraw.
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
		int quantityRequired = 0;
		
		Basket basket = app.getBasket();
		
		if (_article != null) {
			int articleId = _article.getArticleId();
			// Quantity comes from the basket total for the article id, summed across positions as
			// Basket computes it.
			quantity = basket.getTotalQuantity(articleId);
			// Stock is judged for what one more tap would need; for example, a basket total of 4
			// and a step of 2 check availability for 6.
			quantityRequired = quantity + _article.getQuantityStep();
		}
		
		/** isLocked */
		
		boolean isButtonLocked = false;
		
		if (_article != null) {
			// Locking here comes from the article, not from a position.
			isButtonLocked = _article.isLocked();
		}
	
		/** stock permission */
		
		Stock stock = _hasReadStockPermission ? _stock : null;

		/** button state */

		boolean isActive = (_article != null) && !isButtonLocked;
		
		setEnabled(isActive);

		// set button background

		Drawable drawable = null;
		// Transparent unless a branch below picks a colour, so with no article the label is
		// invisible.
		int textColor = Color.TRANSPARENT;
		String quantityText = null;

		if (_article != null) { 
			StockVisualizationStrategy stockVisualizationStrategy = getStockVisualizationStrategy();
			// Without READ_STOCK, stock is null and the strategy decides the state from
			// quantityRequired alone.
			int state = stockVisualizationStrategy.getState(stock, quantityRequired);
			
			if (isButtonLocked) {
				drawable = ButtonResourceUtil.getLockedButtonDrawable(context, R.style.CartButton);
				// A locked article gets the plain cart style, a locked text colour and no number.
				textColor = ButtonResourceUtil.getLockedTextColor(context);
			}
			else {
				textColor = ButtonResourceUtil.getTextColor(context, state);

				// The quantity style and number are shown only once the article is in the basket;
				// at 0 the plain cart style is used and the label stays empty.
				if (quantity > 0) {	
					drawable = ButtonResourceUtil.getButtonDrawable(context, state, R.style.QuantityCartButton);
					quantityText = String.valueOf(quantity);
				}
				else {
					drawable = ButtonResourceUtil.getButtonDrawable(context, state, R.style.CartButton);
				}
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
		// Disabling the real Button stops taps while inactive; the base class is informed
		// afterwards.
		_button.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/** implementation of OnClickListener interface */

	public void onClick(View view) {
		// There is no position here, so null is passed and the click strategy must handle it.
		getClickStrategy().onClick(getContext(), _article, null);
	}
}
