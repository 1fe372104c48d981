/*
 * Cart button for an article detail view. Its background, enabled state and quantity label reflect
 * the article, its stock, the user's role and the basket. It listens to four sources: the article
 * and stock observables passed to the setters, and the basket and user role registered in the
 * constructor. Every relevant callback ends in updateButton, which recomputes the whole display
 * from the cached _article, _stock and _hasReadStockPermission. Clicks on either the inner button
 * or the parent container go to the click strategy with the current article.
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

public class ArticleDetailButton
extends ArticleButtonBase
implements View.OnClickListener, ArticleObserver, StockObserver, RoleObserver, ListObserver {

    protected View _button;
    protected TextView _quantityView;
    protected View _view;
    protected Article.Observable _articleObservable;
    /**
     * Set only by onArticleUpdated and cleared by reset. While it is null, updateButton disables
     * the button and shows nothing.
     */
    protected Article _article;
    protected Stock.Observable _stockObservable;
    /**
     * Neither setStock nor onStockUnavailable clears this, so a previously received stock stays in
     * use until a new one arrives.
     */
    protected Stock _stock;
    /**
     * Starts false, so stock is ignored in the display until a role granting READ_STOCK is
     * reported.
     */
    protected boolean _hasReadStockPermission;

    public ArticleDetailButton(Context context, ViewGroup parent) {
        super(context, parent);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the parent itself, so _view is the parent
        // ViewGroup and the lookups below search all of it.
        _view = layoutInflater.inflate(R.layout.article_detail_button, parent, true);

        _button = (Button) _view.findViewById(R.id.button);
        _quantityView = (TextView) _view.findViewById(R.id.quantity);
        // The inner button needs its own listener as well, so taps on it also reach onClick
        // alongside taps on the container.
        _button.setOnClickListener(this);

        App app = getApp();
        // Basket changes arrive through onListUpdated and role changes through onRoleUpdated.
        app.getBasket().addObserver(this, true);
        app.getUser_2().addRoleObserver(this, true);
    }

    @Override
    public void setArticle(Article.Observable articleObservable) {
        // The cached article and the quantity label are cleared before switching, so the new
        // article starts from a blank state. The argument must be non-null, since addObserver is
        // called on it unconditionally.
        if (_articleObservable != null) {
            _articleObservable.removeObserver(this);
        }

        reset();

        _articleObservable = articleObservable;
        _articleObservable.addObserver(this, true);
    }

    @Override
    public void setStock(Stock.Observable stockObservable) {
        // Unlike setArticle, nothing is reset here, so the old _stock remains until the new
        // observable reports. The argument must be non-null.
        if (_stockObservable != null) {
            _stockObservable.removeObserver(this);
        }

        _stockObservable = stockObservable;
        _stockObservable.addObserver(this, true);
    }

    @Override
    public void setPosition(Position position) {
        // no position visualization
    }

    @Override
    public View getView() {
        return _view;
    }

    //--------------------------------------------------------------------------------------------
    // Reset
    //--------------------------------------------------------------------------------------------

    public void reset() {
        // This does not call updateButton, so the background and enabled state stay as they were
        // until the next callback.
        _article = null;
        _quantityView.setText(null);
    }

    //--------------------------------------------------------------------------------------------
    // Article and stock observation
    //--------------------------------------------------------------------------------------------

    @Override
    public void onArticleUpdated(Article article) {
        _article = article;

        updateButton();
    }

    /**
     * An unavailable article is ignored: _article and the display keep their last state.
     */
    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
    }

    @Override
    public void onStockUpdated(Stock stock) {
        _stock = stock;

        updateButton();
    }

    @Override
    public void onStockUnavailable(int stockId, int state, int error) {
        // This redraws with the unchanged cached _stock.
        updateButton();
    }

    @Override
    public void onRoleUpdated(Role role) {
        boolean hasReadStockPermission = role.hasPermission(Permission.READ_STOCK);
        // The display is redrawn only when the permission actually flips. Because the field starts
        // false, a first role without READ_STOCK triggers no redraw.
        if (_hasReadStockPermission != hasReadStockPermission) {
            _hasReadStockPermission = hasReadStockPermission;
            updateButton();
        }
    }

    @Override
    public void onListUpdated(PositionList list) {
        // Any basket change redraws, because the basket quantity drives both the label and the
        // quantity checked against stock.
        updateButton();
    }

    @Override
    public void onListUnavailable(byte[] listId, int state, int error) {
    }

    //--------------------------------------------------------------------------------------------
    // Visualisation
    //--------------------------------------------------------------------------------------------

    protected void updateButton() {
        // The result is derived from the cached fields and the current basket alone, so the method
        // can be called any number of times from any callback.
        Context context = getContext();

        App app = getApp();

        Basket basket = app.getBasket();
        int basketQuantity = 0;

        // With no article, both quantities stay 0.
        int requiredQuantity = 0;

        if (_article != null) {
            int articleId = _article.getArticleId();
            basketQuantity = basket.getTotalQuantity(articleId);

            // The quantity checked against stock is one step beyond what is already in the basket.
            // For example, with 3 in the basket and a step of 2, a required quantity of 5 is
            // passed to the strategy.
            int articleQuantityStep = _article.getQuantityStep();
            // one quantity step more than already in the basket
            requiredQuantity = basketQuantity + articleQuantityStep;
        }

        boolean locked = false;
        if (_article != null) {
            locked = _article.isLocked();
        }

        Stock stockUsedForVisualization = null;
        // Without the permission, the strategy receives null even when _stock is set.
        if (_hasReadStockPermission) {
            // Stock is only evaluated for visualization if permission is present
            stockUsedForVisualization = _stock;
        }

        // The button is enabled only for an article that is present and not locked; setEnabled
        // affects both the inner button and the container.
        boolean enabled = _article != null && locked == false;
        setEnabled(enabled);

        Drawable buttonDrawable = null;
        String quantityText = null;
        int textColor = 0;

        if (_article != null) {
            // The state is computed even for locked articles but is used only in the unlocked
            // branches.
            StockVisualizationStrategy stockStrategy = getStockVisualizationStrategy();
            // stockUsedForVisualization may be null
            int state = stockStrategy.getState(stockUsedForVisualization, requiredQuantity);

            // Locked takes precedence: the locked drawable and color are used and no quantity text
            // is shown, even if the basket holds the article.
            if (locked) {
                buttonDrawable = ButtonResourceUtil.getLockedButtonDrawable(context, R.style.CartButtonBig);
                textColor = ButtonResourceUtil.getLockedTextColor(context);
            } else {
                // The quantity style and label are used only when the basket holds at least one
                // unit. For example, a basket quantity of 3 shows "3".
                if (basketQuantity > 0) {
                    int style = R.style.QuantityCartButtonBig;
                    buttonDrawable = ButtonResourceUtil.getButtonDrawable(context, state, style);
                    quantityText = String.valueOf(basketQuantity);
                    textColor = ButtonResourceUtil.getTextColor(context, state);
                } else {
                    int style = R.style.CartButtonBig;
                    buttonDrawable = ButtonResourceUtil.getButtonDrawable(context, state, style);
                    textColor = ButtonResourceUtil.getTextColor(context, state);
                }
            }
        }

        // With no article, a null background is passed. textColor also stays 0, which as an ARGB
        // color int is fully transparent, and the quantity text is null.
        CompatibilityUtil.setBackground(_button, buttonDrawable);

        _quantityView.setText(quantityText);
        _quantityView.setTextColor(textColor);
    }

    @Override
    protected void setEnabled(boolean enabled) {
        // The inner button and the container are toggled together, so both click paths share the
        // same enabled state.
        _button.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // A click strategy must be set before the first click, because getClickStrategy returns
        // the field as it is. The third argument is always null here.
        getClickStrategy().onClick(getContext(), _article, null);
    }
}
