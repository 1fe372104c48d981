/*
 * Renders the plus/minus quantity row for one article on its detail screen and restyles it from
 * the article's stock and the user's basket. The constructor subscribes to basket value changes
 * and starts a stock load, so onStockUpdated() and onBasketValueUpdated() may arrive before or
 * after getView() builds the views. Both funnel into update(), which does nothing until the views
 * exist. The add and remove buttons change the basket by one quantity step through ListUtil, and
 * update() refreshes the quantity text and reapplies the drawables whenever the derived stock
 * state changes.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.shop.stock.StockObserver;
import com.pelmeria.android.model.user.basket.BasketValueObserver;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.util.CompatibilityUtil;
import com.pelmeria.ifxshop.R;

public class AddToBasketItem extends ListItem implements BasketValueObserver, StockObserver {

    private static final boolean LOG_DEBUG = false;

    /**
     * State codes returned by getStockStateId() and compared with the byte _stockStateId. update()
     * styles them in pairs: DISABLED like UNKNOWN, IN_STOCK like STAR, OUT_OF_STOCK like LOCKED,
     * and ORDERED on its own.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_IN_STOCK = 1;
    public static final int STATE_OUT_OF_STOCK = 2;
    public static final int STATE_ORDERED = 3;
    public static final int STATE_LOCKED = 4;
    public static final int STATE_STAR = 5;
    public static final int STATE_UNKNOWN = 6;

    /**
     * The state last applied to the current view; getView() clears it so a new view is always
     * styled by its first update().
     */
    private byte _stockStateId = STATE_IN_STOCK;
    private Stock _stock;
    private TextView _qtyView;
    private Button _remove;
    private ImageButton _button;
    private Button _add;

    private Article _article;
    private int _articleId;

    /**
     * Registers this item with the basket and asks the article to load stock with this item as
     * observer. Results that arrive before getView() only set _stock, because update() returns
     * while _qtyView is null.
     */
    public AddToBasketItem(Context context, Article article) {
        super(context);
        _article = article;
        _articleId = article.getArticleId();
        getApp().getBasket().addBasketValueObserver(this);
        article.loadStock(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView() {
        _view = LayoutInflater.from(_context).inflate(R.layout.article_add_to_basket_item, null);

        _qtyView = (TextView)_view.findViewById(R.id.qty);
        // Shows the basket quantity straight away; when the article has no basket position the
        // label keeps the layout's text until update() below writes 0.
        Position position = getApp().getBasket().getPosition(_articleId);
        if(position != null) {
            _qtyView.setText("" + position.getQuantity());
        }

        _button = (ImageButton)_view.findViewById(R.id.button);
        _button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing
            }
        });

        _add = (Button)_view.findViewById(R.id.add);
        _add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks for one quantity step, e.g. a step of 5 adds 5 and the remove
                // button below passes -5. The label is not touched here; update() rewrites it when
                // the basket observer fires.
                int quantityStep = _article.getQuantityStep();
                ListUtil.addToBasket(_articleId, quantityStep * 1);
            }
        });
        _remove = (Button)_view.findViewById(R.id.remove);
        _remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantityStep = _article.getQuantityStep();
                ListUtil.addToBasket(_articleId, quantityStep * -1);
            }
        });
        // Runs here because observers that fired before the view existed could not style it.
        _stockStateId = -1;
        update();
        return _view;
    }

    /**
     * The row is not selectable as a list item; interaction goes through its own buttons.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onStockUnavailable(int articleId, int state, int errorCode) {
    }

    /**
     * Keeps the latest stock so getStockStateId() can use it, then restyles if a view already
     * exists.
     */
    @Override
    public void onStockUpdated(Stock stock) {
        _stock = stock;
        update();
    }

    /**
     * Runs on every stock or basket change. The quantity label is always refreshed, but the
     * drawables are reloaded only when the derived state differs from the last one applied, so
     * repeated updates in the same state skip the style lookup.
     */
    private void update() {
        if(_qtyView == null) {
            return;
        }
        Position position = getApp().getBasket().getPosition(_articleId);
        if(position != null) {
            _qtyView.setText("" + position.getQuantity());
        }else {
            _qtyView.setText("0");
        }
        byte stockStateId = getStockStateId();
        if(stockStateId != _stockStateId) {
            _stockStateId = stockStateId;
        }else {
            return;
        }
        int minus = 0;
        int plus = 0;
        int quantity = 0;
        int buttonBg = 0;
        switch(_stockStateId) {
            case STATE_DISABLED:
            case STATE_UNKNOWN:
                minus = R.styleable.AdvancedAddToBasket_unknown_minus;
                plus = R.styleable.AdvancedAddToBasket_unknown_plus;
                quantity = R.styleable.AdvancedAddToBasket_unknown_quantity;
                buttonBg = R.styleable.AdvancedAddToBasket_unknown_button_bg;
                break;
            case STATE_IN_STOCK:
            case STATE_STAR:
                minus = R.styleable.AdvancedAddToBasket_minus;
                plus = R.styleable.AdvancedAddToBasket_plus;
                quantity = R.styleable.AdvancedAddToBasket_quantity;
                buttonBg = R.styleable.AdvancedAddToBasket_button_bg;
                break;
            case STATE_OUT_OF_STOCK:
            case STATE_LOCKED:
                minus = R.styleable.AdvancedAddToBasket_out_of_stock_minus;
                plus = R.styleable.AdvancedAddToBasket_out_of_stock_plus;
                quantity = R.styleable.AdvancedAddToBasket_out_of_stock_quantity;
                buttonBg = R.styleable.AdvancedAddToBasket_out_of_stock_button_bg;
                break;
            case STATE_ORDERED:
                minus = R.styleable.AdvancedAddToBasket_ordered_minus;
                plus = R.styleable.AdvancedAddToBasket_ordered_plus;
                quantity = R.styleable.AdvancedAddToBasket_ordered_quantity;
                buttonBg = R.styleable.AdvancedAddToBasket_ordered_button_bg;
                break;
        }
        // Reads the drawables for the chosen state from the AdvancedAddToBasket style; the
        // TypedArray is recycled as soon as all five drawables are read.
        TypedArray a = _context.obtainStyledAttributes(R.style.AdvancedAddToBasket,
                R.styleable.AdvancedAddToBasket);
        Drawable minusBg = a.getDrawable(minus);
        Drawable plusBg = a.getDrawable(plus);
        Drawable quantityBg = a.getDrawable(quantity);
        Drawable imageButtonDrawable = a.getDrawable(buttonBg);
        Drawable buttonDrawable = a.getDrawable(R.styleable.AdvancedAddToBasket_button_src);
        a.recycle();
        CompatibilityUtil.setBackground(_remove, minusBg);
        CompatibilityUtil.setBackground(_add, plusBg);
        CompatibilityUtil.setBackground(_qtyView, quantityBg);
        CompatibilityUtil.setBackground(_button, imageButtonDrawable);
        CompatibilityUtil.setBackground(_button, buttonDrawable);
    }

    /**
     * Derives the state in priority order: a missing article or stock gives UNKNOWN, a locked
     * article gives LOCKED, and a logged-out user gives DISABLED. Otherwise the stock quantities
     * are compared with the quantity already in the basket, which is 0 when there is no position.
     */
    private byte getStockStateId() {
        byte stockStateId = STATE_IN_STOCK;
        if(_article == null || _stock == null) {
            stockStateId = STATE_UNKNOWN;
        }else if(_article.isLocked()){
            stockStateId = STATE_LOCKED;
        }else if(getApp().getUser_2().isLoggedIn()) {
            int centralStockQty = _stock.getQuantity();
            int allStockQty = _stock.getTotalQuantityForAllWarehouses();
            int basketQty = 0;
            Position pos = getApp().getBasket().getPosition(_articleId);
            if(pos != null) {
                basketQty = pos.getQuantity();
            }
            // Example: central 3 with basket 2 gives STAR; central 0, all warehouses 4 and basket
            // 2 gives IN_STOCK; all warehouses 4 with basket 6 gives OUT_OF_STOCK. The > 0 checks
            // stop an empty stock from matching when the basket is also 0.
            if(centralStockQty > 0 && centralStockQty >= basketQty){
                stockStateId = STATE_STAR;
            }else if(allStockQty >= basketQty && allStockQty > 0){
                stockStateId = STATE_IN_STOCK;
            }else{
                stockStateId = STATE_OUT_OF_STOCK;
            }
        }else {
            stockStateId = STATE_DISABLED;
        }
        return stockStateId;
    }

    /**
     * A basket change can push the basket quantity past the stock levels, so the state is
     * recomputed on every basket value update as well as on stock updates.
     */
    @Override
    public void onBasketValueUpdated(PriceValue priceValue) {
        update();
    }
}
