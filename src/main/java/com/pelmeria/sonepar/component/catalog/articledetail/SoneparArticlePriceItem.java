/*
 * A list row that cannot be selected and shows an article's gross and net price. It observes both
 * the article and the article's loaded price. Whenever either reports, updatePriceControllers
 * takes the gross and net sub-observables out of a GrossNetPrice and gives them to two
 * PriceRowControllers. Each controller observes its own observable and writes loading,
 * unavailable, formatted, on-request or dash text into one TextView. Row visibility follows the
 * user's gross and net visibility settings, and formatPrice is the hook subclasses override to
 * change how a monetary price reads.
 */
package com.pelmeria.sonepar.component.catalog.articledetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.price.GrossNetPrice;
import com.pelmeria.android.model.shop.price.MonetaryPrice;
import com.pelmeria.android.model.shop.price.OnRequestPrice;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceEngine;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.user.User;
import com.pelmeria.sonepar.R;

public class SoneparArticlePriceItem extends ListItem implements PriceObserver, ArticleObserver
{
	/**
	 * Binds one TextView to at most one price observable at a time and renders whatever price that
	 * observable delivers.
	 */
	public class PriceRowController implements PriceObserver
	{
		protected PriceEngine _priceEngine;
		protected Price.Observable _priceObservable;
		protected Price _price;
		protected TextView _priceView;

		public PriceRowController(final Context context,final TextView priceView)
		{
			_priceEngine = App.getInstance().getPriceEngine();
			_priceView = priceView;
		}

		public void setPrice(final Price.Observable priceObservable)
		{
			// Passing the same observable again does nothing, so the shown price is not reset to
			// the loading text. A different observable causes the old one to be unsubscribed
			// first. When both the old and new observables are null, for example because the price
			// is not a GrossNetPrice, the loading text is shown and no observer is added, so the
			// row keeps showing it.
			if (_priceObservable != null)
			{
				if (_priceObservable == priceObservable)
				{
					return;
				}
				_priceObservable.removeObserver(this);
			}

			_priceObservable = priceObservable;
			// The loading text is set before subscribing so that any update delivered by
			// addObserver replaces it.
			_priceView.setText(R.string.resource_loading_placeholder);
			if (priceObservable != null)
			{
				priceObservable.addObserver(this, true);
			}
		}

		@Override
		public void onPriceUpdated(final Price price)
		{
			_price = price;
			updateView();
		}

		@Override
		public void onPriceUnavailable(final int priceId, final int state, final int error)
		{
			// The last _price is kept; only the text changes.
			_priceView.setText(R.string.resource_unavailable_placeholder);
		}

		protected void updateView()
		{
			// formatPrice belongs to the enclosing item, so a subclass override such as the
			// per-unit one applies to both rows. A null or unknown price falls through to the
			// dash.
			if (_price instanceof MonetaryPrice)
			{
				final String priceText = formatPrice(_price);
				_priceView.setText(priceText);
			}
			else if (_price instanceof OnRequestPrice)
			{
				_priceView.setText(R.string.price_on_request);
			}
			else
			{
				_priceView.setText("-");
			}
		}
	}

	protected Price.Observable _priceObservable;
	protected Price _price;
	protected Article _article;
	protected PriceRowController _grossPriceRowController;
	protected PriceRowController _netPriceRowController;
	protected View _grossPriceRow;
	protected View _netPriceRow;

	public SoneparArticlePriceItem(final Context context,
			final Article article)
	{
		super(context);

		_article = article;

		final LayoutInflater inflater = LayoutInflater.from(_context);
		// Inflated without a parent because the view is handed to setView as the row's view.
		final View priceView = inflater.inflate(R.layout.article_detail_item_price, null);

		final TextView grossPriceLabel = (TextView) priceView.findViewById(R.id.gross_price);
		final TextView netPriceLabel = (TextView) priceView.findViewById(R.id.net_price);

		_grossPriceRowController = new PriceRowController(context, grossPriceLabel);
		_netPriceRowController = new PriceRowController(context, netPriceLabel);

		_netPriceRow = priceView.findViewById(R.id.net_price_row);
		_grossPriceRow = priceView.findViewById(R.id.gross_price_row);

		setView(priceView);

		// Registered before loadPrice, so an article callback that runs first finds
		// _priceObservable still null. updatePriceControllers handles that by giving both rows
		// null.
		article.addObserver(this, true);
		loadPrice();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean isEnabled()
	{
		// The row shows prices only and cannot be selected.
		return false;
	}

	@Override
	public void onPriceUpdated(final Price price)
	{
		_price = price;
		updatePriceControllers();
	}

	@Override
	public void onPriceUnavailable(final int priceId, final int state, final int error)
	{
		// Nothing is stored; the rows are rebuilt from whatever model the observable holds now.
		updatePriceControllers();
	}

	protected void loadPrice()
	{
		_priceObservable = _article.loadPrice();
		_priceObservable.addObserver(this, false);

		// Called directly so the rows reflect any price the observable already holds, without
		// waiting for a callback.
		updatePriceControllers();
	}

	@Override
	public void onArticleUpdated(final Article article)
	{
		updatePriceControllers();
	}

	@Override
	public void onArticleUnavailable(final int articleId, final int state, final int error)
	{
	}

	protected void updatePriceControllers()
	{
		Price.Observable grossPriceObservable = null;
		Price.Observable netPriceObservable = null;

		if (_priceObservable != null)
		{
			// Only a GrossNetPrice yields sub-observables. A null model or any other price type
			// leaves both at null, and the rows then show the loading text.
			final Price price = _priceObservable.getUnsafeModel();
			if (price instanceof GrossNetPrice)
			{
				final GrossNetPrice grossNetPrice = (GrossNetPrice) price;
				grossPriceObservable = grossNetPrice.getGrossPriceObservable();
				netPriceObservable = grossNetPrice.getNetPriceObservable();
			}
		}

		_grossPriceRowController.setPrice(grossPriceObservable);
		_netPriceRowController.setPrice(netPriceObservable);
		// Visibility is reapplied on every update from the user's current settings, whether or not
		// a price is present.
		updateRowVisibility();
	}

	protected void updateRowVisibility()
	{
		final User user = getApp().getUser_2();
		final boolean isGrossPriceVisible = user.isGrossPriceVisible();
		final boolean isNetPriceVisible = user.isNetPriceVisible();
		_grossPriceRow.setVisibility(isGrossPriceVisible ? View.VISIBLE : View.GONE);
		_netPriceRow.setVisibility(isNetPriceVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Default rendering: the price value formatted with its currency.
	 */
	protected String formatPrice(final Price price)
	{
		return price.getValue().getFormattedValueWithCurrency();
	}
}
