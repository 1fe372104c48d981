package com.pelmeria.android.component.catalog.tableviewcells.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.price.QuantityPrice;
import com.pelmeria.android.resources.article.Unit;
import com.pelmeria.ifxshop.R;

/**
 * The standard price-per-unit controller.
 */
public class PricePerUnitController implements PriceObserver, ArticleObserver {
	// fields ======================================================================================
	private TextView _priceView;
	
	private Price _price;
	private Price.Observable _priceObservable;
	private Article _article;
	private com.pelmeria.android.model.shop.article.Article.Observable _articleObservable;
	
	// constructors ================================================================================
	/** 
	 * Creates a price-per-unit controller with the given layout resource as a child 
	 * of the container.
	 * @param context the application context
	 * @param container the parent view to add the price layout as a child
	 */
	public PricePerUnitController(Context context, ViewGroup container) {
		super();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.article_price_per_unit, container);
		
		_priceView = (TextView)layout.findViewById(R.id.price);
	}
	
	// business ====================================================================================
	/** 
	 * Sets the PriceObservable to follow.
	 * @param priceObservable the price observable, should not be null
	 */
	public void setPrice(Price.Observable priceObservable) {
		// Detach from the previous observable so its late updates cannot overwrite the new price.
		if (_priceObservable != null) {
			_priceObservable.removeObserver(this);
		}
		reset();
		
		// The cached price is dropped so updateView cannot combine the old price with the new
		// article before fresh data arrives.
		_price = null;
		
		_priceObservable = priceObservable;
		_priceObservable.addObserver(this, true);
	}
	
	/** 
	 * Sets the article which contains unit and quantity to display the price 
	 * on the correct base.
	 * @param articleObservable the article observable, should not be null
	 */
	public void setArticle(final Article.Observable articleObservable) {
		if (_articleObservable != null) {
			_articleObservable.removeObserver(this);
		}
		reset();
		
		// The cached article is dropped so the new article is never combined with data from the
		// previous subscription.
		_article = null;
		
		_articleObservable = articleObservable;
		_articleObservable.addObserver(this, true);
	}
	
	/** Resets the UI to empty. */
	protected void reset() {
		_priceView.setText(null);
	}
	
	/**
	 * Updates the price UI with the received price.
	 * @see com.pelmeria.android.model.shop.price.PriceObserver#onPriceUpdated(com.pelmeria.android.model.shop.price.Price)
	 */
	@Override
	public void onPriceUpdated(Price price) {
		_price = price;
		updateView();
	}
	
	/**
	 * Clears the price UI.
	 * @see com.pelmeria.android.model.shop.price.PriceObserver#onPriceUnavailable(int, int, int)
	 */
	@Override
	public void onPriceUnavailable(int id, int state, int error) {
		// The cached price is dropped along with the text, so a later article update cannot
		// redraw the previous price.
		_price = null;
		reset();
	}
	
	
	/**
	 * Updates the price UI with the received article.
	 * @see com.pelmeria.android.model.shop.article.ArticleObserver#onArticleUpdated(com.pelmeria.android.model.shop.article.Article)
	 */
	@Override
	public void onArticleUpdated(Article article) {
		_article = article;
		updateView();
	}
	
	/** Does nothing. */
	@Override
	public void onArticleUnavailable(int id, int state, int error) {
		// nothing to do
	}
	
	/**
	 * Updates the UI.
	 */
	protected void updateView() {
		// Fields are copied to locals so the checks and the formatting below use the same pair of
		// values.
		final Price price = _price;
		final Article article = _article;
		// Nothing is drawn until both the price and a StandardArticle have arrived; any other
		// combination leaves the view unchanged rather than cleared.
		if ((price != null) && (article != null) && (article instanceof StandardArticle) && price.isVisible()) {
			final StringBuilder priceText = new StringBuilder();
			
			Unit unit = ((StandardArticle)article).getPriceDisplayUnit();
			if (unit != null) {
				String unitName = unit.getName();
				int quantity = unit.getQuantity();
				// A zero or negative quantity yields empty text, so no per-unit price is shown.
				// For example, quantity 100 with unit name g renders as the formatted price, then
				// /100 g.
				if (quantity > 0) {
					QuantityPrice quantityPrice = new QuantityPrice(price, quantity);
					priceText.append(quantityPrice.getValue().getFormattedValueWithCurrency());
					priceText.append("/");
					priceText.append(quantity);
					priceText.append(" ");
					priceText.append(unitName);
				}
			}
			
			// An empty builder clears the view when the article has no display unit.
			_priceView.setText(priceText);
		}
	}
}
