/*
 * Builds one basket row for a configured article position. The constructor inflates the config
 * article layout and links icon, name, number and price controllers. It attaches a basket-position
 * button driven by EditPositionStrategy, and creates a check box controller only when the layout
 * has a check box frame. setCellModel expects a PositionCellModel whose position is a
 * ConfigArticlePosition. The row shows that position's config article and the position's own
 * price, and binds the model's selection model to the check box.
 */
package com.pelmeria.android.component.articleconfigurator.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.CheckBoxController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.BasketPositionButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.EditPositionStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.catalog.tableviewcells.price.PriceController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.ifxshop.R;

public class ConfigArticleBasketPositionCell implements Cell {
	
	
	private Context _context;
	
	private View _view;
	
	private CellConfiguration _config;
	
	private PositionCellModel _model;
	
	
	private ArticleIconController _iconController;

	private ArticleNameController _nameController;

	private ArticleNumberController _numberController;
	
	private PriceController _priceController;
	
	private ArticleButton _articleButton;
	
	private CheckBoxController _checkBoxController;

	
	
	/**
	 * InflateParams is suppressed because the row is inflated without a parent view.
	 */
	@SuppressLint("InflateParams")
	public ConfigArticleBasketPositionCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		_context = context;
		_config = config;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.list_item_config_article, null);

		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
		ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);
		
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
		TextView numberTextView = (TextView) view.findViewById(R.id.number);
		
		_iconController = new ArticleIconController(_context, iconFrame);
		_nameController = new ArticleNameController(context, nameTextView);
		_numberController = new ArticleNumberController(context, numberTextView);

		_articleButton = new BasketPositionButton(_context, buttonFrame);
		// Unlike the other configurator cells, this strategy is built without an event handler,
		// and no tracking info is set on it.
		ArticleButtonClickStrategy articleButtonClickStrategy = new EditPositionStrategy();
		_articleButton.setClickStrategy(articleButtonClickStrategy);
		
		_priceController = new PriceController(_context, priceFrame);
		
		ViewGroup checkBoxFrame = (ViewGroup) view.findViewById(R.id.checkbox_frame);
		// The check box frame is optional in the layout; when it is absent, _checkBoxController
		// stays null.
		if (checkBoxFrame != null) {
			_checkBoxController = new CheckBoxController(_context, checkBoxFrame);
			// The check box is shown only when the configuration mode equals 1. For any other mode
			// the controller is still created, but the box is hidden.
			_checkBoxController.setCheckBoxVisible(_config.getMode() == 1);
		}
		
		setView(view);
	}
	
	
	
	@Override
	public void setCellModel(Object model) {
		_model = (PositionCellModel) model;
		// The position must be a ConfigArticlePosition or the cast throws ClassCastException. Its
		// config article is what the icon, name, number and button display.
		ConfigArticlePosition position = (ConfigArticlePosition) _model.getPosition();
		Article.Observable article = position.getConfigArticle();
		
		_iconController.setArticle(article);
		_checkBoxController.setSelectionModel(_model.getSelectionModel());
		_nameController.setArticle(article);
		_numberController.setArticle(article);
		_articleButton.setArticle(article);
		_articleButton.setStock(article.loadStock());
		_articleButton.setPosition(position);
		// The price is loaded from the position rather than from the article. The button also
		// receives the position, so it acts on this basket entry.
		Price.Observable price = position.loadPrice();
		_priceController.setPrice(price);
	}
	
	
	
	@Override
	public View getView() {
		return _view;
	}
	
	private void setView(View view) {
		_view = view;
	}
	
	
}
