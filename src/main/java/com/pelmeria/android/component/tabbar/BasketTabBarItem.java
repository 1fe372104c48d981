/*
 * Turns the basket tab's title into a live basket total. After the inherited addTo creates the
 * tab, it keeps the title TextView and registers with the app's basket as a value observer. Each
 * update shows the formatted price with currency when the current user may see prices and a value
 * is present, and otherwise the plain basket label.
 */
package com.pelmeria.android.component.tabbar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.tabbar.NavigationControllerTabBarItem;
import com.pelmeria.android.common.widget.tabs.TabHost;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.basket.BasketValueObserver;
import com.pelmeria.ifxshop.R;

public class BasketTabBarItem extends NavigationControllerTabBarItem implements BasketValueObserver
{
    // region views
    private TextView _textView;
    // endregion

    public BasketTabBarItem(ActivityBase activity, String id, int title, int iconDrawable, EventHandler eventHandler)
    {
        super(activity, id, title, iconDrawable, eventHandler);
    }

    public BasketTabBarItem(ActivityBase activity, String id, String title, Drawable iconDrawable, EventHandler eventHandler)
    {
        super(activity, id, title, iconDrawable, eventHandler);
    }

    public View addTo(TabHost tabHost)
    {
        // add information view
        View view = super.addTo(tabHost);
        // _textView must be set before the first update arrives, which is why the observer is
        // registered only after this lookup.
        _textView = (TextView)view.findViewById(R.id.title);

        // listen for updates
        App.getInstance().getBasket().addBasketValueObserver(this);

        return view;
    }

    public void onBasketValueUpdated(PriceValue value)
    {
        User user = App.getInstance().getUser_2();

        // show price or title
        if (user.isPriceVisible() && value != null) {
            String text = value.getFormattedValueWithCurrency();
            _textView.setText(text);
        } else {
            _textView.setText(R.string.basket);
        }
    }
}
