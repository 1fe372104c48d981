/*
 * Builds one catalog row for a configurable article: its icon, name and number, plus a button that
 * opens the configurator. The constructor inflates the config article layout and gives the button
 * an OpenConfigArticleStrategy carrying the configuration's tracking info. setCellModel binds a
 * ConfigArticle's observable and the article's stock to the controllers and the button. No price
 * or unit is shown in this row.
 */
package com.pelmeria.android.component.articleconfigurator.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.articleconfigurator.articlebutton.ConfigArticleButton;
import com.pelmeria.android.component.articleconfigurator.articlebuttonclick.OpenConfigArticleStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.ifxshop.R;

public class ConfigArticleCell implements Cell {
	
	
	private Context _context;
	
	private View _view;
	
	private CellConfiguration _config;
	
	private ConfigArticle _model;
	
	
	private ArticleIconController _iconController;

	private ArticleNameController _nameController;

	private ArticleNumberController _numberController;
	
	private ArticleButton _articleButton;
	
	
	
	/**
	 * The inflate call passes no parent, hence the InflateParams suppression.
	 */
	@SuppressLint("InflateParams")
	public ConfigArticleCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		_context = context;
		_config = config;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.list_item_config_article, null);
		
		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
		
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
		TextView numberTextView = (TextView) view.findViewById(R.id.number);
		
		_iconController = new ArticleIconController(context, iconFrame);
		_nameController = new ArticleNameController(context, nameTextView);
		_numberController = new ArticleNumberController(context, numberTextView);
		_articleButton = new ConfigArticleButton(_context, buttonFrame);
		// This strategy casts the clicked article to ConfigArticle, which matches the only model
		// type this cell accepts.
		ArticleButtonClickStrategy strategy = new OpenConfigArticleStrategy(eventHandler);
		strategy.setTrackInfo(_config.getTrackCategory(), _config.getTrackContext());
		_articleButton.setClickStrategy(strategy);
		
		setView(view);
	}
	
	
	
	@Override
	public void setCellModel(Object model) {
		// Precondition: model must be a ConfigArticle, or the cast throws ClassCastException.
		_model = (ConfigArticle) model;
		Article.Observable article = _model.getObservable();
		
		_iconController.setArticle(article);
		_nameController.setArticle(article);
		_numberController.setArticle(article);
		_articleButton.setArticle(article);
		// Stock is loaded on every bind. Unlike the basket and slot cells, no position is passed
		// to the button.
		_articleButton.setStock(article.loadStock());
	}
	
	
	
	@Override
	public View getView() {
		return _view;
	}
	
	private void setView(View view) {
		_view = view;
	}
	
	
}
