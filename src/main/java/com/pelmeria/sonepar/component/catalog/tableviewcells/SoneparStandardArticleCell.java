/*
 * Renders one catalogue row for a standard article. The constructor inflates the same row layout
 * used for list positions and wires the icon, name, number-and-unit and price controllers. It
 * always uses the default article button with an add-to-basket dialog strategy, whatever the
 * config mode. setCellModel then binds an article's observable to each controller, loading stock
 * and price from that observable. getView returns the row built once in the constructor.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.DefaultArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.AddToBasketDialogStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.catalog.tableviewcells.article.SoneparArticleNumberAndSalesUnitController;
import com.pelmeria.sonepar.component.catalog.tableviewcells.price.SoneparPriceController;

public class SoneparStandardArticleCell implements Cell {
    @SuppressWarnings("unused")
    private Context _context;
    private CellConfiguration _config;
    private View _view;

    private ArticleIconController _iconController;
    private ArticleNameController _nameController;
    private SoneparArticleNumberAndSalesUnitController _numberAndUnitController;
    private SoneparPriceController _priceController;
    private ArticleButton _articleButton;

    /**
     * Last article bound; null until setCellModel is first called.
     */
    private StandardArticle _model;

    @SuppressLint("InflateParams")
    public SoneparStandardArticleCell(Context context, EventHandler eventHandler, CellConfiguration config) {
        _context = context;
        _config = config;

        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root leaves the layout_* attributes on the XML root unresolved until the row is
        // attached; the lint warning is suppressed above.
        View view = inflater.inflate(R.layout.list_item_article, null);

        // No checkbox frame is looked up, so this cell never shows a selection checkbox even
        // though it shares the list position layout.
        ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
        ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
        ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);
        TextView nameText = (TextView) view.findViewById(R.id.name);
        TextView numberAndSalesUnitText = (TextView) view.findViewById(R.id.number_and_unit);

        _iconController = new ArticleIconController(context, iconFrame);

        _nameController = new ArticleNameController(context, nameText);
        _numberAndUnitController = new SoneparArticleNumberAndSalesUnitController(context, numberAndSalesUnitText);

        _articleButton = new DefaultArticleButton(_context, buttonFrame);
        ArticleButtonClickStrategy buttonClickStrategy = new AddToBasketDialogStrategy();
        // Tracking category and context from the config are set on the strategy before it is
        // attached to the button.
        buttonClickStrategy.setTrackInfo(_config.getTrackCategory(), _config.getTrackContext());
        _articleButton.setClickStrategy(buttonClickStrategy);

        _priceController = new SoneparPriceController(_context, priceFrame);

        setView(view);
    }

    @Override
    public void setCellModel(Object model) {
        // The model must be a StandardArticle; anything else fails here with ClassCastException.
        _model = (StandardArticle) model;
        Article.Observable articleObservable = _model.getObservable();

        _iconController.setArticle(articleObservable);

        _nameController.setArticle(articleObservable);
        _numberAndUnitController.setArticle(articleObservable);
        _articleButton.setArticle(articleObservable);
        // Unlike the list position cell, no position is passed to the button, only the article and
        // its stock.
        _articleButton.setStock(articleObservable.loadStock());

        // Price comes from the article observable itself, since this cell has no position to load
        // it from.
        Price.Observable priceObservable = articleObservable.loadPrice();
        _priceController.setPrice(priceObservable);
    }

    @Override
    public View getView() {
        return _view;
    }

    private void setView(View view) {
        _view = view;
    }
}
