/*
 * Builds the row for a standard article position in a list, reusing the catalog article layout:
 * icon, name, number, unit, a button with a click strategy, a price and an optional check box. The
 * configuration mode is read once in the constructor and picks the button and strategy pair.
 * setCellModel pushes the position's article observable to every article controller and the
 * button, and the position's own price to the price controller.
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
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ListPositionButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ListPositionEditButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.CopyPositionToBasketStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.EditPositionStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.catalog.tableviewcells.price.PriceController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.ifxshop.R;

public class ListPositionCell implements Cell {

	private PositionCellModel _model;

	private View _view;

	private Context _context;
	
	private CellConfiguration _config;

	private ArticleIconController _iconController;

	private ArticleNameController _nameController;

	private ArticleNumberController _numberController;

	private ArticleUnitController _unitController;

	private ArticleButton _articleButton;

	private PriceController _priceController;

	private CheckBoxController _checkBoxController;

	@SuppressLint("InflateParams")
	public ListPositionCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		this._context = context;
		this._config = config;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item_article, null);

		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
		ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);

		TextView name = (TextView) view.findViewById(R.id.name);
		TextView number = (TextView) view.findViewById(R.id.number);
		TextView unit = (TextView) view.findViewById(R.id.unit);

		this._iconController = new ArticleIconController(this._context, iconFrame);
		this._nameController = new ArticleNameController(context, name);
		this._numberController = new ArticleNumberController(context, number);
		this._unitController = new ArticleUnitController(context, unit);
		// Mode 1 yields a ListPositionEditButton with EditPositionStrategy. Any other mode yields
		// a ListPositionButton with CopyPositionToBasketStrategy. The choice is fixed here, so a
		// reused cell keeps the button it was built with.
		boolean isEditing = this._config.getMode() == 1;
		ArticleButtonClickStrategy strategy;
		if (isEditing) {
			this._articleButton = new ListPositionEditButton(this._context, buttonFrame);
			strategy = new EditPositionStrategy();
		} else {
			this._articleButton = new ListPositionButton(this._context, buttonFrame);
			strategy = new CopyPositionToBasketStrategy();
		}
		// Tracking category and context from the config are set on the strategy before the
		// strategy is handed to the button.
		strategy.setTrackInfo(this._config.getTrackCategory(), this._config.getTrackContext());
		this._articleButton.setClickStrategy(strategy);
		this._priceController = new PriceController(this._context, priceFrame);
		ViewGroup checkboxFrame = (ViewGroup) view.findViewById(R.id.checkbox_frame);
		// The shared article layout may lack a check box frame. In that case no check box
		// controller is created, and setCellModel skips the selection model.
		if (checkboxFrame != null) {
			this._checkBoxController = new CheckBoxController(this._context, checkboxFrame);
			// As in the other position cells, the check box is visible only in mode 1.
			this._checkBoxController.setCheckBoxVisible(this._config.getMode() == 1);
		}
		this.setView(view);
	}

	@Override
	public void setCellModel(Object model) {
		// Every call rebinds, with no same-model shortcut. The model must be a PositionCellModel,
		// and its position must be a StandardArticlePosition; otherwise a cast throws
		// ClassCastException.
		this._model = (PositionCellModel) model;
		StandardArticlePosition position = (StandardArticlePosition)this._model.getPosition();
		Article.Observable article = position.getArticleObservable();
		
		this._iconController.setArticle(article);
		// This null check matches the optional check box created in the constructor.
		if (this._checkBoxController != null) {
			this._checkBoxController.setSelectionModel(this._model.getSelectionModel());
		}
		this._nameController.setArticle(article);
		this._numberController.setArticle(article);
		this._unitController.setArticle(article);
		
		this._articleButton.setArticle(article);
		// Stock is loaded from the article on every bind and given to the button together with the
		// article.
		this._articleButton.setStock(article.loadStock());
		
		// The button also receives the position itself, which StandardArticleCell never sets.
		this._articleButton.setPosition(position);
		// Price comes from the position's loadPrice rather than from the article as in
		// StandardArticleCell.
		Price.Observable price = position.loadPrice();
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
