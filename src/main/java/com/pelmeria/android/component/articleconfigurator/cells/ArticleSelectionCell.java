/*
 * Builds one list row for picking a standard article to fill a configurator slot. The constructor
 * inflates the configurator article layout once and wires icon, name, number, unit and price
 * controllers to its sub-views. It also attaches a select button whose click strategy knows the
 * target slot and the configuration's tracking info. setCellModel then rebinds all controllers to
 * a new StandardArticle's observable, so one inflated view can serve different rows; getView
 * returns that root.
 */
package com.pelmeria.android.component.articleconfigurator.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.articleconfigurator.articlebutton.SelectArticleButton;
import com.pelmeria.android.component.articleconfigurator.articlebuttonclick.SelectArticleButtonClickStrategy;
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
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.ifxshop.R;

public class ArticleSelectionCell implements Cell {
	
	
	private Context _context;
	
	private View _view;
	
	private CellConfiguration _config;
	
	private StandardArticle _model;
	
	
	private ArticleIconController _iconController;

	private ArticleNameController _nameController;

	private ArticleNumberController _numberController;
	
	private ArticleUnitController _unitController;
	
	private PriceController _priceController;

	private ArticleButton _articleButton;
	
	
	
	/**
	 * The layout is inflated with a null parent, which is why the InflateParams lint warning is
	 * suppressed. As a result, the root's layout params from XML are ignored until a container
	 * attaches the view.
	 */
	@SuppressLint("InflateParams")
	public ArticleSelectionCell(Context context, EventHandler eventHandler, CellConfiguration config, ConfigArticlePositionSlot slot) {
		_context = context;
		_config = config;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.list_item_configurator_article, null);
		// The row background is applied in code to the inflated root.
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
		_articleButton = new SelectArticleButton(_context, buttonFrame);
		// The slot passed in here is what a click fills. Tracking category and context come from
		// the cell configuration, so every row built with the same configuration reports the same
		// tracking info.
		ArticleButtonClickStrategy strategy = new SelectArticleButtonClickStrategy(eventHandler, slot);
		strategy.setTrackInfo(_config.getTrackCategory(), _config.getTrackContext());
		_articleButton.setClickStrategy(strategy);

		_priceController = new PriceController(_context, priceFrame);
		
		setView(view);
	}
	
	
	
	@Override
	public void setCellModel(Object model) {
		// Precondition: model must be a StandardArticle, or the cast throws ClassCastException.
		// The controllers receive the article's observable, not the model itself.
		_model = (StandardArticle) model;
		Article.Observable article = _model.getObservable();
		
		_iconController.setArticle(article);
		_nameController.setArticle(article);
		_numberController.setArticle(article);
		_unitController.setArticle(article);
		_articleButton.setArticle(article);
		// Stock and price are loaded from the observable on every bind, so switching the model
		// also refreshes the button's stock state and the displayed price.
		_articleButton.setStock(article.loadStock());
		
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
