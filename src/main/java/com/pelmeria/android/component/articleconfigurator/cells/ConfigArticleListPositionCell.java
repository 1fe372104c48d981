/*
 * Builds one list row for a configured-article position and fills it with data. The constructor
 * inflates the row layout once and wraps its icon, name, number, button, price and optional
 * checkbox views in controllers. setCellModel then pushes the position's article, stock, price and
 * selection model into those controllers, and calling it again replaces the previous model. The
 * configuration's mode is read only in the constructor, so the button type, its click behaviour
 * and the checkbox visibility are fixed for the life of the cell.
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
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.ifxshop.R;

/**
 * Row cell whose controllers are created once and then reused for each model passed to
 * setCellModel.
 */
public class ConfigArticleListPositionCell implements Cell {

    private Context _context;
    private View _view;

    private ArticleIconController _iconController;
    private ArticleNameController _nameController;
    private ArticleNumberController _numberController;
    private PriceController _priceController;
    private ArticleButton _articleButton;
    private CheckBoxController _checkBoxController;

    /**
     * Holds the model from the last setCellModel call; it is null until the first call.
     */
    private PositionCellModel _model;
    private CellConfiguration _config;

    /**
     * Inflating with a null parent is why the lint warning is suppressed; the root's layout
     * attributes are not applied at inflation time.
     */
    @SuppressLint("InflateParams")
    public ConfigArticleListPositionCell( Context context, EventHandler eventHandler, CellConfiguration config) {

        _context =  context;
        _config = config;

        LayoutInflater inflater = LayoutInflater.from( context );
        View view = inflater.inflate( R.layout.list_item_config_article, null);

        ViewGroup iconFrame =  (ViewGroup) view.findViewById( R.id.icon_frame );
        ViewGroup buttonFrame = (ViewGroup) view.findViewById( R.id.button_frame );
        ViewGroup priceFrame = (ViewGroup) view.findViewById( R.id.price_frame );
        TextView name = (TextView) view.findViewById( R.id.name );
        TextView number = (TextView) view.findViewById( R.id.number );

        _iconController = new ArticleIconController( _context, iconFrame);
        _nameController = new ArticleNameController( context, name);
        _numberController = new ArticleNumberController( context, number );
        // mode 1 is the editable list mode
        boolean useEditButton = _config.getMode() == 1;
        // The button class and the click strategy are chosen as a pair. Mode 1 gives the edit
        // button with EditPositionStrategy, and any other mode gives the plain button with
        // CopyPositionToBasketStrategy.
        ArticleButtonClickStrategy clickStrategy;
        if (useEditButton) {
            _articleButton = new ListPositionEditButton( _context, buttonFrame );
            clickStrategy = new EditPositionStrategy();
        }
        else {
            _articleButton = new ListPositionButton( _context, buttonFrame );
            clickStrategy =new CopyPositionToBasketStrategy();
        }
        // Tracking info is set on the strategy before the strategy is handed to the button.
        clickStrategy.setTrackInfo( _config.getTrackCategory(), _config.getTrackContext() );
        _articleButton.setClickStrategy(clickStrategy);
        _priceController = new PriceController( _context, priceFrame );
        // The checkbox frame is optional in the layout. When the layout has no checkbox frame, no
        // controller is created and the field stays null.
        ViewGroup checkboxFrame = (ViewGroup) view.findViewById( R.id.checkbox_frame);
        if (checkboxFrame != null) {
            _checkBoxController = new CheckBoxController( _context, checkboxFrame );
            // Uses the same mode test as the button choice, so the checkbox is visible only in
            // mode 1.
            _checkBoxController.setCheckBoxVisible(_config.getMode() == 1);
        }
        setView( view );
    }

    @Override
    public void setCellModel(Object model) {
        // Both casts need a PositionCellModel whose position is a ConfigArticlePosition; any other
        // type throws ClassCastException here.
        _model = (PositionCellModel) model;

        // Fill View with Data
        ConfigArticlePosition position = (ConfigArticlePosition) _model.getPosition();
        // The configured article itself, and not a part inside it, feeds the icon, name, number
        // and button.
        Article.Observable article = position.getConfigArticle();

        _iconController.setArticle(article);
        _checkBoxController.setSelectionModel(_model.getSelectionModel());
        _nameController.setArticle(article);
        _numberController.setArticle(article);
        _articleButton.setArticle(article);
        // The button receives three things: the article, its stock from loadStock, and the
        // position.
        _articleButton.setStock(article.loadStock());
        _articleButton.setPosition( position );
        // The price is loaded from the position and not from the article.
        Price.Observable price = position.loadPrice();
        _priceController.setPrice(price);
    }

    @Override
    public View getView() {
        // Returns the view inflated in the constructor; setView is called only there, so the view
        // never changes.
        return _view;
    }

    private void setView(View v) {
        _view = v;
    }

}
