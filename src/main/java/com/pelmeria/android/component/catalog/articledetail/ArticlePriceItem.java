/*
 * Price row for the article detail list. getView inflates a new layout, sets a title with the
 * user's currency name and a VAT-included or VAT-excluded label chosen by account type and config,
 * then asks the article to load its price with this item as observer. onPriceUpdated clears the
 * entries container and fills it according to the price type. Because the container is assigned in
 * getView, price updates rely on getView having run first.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceEngine;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.shop.price.RebatePrice;
import com.pelmeria.android.model.shop.price.ScalePrice;
import com.pelmeria.android.model.shop.price.ScalePriceValue;
import com.pelmeria.android.model.user.User;
import com.pelmeria.ifxshop.R;

public class ArticlePriceItem extends ListItem
		implements PriceObserver {

	protected Article _article;
	protected PriceEngine _priceEngine;
	protected Price.Observable _priceObservable;

    protected ViewGroup _priceEntriesContainer;

	public ArticlePriceItem(Context context, Article article) {
		super(context);
		_article = article;
		_priceEngine = App.getInstance().getPriceEngine();
	}

	@Override
	public View getView() {
		// Each call inflates a new view and rebinds _view and the container, then requests the
		// price again.
		_view = LayoutInflater.from(_context)
				.inflate(R.layout.article_detail_item_price, null);

        _priceEntriesContainer = (ViewGroup)_view.findViewById(R.id.price_entries);

		TextView textView = (TextView) _view.findViewById(R.id.title);
		String currencyName = App.getInstance().getUser_2().getCurrency().getName();
		textView.setText(_context.getString(R.string.price_title) + " " + currencyName);

		textView = (TextView) _view.findViewById(R.id.label);
		// Zero means no label was chosen; an unknown account type logs an error and leaves the
		// label as the layout has it.
		int stringID = 0;
		// Each account type has its own config flag: true shows the VAT-included text, false the
		// VAT-excluded one.
		switch (getApp().getUser_2().getAccountType()) {
		case User.USER_ACCOUNT_TYPE_PRIVATE:
			if (getApp().getConfigBool(R.bool.showPrivateAccountVat)) {
				stringID = R.string.vat_incl;
			} else {
				stringID = R.string.vat_excl;
			}
			break;
		case User.USER_ACCOUNT_TYPE_COMPANY:
			if (getApp().getConfigBool(R.bool.showCompanyAccountVat)) {
				stringID = R.string.vat_incl;
			} else {
				stringID = R.string.vat_excl;
			}
			break;
		default:
			Log.e("IFXShop", "Unknown account type in Price Cell");
		}
		if (textView != null && stringID != 0) {
			textView.setText(stringID);
		}

		// The price is requested only after the container is assigned, so an update always finds a
		// container.
		_priceObservable = _article.loadPrice(this);

		return _view;
	}

	/**
	 * A standard price gets one entry showing its value with currency.
	 */
	protected void addStandardPriceEntry(Price price) {
		LayoutInflater inflater = LayoutInflater.from(_context);
		LinearLayout v = (LinearLayout)inflater.inflate(R.layout.article_detail_item_standard_price_entry, null);

		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		TextView priceTextView = (TextView)v.findViewById(R.id.price);
		if (priceTextView != null) {
			priceTextView.setText(price.getValue().getFormattedValueWithCurrency());
		}

		_priceEntriesContainer.addView(v);
	}

	/**
	 * A rebate shows the current value and the old value, with strike-through added to the old
	 * value's existing paint flags.
	 */
	protected void addRebatePriceEntry(RebatePrice price) {
		LayoutInflater inflater = LayoutInflater.from(_context);
		LinearLayout v = (LinearLayout)inflater.inflate(R.layout.article_detail_item_rebate_price_entry, null);

		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));


		TextView priceTextView = (TextView)v.findViewById(R.id.price);
		if (priceTextView != null) {
			priceTextView.setText(price.getValue().getFormattedValueWithCurrency());
		}

		TextView oldPriceTextView = (TextView)v.findViewById(R.id.oldprice);
		if (oldPriceTextView != null) {
			oldPriceTextView.setText(price.getOldValue().getFormattedValueWithCurrency());
			oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
		}

		_priceEntriesContainer.addView(v);
	}

	/**
	 * With a null limit the limit text is set to null and so shows empty; a limit of 10 formats
	 * scale_price_from with 10.
	 */
	protected void addPriceEntry(PriceValue priceValue, Integer limit) {

		LayoutInflater inflater = LayoutInflater.from(_context);
		LinearLayout v = (LinearLayout)inflater.inflate(R.layout.article_detail_item_price_entry, null);

		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));


		TextView priceTextView = (TextView)v.findViewById(R.id.price);
		if (priceTextView != null) {
			priceTextView.setText(priceValue.getFormattedValueWithCurrency());
		}

		TextView limitTextView = (TextView)v.findViewById(R.id.limit);
		if (limitTextView != null) {
			String limitString = null;
			if (limit != null) {
				limitString = _context.getString(R.string.scale_price_from, limit);
			}
			limitTextView.setText(limitString);
		}

		_priceEntriesContainer.addView(v);
	}

	@Override
	public boolean isEnabled() {
		// The price row is not selectable.
		return false;
	}

	@Override
	public void onPriceUpdated(Price price) {
        // Clearing first keeps repeated updates from piling up entries.
        _priceEntriesContainer.removeAllViews();

		switch (price.getType()) {
		case Price.STANDARD_PRICE: {
			addStandardPriceEntry(price);
			break;
		}
		case Price.REBATE_PRICE: {
			addRebatePriceEntry((RebatePrice)price);
			break;
		}
		case Price.SCALE_PRICE: {
			ScalePrice scalePrice = (ScalePrice)price;
			// Only when the quantity step is 1 does the base value appear first as a "from 1"
			// entry; with a step of 5, only the scale values are listed.
			if (_article.getQuantityStep() == 1) {
				addPriceEntry(scalePrice.getValue(), 1);
			}
			for (ScalePriceValue value : scalePrice.getScalePriceValues()) {
				addPriceEntry(value, value.getLimit());
			}
			break;
		}
		// An unknown price type leaves the container empty after the clear above.
		default: {
			Log.e("IFXShop", "ArticlePriceItem cannot handle price of type" + price.getType() );
			break;
		}
		}
	}

	/**
	 * A failed price load leaves any entries already shown.
	 */
	@Override
	public void onPriceUnavailable(int articleId, int state,
			int errorCode) {
	}
}
