/*
 * Row view for an article on the article detail list. The constructor inflates the layout once and
 * creates one controller per text field, an icon controller and a detail button. The button opens
 * an add-to-basket dialog that carries tracking info from the cell configuration. setCellModel
 * hands the article's observable to every controller and gives the button the freshly loaded
 * stock, so the same view can be rebound to another article. getView returns the inflated view.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleBrandController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.article.SupplierArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleDetailButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.AddToBasketDialogStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleDetailIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.catalog.tableviewcells.article.SalesUnitController;

public class SoneparArticleDetailCell implements Cell
{
	private Context _context;
	private View _view;
	private CellConfiguration _config;
	/**
	 * The article from the last setCellModel call, replaced on each bind.
	 */
	private StandardArticle _model;

	private ArticleDetailIconController _iconController;

	private ArticleNumberController _numberController;
	private SalesUnitController _unitController;
	private ArticleBrandController _brandController;
	private SupplierArticleNumberController _supplierArticleNumberController;
	private ArticleButton _articleButton;

	/**
	 * The lint suppression covers inflating with a null parent, which means the layout root's XML
	 * layout params are not applied at inflate time.
	 */
	@SuppressLint("InflateParams")
	public SoneparArticleDetailCell(Context context, EventHandler eventHandler, CellConfiguration config)
	{
		_context = context;
		_config = config;
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View view = layoutInflater.inflate(R.layout.list_item_article_detail, null);
		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);

		// Text and text controller
		TextView numberTextView = (TextView) view.findViewById(R.id.number);
		TextView unitTextView = (TextView) view.findViewById(R.id.unit);
		TextView brandTextView = (TextView) view.findViewById(R.id.brand);
		TextView supplierArticleNumberTextView = (TextView) view.findViewById(R.id.supplier_article_number);

		// Only the icon controller receives the event handler; the text controllers just render
		// values.
		_iconController = new ArticleDetailIconController(context, iconFrame, eventHandler);

		_numberController = new ArticleNumberController(context, numberTextView);
		_unitController = new SalesUnitController(context, unitTextView);
		_brandController = new ArticleBrandController(context, brandTextView);
		_supplierArticleNumberController = new SupplierArticleNumberController(context, supplierArticleNumberTextView);
		_articleButton = new ArticleDetailButton(_context, buttonFrame);

		// Tracking info is set on the strategy before it is attached, so every click reports the
		// configuration's category and context; _config must therefore be non-null.
		ArticleButtonClickStrategy clickListener = new AddToBasketDialogStrategy();
		clickListener.setTrackInfo(_config.getTrackCategory(), _config.getTrackContext());
		_articleButton.setClickStrategy(clickListener);

		setView(view);
	}

	@Override
	public void setCellModel(Object model)
	{
		// The model must be a StandardArticle, otherwise the cast throws ClassCastException.
		_model = ((StandardArticle) model);
		// Every controller and the button share this one observable, so all parts of the row show
		// the same article.
		Article.Observable article = _model.getObservable();

		_iconController.setArticle(article);
		_numberController.setArticle(article);
		_unitController.setArticle(article);
		_brandController.setArticle(article);
		_supplierArticleNumberController.setArticle(article);

		_articleButton.setArticle(article);
		// Stock is loaded anew on every bind rather than cached in the cell.
		_articleButton.setStock(article.loadStock());
	}

	@Override
	public View getView()
	{
		return _view;
	}

	/**
	 * Called only from the constructor, so the view stays the one whose children the controllers
	 * hold.
	 */
	private void setView(View view)
	{
		_view = view;
	}

}
