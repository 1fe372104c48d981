/*
 * Inflates a price text view into the given parent and keeps its text in step with an observable
 * price. setPrice detaches from the previous observable, shows a loading placeholder and
 * subscribes to the new one. Each later onPriceUpdated stores the price, and updateView picks a
 * dash, empty text, the formatted value with currency, or the loading placeholder.
 * onPriceUnavailable shows an unavailable placeholder instead. Independently, the controller
 * listens to the current user's price visibility and hides the whole view when neither gross nor
 * net prices may be shown.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.price.NestedPrice;
import com.pelmeria.android.model.shop.price.NoPrice;
import com.pelmeria.android.model.shop.price.OnRequestPrice;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.user.PriceVisibilityListener;
import com.pelmeria.android.model.user.User;
import com.pelmeria.sonepar.R;

public class SoneparPriceController implements
		PriceObserver,
		PriceVisibilityListener {
	
	private static final boolean LOG_DEBUG = false;
	
	//
	// Fields
	//

	private Price.Observable _priceObservable;
	private Price _price;
	private TextView _priceView;

	//
	// Constructor
	//

	public SoneparPriceController(Context context, ViewGroup root) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout to root and returns root, so the
		// lookup below searches the whole parent for the price view.
		View view = inflater.inflate(R.layout.article_price, root);
		_priceView = (TextView) view.findViewById(R.id.price);
	
		final User user = App.getInstance().getUser_2();
		user.addPriceVisibilityListener(this, true);
	}

	//
	// Public methods
	//

	public void setPrice(Price.Observable price) {
		// Detaching first stops updates from the previously bound price from overwriting the text
		// once a new price is bound, for example when the cell is reused.
		if (_priceObservable != null) {
			_priceObservable.removeObserver(this);
		}
		reset();

		_priceView.setText(R.string.resource_loading_placeholder);

		_priceObservable = price;
		_priceObservable.addObserver(this, true);
	}

	protected void reset() {
		_price = null;
		_priceView.setText(null);
	}

	//
	// PriceObserver
	//

	@Override
	public void onPriceUpdated(Price price) {
		_price = price;
		updateView();
	}

	@Override
	public void onPriceUnavailable(int priceId, int state, int error) {
		_price = null;
		_priceView.setText(R.string.resource_unavailable_placeholder);
	}

	//
	// Protected methods
	//

	protected void updateView() {
		Price price = _price;
		if (price != null && price.isVisible()) {
			// Get base price
			Price basePrice = price;
			// Unwraps nested prices down to the innermost one, so the type checks below act on the
			// base price while the shown value still comes from the outer price.
			while(basePrice instanceof NestedPrice) {
				basePrice = ((NestedPrice) basePrice).getBasePrice();
			}
			if (basePrice instanceof NoPrice) {
				_priceView.setText("-");
			} else if(basePrice instanceof OnRequestPrice) {
				// An on-request base price clears both the stored price and the text, leaving the
				// cell blank.
				reset();
			} else {
				PriceValue value = price.getValue();
				String text = value.getFormattedValueWithCurrency();
				_priceView.setText(text);
			}
		} else {
			// Without a visible price, the loading placeholder stays only while the observable
			// reports loading; otherwise the text is cleared.
			boolean refreshing = _priceObservable != null && _priceObservable.getState().isLoading();
			if(refreshing) {
				_priceView.setText(R.string.resource_loading_placeholder);
			} else {
				reset();
			}
		}
	}

	//
	// PriceVisibilityListener
	//

	@Override
	public void onPriceVisibilityChanged(boolean grossPriceVisible, boolean netPriceVisible) {
		// The view is hidden only when both flags are false; either one alone keeps it visible.
		boolean visible = grossPriceVisible || netPriceVisible;
		_priceView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
