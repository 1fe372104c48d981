/*
 * Builds the catalog row for a standard article. The constructor inflates the article row layout
 * and wires controllers for icon, name, number and unit, a default button carrying an
 * add-to-basket strategy, and a price controller. setCellModel takes the StandardArticle and gets
 * its observable. It hands that observable to every article controller and to the button, then
 * loads stock for the button and price for the price controller from the same observable.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleUnitController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.DefaultArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.AddToBasketStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.catalog.tableviewcells.price.PriceController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.ifxshop.R;

public class StandardArticleCell implements Cell {

	private StandardArticle _model;

	private View _view;

	private Context _context;
	
	private CellConfiguration _config;

	private ArticleIconController _iconController;

	private ArticleNameController _nameController;

	private ArticleNumberController _numberController;

	private ArticleUnitController _unitController;

	private ArticleButton _articleButton;

	private PriceController _priceController;

	@SuppressLint("InflateParams")
	public StandardArticleCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		this._context = context;
		this._config = config;
		LayoutInflater inflater = LayoutInflater.from(context);
		// This is the same layout ListPositionCell inflates, but this cell never looks up the
		// check box frame, so it does not create or drive a check box.
		View view = inflater.inflate(R.layout.list_item_article, null);

		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
		ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);

		TextView name = (TextView) view.findViewById(R.id.name);
		TextView number = (TextView) view.findViewById(R.id.number);
		TextView unit = (TextView) view.findViewById(R.id.unit);

		this._iconController = new ArticleIconController(context, iconFrame);
		this._nameController = new ArticleNameController(context, name);
		this._numberController = new ArticleNumberController(context, number);
		this._unitController = new ArticleUnitController(context, unit);
		// The button and its strategy are fixed regardless of mode. The config supplies only the
		// tracking category and context.
		this._articleButton = new DefaultArticleButton(this._context, buttonFrame);
		ArticleButtonClickStrategy strategy = new AddToBasketStrategy();
		// Tracking info is set on the strategy before the strategy is attached to the button.
		strategy.setTrackInfo(this._config.getTrackCategory(), this._config.getTrackContext());
		this._articleButton.setClickStrategy(strategy);
		// No selection model or position is involved, so the button gets only an article and
		// stock.
		this._priceController = new PriceController(this._context, priceFrame);
		this.setView(view);
	}

	@Override
	public void setCellModel(Object model) {
		// There is no same-model shortcut, so every call rebinds all controllers. The model must
		// be a StandardArticle, or the cast throws ClassCastException.
		this._model = (StandardArticle) model;
		Article.Observable article = this._model.getObservable();	
		this._iconController.setArticle(article);
		this._nameController.setArticle(article);
		this._numberController.setArticle(article);
		this._unitController.setArticle(article);
		this._articleButton.setArticle(article);
		// Stock and price are loaded again on every bind, including when a reused row is bound to
		// the same article a second time.
		this._articleButton.setStock(article.loadStock());
		// The price is loaded from the article, whereas ListPositionCell loads it from the
		// position.
		Price.Observable price = article.loadPrice();
		this._priceController.setPrice(price);
	}

	@Override
	public View getView() {
		return this._view;
	}

	private void setView(View view) {
		this._view = view;
	}
}
