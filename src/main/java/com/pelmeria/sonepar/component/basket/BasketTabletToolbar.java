/*
 * Shows the basket total in a tablet toolbar and keeps it current by observing the basket. The
 * constructor inflates the toolbar, takes its text view from that layout and registers with the
 * basket. Each new value that differs from the stored one is saved and shown through update().
 */
package com.pelmeria.sonepar.component.basket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.basket.BasketValueObserver;
import com.pelmeria.android.util.EqualsUtil;
import com.pelmeria.sonepar.R;

public class BasketTabletToolbar implements BasketValueObserver {

    protected Context _context;
    protected TextView _basketTextView;
    protected View _toolbarView;
    protected Basket _basket;
    protected PriceValue _value;

    @SuppressLint("InflateParams")
    public BasketTabletToolbar(Context context, Basket basket, TextView basketTextView) {
        _context = context;
        _basket = basket;
        _basketTextView = basketTextView;
        LayoutInflater inflater = LayoutInflater.from(context);
        _toolbarView = inflater.inflate(R.layout.basket_toolbar, null);
        // The label always comes from this toolbar's own inflated layout, replacing the argument.
        _basketTextView = (TextView)_toolbarView.findViewById(R.id.text);

        _basket.addBasketValueObserver(this);
    }

    public View getView() {
        return _toolbarView;
    }

    public void update() {
        App app = App.getInstance();
        // While the showBasketTotal flag is off, the text is left as it is.
        if (app.getConfigBool(R.bool.showBasketTotal)) {
            // Before any value arrives, or while prices are hidden, the text is cleared; otherwise
            // it reads the total label, ": " and the value with currency.
            if (app.getUser_2().isPriceVisible() && _value != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(_context.getString(R.string.total));
                builder.append(": ");
                builder.append(_value.getFormattedValueWithCurrency());
                _basketTextView.setText(builder);
            } else {
                _basketTextView.setText(null);
            }
        }
    }

    @Override
    public void onBasketValueUpdated(PriceValue value) {
        // Equal values are ignored, so repeated notifications of the same total do not redraw.
        if (!EqualsUtil.equals(value, _value)) {
            _value = value;
            update();
        }
    }

}
