/*
 * Drives the edit button for a list position, whose label shows the position's own quantity. The
 * role and basket subscriptions are made in the constructor; the article, position and stock
 * subscriptions are made through the setters. The update callbacks cache what they receive and
 * call updateButton, the role callback only when READ_STOCK flips. updateButton uses only the
 * position's quantity, lock and read-only flags, plus the stock if permitted. It picks a locked,
 * read-only or stock-state background in the edit style. Clicks go to the click strategy with the
 * cached article and position.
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
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;
import com.pelmeria.android.util.CompatibilityUtil;
import com.pelmeria.ifxshop.R;

public class ListPositionEditButton 
	extends 	ArticleButtonBase
	implements 	ArticleButton, View.OnClickListener, ArticleObserver, StockObserver, RoleObserver, PositionObserver, ListObserver
{
	/** Observable */

	protected Article.Observable _articleObservable;
	/**
	 * Held so each setter can unsubscribe from the previous source before adding the new one.
	 */
	protected Stock.Observable _stockObservable;

	/** Permissions */

	protected boolean _hasReadStockPermission;
	
	/** View */

	protected View _view;
	/**
	 * Found once in the constructor; only the text of _quantityView is changed later, never its
	 * colour.
	 */
	protected View _button;
	protected TextView _quantityView;
	
	/** Data */
	
	protected Article _article;
	/**
	 * Set by setPosition and refreshed by onPositionUpdated; null counts as read-only in
	 * updateButton.
	 */
	protected Position _position;
	protected Stock _stock;
	
	/** Methods */

	public ListPositionEditButton(Context context, ViewGroup parent) {
		super(context, parent);
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// attachToRoot is true, so inflate returns the parent and the lookups search it.
		_view = layoutInflater.inflate(R.layout.article_button, parent, true);

		// find Button view

		_button = (Button) _view.findViewById(R.id.button);
		_quantityView = (TextView) _view.findViewById(R.id.quantity);

		// add OnClickListener
		
		_button.setOnClickListener(this);
	
		App app = getApp();
		
		// add observer

		app.getUser_2().addRoleObserver(this, true);
		// Basket changes trigger a redraw through onListUpdated even though updateButton does not
		// read the basket.
		app.getBasket().addObserver(this, true);
	}

	/** implementation of ArticleButton interface */

	public void setArticle(Article.Observable article) {
		if (_articleObservable != null) {
			_articleObservable.removeObserver(this);
		}

		// Clears the old article and label before the new subscription, so no stale article is
		// drawn.
		reset();

		_articleObservable = article;
		_articleObservable.addObserver(this, true);
	}

	public void setPosition(Position position) {
		if (_position != null) {
			_position.removeObserver(this);
		}

		_position = position;
		// The argument is dereferenced, so null is not accepted; the label is not reset here.
		_position.addObserver(this, true);
	}
	
	public void setStock(Stock.Observable stock) {
		if (_stockObservable != null) {
			_stockObservable.removeObserver(this);
		}

		// Forgets the previous stock so it is not used with the new source.
		_stock = null;
		_stockObservable = stock;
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
		// Replaces the cached position with the instance the observable delivers before redrawing.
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

		// A redraw happens only when READ_STOCK changes, not on every role notification.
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

		/** quantity */

		int quantity = 0;
		boolean isLocked = false;

		if (_position != null) {
			quantity = _position.getQuantity();
			isLocked = _position.isLocked();
		}

		/** stock permission */

		Stock stock = _hasReadStockPermission ? _stock : null;

		/** button state */
		
		boolean readOnly = (_position!=null) ? _position.isReadOnly() : true;

		// Enabled only with an article loaded and a position that is neither locked nor read-only;
		// with no position, readOnly is true.
		boolean isActive = (_article != null) && !isLocked && !readOnly;		
	
		setEnabled(isActive);
		
		/** apply drawable **/
		
		Drawable drawable = null;
		String quantityText = null;
		
		if (_article != null) {
			StockVisualizationStrategy stockVisualizationStrategy = getStockVisualizationStrategy();
			// Stock state uses only the position's own quantity, for example 4 for a position of
			// 4, and stock is null without READ_STOCK.
			int state = stockVisualizationStrategy.getState(stock, quantity);

			// Locked is checked before read-only, and both use the edit style.
			if (isLocked) {
				drawable = ButtonResourceUtil.getLockedButtonDrawable(context, R.style.QuantityEditButton);
			}
			else if (readOnly) {
				drawable = ButtonResourceUtil.getReadOnlyButtonDrawable(context, R.style.QuantityEditButton);
			}
			else {
				drawable = ButtonResourceUtil.getButtonDrawable(context, state, R.style.QuantityEditButton);
				quantityText = String.valueOf(quantity);
				// The label is only written in this editable branch, so in the locked or read-only
				// case it keeps its previous text until reset.
				_quantityView.setText(quantityText);
			}
		}
								
		// set button background		
		CompatibilityUtil.setBackground(_button, drawable);
	}

	@Override
	protected void setEnabled(boolean enabled) {
		// The real Button is disabled too, so it ignores taps, and then the base class gets the
		// flag.
		_button.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/** implementation of OnClickListener interface */

	public void onClick(View v) {
		// The article is non-null whenever the button is enabled, so taps normally carry both the
		// article and the position.
		getClickStrategy().onClick(getContext(), _article, _position);
	}
}
