/*
 * Builds one list row that shows the article currently in a configurator slot, with a button to
 * edit that slot. The constructor inflates the configurator article layout and connects icon,
 * name, number, unit and price controllers to its sub-views. It gives the edit button a strategy
 * bound to the slot and the configuration's tracking info. setCellModel binds a new article
 * observable and also hands the slot's position to the button, so the slot stays fixed per cell
 * while the shown article can change.
 */
package com.pelmeria.android.component.articleconfigurator.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.articleconfigurator.articlebutton.EditSlotArticleButton;
import com.pelmeria.android.component.articleconfigurator.articlebuttonclick.EditSlotArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleUnitController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.catalog.tableviewcells.price.PriceController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.ifxshop.R;

public class ArticleSlotCell implements Cell {
	
	
	private Context _context;
	
	private View _view;
	
	private CellConfiguration _config;
	
	/**
	 * Fixed for the life of the cell. The click strategy uses it, and each bind uses it to supply
	 * the button's position.
	 */
	private ConfigArticlePositionSlot _slot;

	private Article.Observable _model;
	
	
	private ArticleIconController _iconController;

	private ArticleNameController _nameController;
	
	private ArticleNumberController _numberController;
	
	private ArticleUnitController _unitController;
	
	private PriceController _priceController;
	
	private ArticleButton _articleButton;
	
	
	
	/**
	 * Inflating with a null parent is why InflateParams is suppressed; the root's XML layout
	 * params are ignored until a container attaches the view.
	 */
	@SuppressLint("InflateParams")
	public ArticleSlotCell(Context context, EventHandler eventHandler, CellConfiguration config, ConfigArticlePositionSlot slot) {
		_context = context;
		_config = config;
		_slot = slot;

		LayoutInflater inflater = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.list_item_configurator_article, null);
		view.setBackgroundResource(R.drawable.menu_item_background);
		
		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
		ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);
		
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
		TextView numberTextView = (TextView) view.findViewById(R.id.number);
		TextView unitTextView = (TextView) view.findViewById(R.id.unit);
		
		_iconController = new ArticleIconController(context, iconFrame);
		_nameController = new ArticleNameController(context, nameTextView);
		_numberController = new ArticleNumberController(context, numberTextView);
		_unitController = new ArticleUnitController(context, unitTextView);
		_articleButton = new EditSlotArticleButton(_context, buttonFrame);
		
		// A click reports this slot, not the article currently shown.
		ArticleButtonClickStrategy strategy = new EditSlotArticleButtonClickStrategy(eventHandler, slot);
		strategy.setTrackInfo(_config.getTrackCategory(), _config.getTrackContext());

		_articleButton.setClickStrategy(strategy);

		_priceController = new PriceController(_context, priceFrame);

		setView(view);
	}
	
	
	
	@Override
	public void setCellModel(Object model) {
		// Unlike ArticleSelectionCell, the model here is already an Article.Observable, so it goes
		// straight to the controllers. Any other type throws ClassCastException.
		_model = (Article.Observable) model;
		Article.Observable article = _model;
		
		_iconController.setArticle(article);
		_nameController.setArticle(article);
		_numberController.setArticle(article);
		_unitController.setArticle(article);
		_articleButton.setArticle(article);
		_articleButton.setStock(article.loadStock());
		// The position comes from the slot, not from the model, and is read again on every rebind.
		_articleButton.setPosition(_slot.getPosition());
		
		Price.Observable price = article.loadPrice();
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
