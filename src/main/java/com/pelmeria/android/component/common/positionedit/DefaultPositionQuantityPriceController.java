/*
 * Shows the quantity, unit, unit price and total price for a position. It observes three sources:
 * the article for its base unit, the price, and the quantity value. Each notification stores its
 * piece in a field and then redraws through updateOverviewText, so the texts reflect whatever
 * values have arrived so far. It also listens to the user's price visibility settings and hides
 * both price fields when neither gross nor net prices are shown.
 */
package com.pelmeria.android.component.common.positionedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.quantity.QuantityObserver;
import com.pelmeria.android.model.user.PriceVisibilityListener;
import com.pelmeria.ifxshop.R;

public class DefaultPositionQuantityPriceController implements PriceObserver, ArticleObserver, PriceVisibilityListener, PositionQuantityPriceController, QuantityObserver {

	private Context _context;
	private ViewGroup _view;

	private String _baseUnit;
	private Price.Observable _priceObservable;
	private Price _price;
	private int _quantityValue;
	private Article.Observable _articleObservable;
	private Quantity _quantity;

	private TextView _quantityView;
	private TextView _unitView;
	private TextView _pricePerUnitView;
	private TextView _totalPriceView;

	@SuppressLint("InflateParams")
	public DefaultPositionQuantityPriceController(Context context) {
		_context = context;
		_view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.position_dialog_price, null);
		_quantityView = (TextView) _view.findViewById(R.id.quantity);
		_unitView = (TextView) _view.findViewById(R.id.unit);
		_pricePerUnitView = (TextView) _view.findViewById(R.id.price_per_unit);
		_totalPriceView = (TextView) _view.findViewById(R.id.total_price);
		App.getInstance().getUser_2().addPriceVisibilityListener(this, true);
	}

	@Override
	public void setQuantity(Quantity quantity) {
		// The old subscription is dropped before the new one is added; quantity must not be null.
		if (_quantity != null) {
			_quantity.removeObserver(this);
		}
		_quantity = quantity;
		quantity.addObserver(this, true);
	}

	@Override
	public void onQuantityUpdated(Quantity quantity, int value) {
		// For example, a value of 4 is stored and both prices are then computed for 4 units.
		_quantityValue = value;
		updateOverviewText();
	}

	protected void updateOverviewText() {
		// _baseUnit stays null until the article arrives, so the unit text is empty until then.
		_unitView.setText(_baseUnit);
		// Until a price arrives, the price fields keep the loading or unavailable placeholder.
		if (_price != null) {
			String pricePerUnitText = _price.getSingleValue(_quantityValue).getFormattedValueWithCurrency();
			if (_baseUnit != null) {
				// With a base unit of "kg" the unit price gets a "/kg" suffix; with no base unit
				// the suffix is left off.
				pricePerUnitText += "/" + _baseUnit;
			}
			_pricePerUnitView.setText(pricePerUnitText);
			_totalPriceView.setText(_price.getTotalValue(_quantityValue).getFormattedValueWithCurrency());
		}
		// Written even before any quantity update, in which case it shows 0, the int default.
		_quantityView.setText(String.valueOf(_quantityValue));
	}

	private void reset() {
		_quantityView.setText(null);
		_unitView.setText(null);
		_pricePerUnitView.setText(null);
		_totalPriceView.setText(null);
	}

	@Override
	public void setPrice(Price.Observable priceObservable) {
		if (_priceObservable != null) {
			_priceObservable.removeObserver(this);
		}
		// All four texts are cleared, and then the price fields show the loading placeholder until
		// onPriceUpdated or onPriceUnavailable replaces it.
		reset();
		_pricePerUnitView.setText(R.string.resource_loading_placeholder);
		_totalPriceView.setText(R.string.resource_loading_placeholder);
		_priceObservable = priceObservable;
		_priceObservable.addObserver(this, true);
	}

	@Override
	public ViewGroup getView() {
		return _view;
	}

	@Override
	public void onPriceUpdated(Price price) {
		_price = price;
		updateOverviewText();
	}

	@Override
	public void onPriceUnavailable(int id, int state, int error) {
		// _price is left as it was, so if a price arrived earlier, the next updateOverviewText
		// call writes it back over these placeholders.
		_pricePerUnitView.setText(R.string.resource_unavailable_placeholder);
		_totalPriceView.setText(R.string.resource_unavailable_placeholder);
	}

	@Override
	public void setArticle(Article.Observable articleObservable) {
		if (_articleObservable != null) {
			_articleObservable.removeObserver(this);
		}
		// This clears the price placeholders too, which is why the edit dialog calls setArticle
		// before setPrice.
		reset();
		_articleObservable = articleObservable;
		_articleObservable.addObserver(this, true);
	}

	@Override
	public void onArticleUpdated(Article article) {
		// A null base unit simply drops the unit suffix in updateOverviewText.
		_baseUnit = article.getBaseUnit();
		updateOverviewText();

	}

	@Override
	public void onArticleUnavailable(int id, int state, int error) {
		// not handled explicitly
	}

	@Override
	public void onPriceVisibilityChanged(boolean showGrossPrice, boolean showNetPrice) {
		// Both price fields are hidden only when both settings are off; if either one is on, both
		// fields are shown.
		if (!showGrossPrice && !showNetPrice){
			_pricePerUnitView.setVisibility(View.GONE);
			_totalPriceView.setVisibility(View.GONE);
		} else {
			_pricePerUnitView.setVisibility(View.VISIBLE);
			_totalPriceView.setVisibility(View.VISIBLE);
		}
	}

}
