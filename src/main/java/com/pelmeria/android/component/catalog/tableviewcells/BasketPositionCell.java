/*
 * Builds one basket row for a standard article position. The constructor inflates the general
 * article row layout, wraps icon, name, number, unit, button and price views in controllers, and
 * adds a checkbox controller when the layout has a checkbox frame. The button gets an
 * edit-position click strategy, with no tracking info set. setCellModel unpacks the
 * PositionCellModel into its StandardArticlePosition, binds the article observable to each article
 * controller, passes stock and the position to the button, the selection model to the checkbox and
 * the loaded price to the price controller.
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
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.ifxshop.R;

public class BasketPositionCell implements Cell
{    
    private CellConfiguration _config;

    private PositionCellModel _model;
    private View _view;

    private Context _context;

    private CheckBoxController _checkBoxController;
    private ArticleIconController _iconController;
    private ArticleNumberController _numberController;
    private ArticleNameController _nameController;
    private ArticleUnitController _unitController;
    private PriceController _priceController;
    private ArticleButton _articleButton;
    
    /**
     * The annotation silences the lint warning raised by inflating the layout below with a null
     * parent.
     */
    @SuppressLint("InflateParams")
    public BasketPositionCell (Context context, EventHandler eventHandler, CellConfiguration config)
    {
        _context = context;
        _config = config;

        LayoutInflater inflater = LayoutInflater.from(_context);
        // Every findViewById below expects its id in this layout; a missing id gives null to the
        // matching controller.
        View view = inflater.inflate(R.layout.list_item_article, null);

        ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
        ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
        ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView numberView = (TextView) view.findViewById(R.id.number);
        TextView unitView = (TextView) view.findViewById(R.id.unit);

        _iconController = new ArticleIconController(_context, iconFrame);
        _nameController = new ArticleNameController(context, nameView);
        _numberController = new ArticleNumberController(context, numberView);
        _unitController = new ArticleUnitController(context, unitView);
        _articleButton = new BasketPositionButton(_context, buttonFrame);

        // Unlike the detail cell, the strategy here gets no tracking category or context.
        ArticleButtonClickStrategy clickStrategy = new EditPositionStrategy();
        _articleButton.setClickStrategy(clickStrategy);
        _priceController = new PriceController(_context, priceFrame);

        //--- Checkbox -----------------------------------------------------------------
        ViewGroup checkboxFrame = (ViewGroup) view.findViewById(R.id.checkbox_frame);
        // The checkbox frame is optional in the layout; without it no checkbox controller is
        // created.
        if (checkboxFrame != null) {
            _checkBoxController = new CheckBoxController(_context, checkboxFrame);
            // The checkbox shows only when the configuration mode equals 1; otherwise its frame is
            // GONE and takes no space in the row.
            _checkBoxController.setCheckBoxVisible(_config.getMode() == 1);
        }
        //--- Checkbox -----------------------------------------------------------------

        setView(view);
    }

    @Override
    public void setCellModel (Object model) 
    {
        // Both casts throw for other types; CatalogCellFactory sends only valid
        // StandardArticlePosition models in a BASKET list to this cell.
        _model = (PositionCellModel) model;
        
        StandardArticlePosition position = (StandardArticlePosition) _model.getPosition();

        Article.Observable article = position.getArticleObservable();
        _iconController.setArticle(article);
        // CheckBoxController detaches from the previous selection model first, so a reused row
        // stops following the row it showed before.
        _checkBoxController.setSelectionModel(_model.getSelectionModel());
        _nameController.setArticle(article);
        _numberController.setArticle(article);
        _unitController.setArticle(article);
        _articleButton.setArticle(article);
        _articleButton.setStock(article.loadStock());
        // The button gets the position as well as the article and stock.
        _articleButton.setPosition(position);
        
        // The price is loaded from the position, not from the article.
        Price.Observable priceObservable = position.loadPrice();
        _priceController.setPrice(priceObservable);
    }

    @Override
    public View getView () 
    {
        return _view;
    }

    private void setView (View view) 
    {    
        _view = view;
    }
}
