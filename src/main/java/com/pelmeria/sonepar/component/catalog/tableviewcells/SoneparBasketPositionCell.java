/*
 * Basket row for a standard article position. The constructor inflates the shared article list
 * layout and creates controllers for icon, name, number with sales unit, price and an
 * edit-position button. It also creates a checkbox controller when the layout has a checkbox
 * frame. setCellModel unwraps the position from the cell model and binds its article observable to
 * the controllers. It then gives the button the stock and position, the checkbox the selection
 * model, and the price controller the position's price.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.CheckBoxController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.BasketPositionButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.EditPositionStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.catalog.tableviewcells.article.SoneparArticleNumberAndSalesUnitController;
import com.pelmeria.sonepar.component.catalog.tableviewcells.price.SoneparPriceController;

public class SoneparBasketPositionCell implements Cell
{
	/**
	 * Carries both the position and the selection model used by the checkbox.
	 */
	private PositionCellModel _model;
	private View _view;
	private Context _context;
	private CellConfiguration _config;
	
	private ArticleIconController _iconController;
	/**
	 * Stays null when the inflated layout has no checkbox frame.
	 */
	private CheckBoxController _checkBoxController;
	private ArticleNameController _nameController;
	private SoneparArticleNumberAndSalesUnitController _numberAndUnitController;
	private SoneparPriceController _priceController;
	private ArticleButton _articleButton;
	
	
	@SuppressLint("InflateParams")
	public SoneparBasketPositionCell(Context context, EventHandler eventHandler, CellConfiguration config)
	{
		_context = context;
		_config = config;
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View view = layoutInflater.inflate(R.layout.list_item_article, null);
		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
		ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);
		
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
		TextView numberTextView = (TextView) view.findViewById(R.id.number_and_unit);

		_iconController = new ArticleIconController(_context, iconFrame);
		_nameController = new ArticleNameController(context, nameTextView);
		_numberAndUnitController = new SoneparArticleNumberAndSalesUnitController(context, numberTextView);
		_articleButton = new BasketPositionButton(_context, buttonFrame);
		
		// Clicks open position editing; unlike the detail cell, no tracking info is attached to
		// this strategy.
		ArticleButtonClickStrategy clickListener = new EditPositionStrategy();
		_articleButton.setClickStrategy(clickListener);

		_priceController = new SoneparPriceController(_context, priceFrame);
		
		// The checkbox frame is optional. When it is found, the box is visible only in
		// configuration mode 1; mode 0, for example, hides it.
		ViewGroup checkBoxFrame = (ViewGroup) view.findViewById(R.id.checkbox_frame);
		if (checkBoxFrame != null)
		{
			_checkBoxController = new CheckBoxController(_context, checkBoxFrame);
			_checkBoxController.setCheckBoxVisible(_config.getMode() == 1);
		}
		
		setView(view);
	}
		

	@Override
	public void setCellModel(Object model)
	{
		// The model must be a PositionCellModel whose position is a StandardArticlePosition;
		// either cast otherwise throws ClassCastException.
		_model = (PositionCellModel) model;
		StandardArticlePosition position = (StandardArticlePosition) _model.getPosition();
		Article.Observable articleObservable = position.getArticleObservable();

		_iconController.setArticle(articleObservable);
		// Binding requires the layout to contain the checkbox frame, because the controller exists
		// only when that frame was found.
		_checkBoxController.setSelectionModel(_model.getSelectionModel());
		_nameController.setArticle(articleObservable);
		_numberAndUnitController.setArticle(articleObservable);
		_articleButton.setArticle(articleObservable);
		// Stock is loaded on each bind, and the position is handed over after the article and
		// stock.
		_articleButton.setStock(articleObservable.loadStock());
		_articleButton.setPosition(position);
		
		// The price is loaded from the position rather than from the article observable.
		Price.Observable priceObservable = position.loadPrice();
		_priceController.setPrice(priceObservable);
	}


	@Override
	public View getView()
	{
		return _view;
	}
	
	private void setView(View view)
	{
		_view = view;
	}
}
