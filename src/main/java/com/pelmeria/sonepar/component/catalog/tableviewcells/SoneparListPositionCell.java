/*
 * Renders one row for an article position held in a list. The constructor inflates the shared
 * article row layout once and hands each sub-view to its own controller. By the configured mode,
 * it picks either an edit button with an edit strategy or a list-position button with an
 * add-to-basket dialog strategy. setCellModel is then called for each bound model and passes the
 * position's article observable, stock and price to those controllers. getView returns the same
 * inflated row every time.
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
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ListPositionButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ListPositionEditButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.AddToBasketDialogStrategy;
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

/**
 * Holds the row view and its controllers across rebinds; only _model changes with each
 * setCellModel call.
 */
public class SoneparListPositionCell implements Cell {
    @SuppressWarnings("unused")
    private Context _context;
    private CellConfiguration _config;
    private View _view;

    private ArticleIconController _iconController;
    private ArticleNameController _nameController;
    private SoneparArticleNumberAndSalesUnitController _numberAndUnitController;
    private SoneparPriceController _priceController;
    private ArticleButton _articleButton;
    private CheckBoxController _checkBoxController;

    /**
     * Last model bound through setCellModel; null until the first call.
     */
    private PositionCellModel _model;

    @SuppressLint("InflateParams")
    public SoneparListPositionCell(Context context, EventHandler eventHandler, CellConfiguration config) {
        _context = context;
        _config = config;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means the layout_* attributes on the XML root are not
        // resolved against a parent here; the lint warning about this is suppressed above.
        View view = inflater.inflate(R.layout.list_item_article, null);

        // These lookups assume list_item_article defines each id; only checkbox_frame below is
        // treated as optional.
        ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
        ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
        ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);
        TextView nameText = (TextView) view.findViewById(R.id.name);
        TextView numberAndSalesUnitText = (TextView) view.findViewById(R.id.number_and_unit);

        _iconController = new ArticleIconController(_context, iconFrame);

        _nameController = new ArticleNameController(context, nameText);

        _numberAndUnitController = new SoneparArticleNumberAndSalesUnitController(context, numberAndSalesUnitText);

        // mode 1 is the edit mode
        boolean edit = (_config.getMode() == 1);
        ArticleButtonClickStrategy buttonClickStrategy;
        if (edit) {
            _articleButton = new ListPositionEditButton(_context, buttonFrame);
            buttonClickStrategy = new EditPositionStrategy();
        } else {
            _articleButton = new ListPositionButton(_context, buttonFrame);
            buttonClickStrategy = new AddToBasketDialogStrategy();
        }
        // Tracking category and context come from the config and are set before the strategy is
        // attached, so both branches report with the same values.
        buttonClickStrategy.setTrackInfo(_config.getTrackCategory(), _config.getTrackContext());
        _articleButton.setClickStrategy(buttonClickStrategy);

        _priceController = new SoneparPriceController(_context, priceFrame);

        ViewGroup checkBoxFrame = (ViewGroup) view.findViewById(R.id.checkbox_frame);
        // Layouts without a checkbox frame skip the checkbox controller, which is why setCellModel
        // checks it for null before use.
        if (checkBoxFrame != null) {
            _checkBoxController = new CheckBoxController(_context, checkBoxFrame);
            // The checkbox is shown only in mode 1; in any other mode the controller exists but
            // the box stays hidden.
            _checkBoxController.setCheckBoxVisible(_config.getMode() == 1);
        }

        setView(view);
    }

    @Override
    public void setCellModel(Object model) {
        // Callers must pass a PositionCellModel whose position is a StandardArticlePosition; any
        // other type fails these casts with ClassCastException.
        _model = (PositionCellModel) model;

        StandardArticlePosition position = (StandardArticlePosition) _model.getPosition();
        Article.Observable articleObservable = position.getArticleObservable();

        _iconController.setArticle(articleObservable);

        if (_checkBoxController != null) {
            _checkBoxController.setSelectionModel(_model.getSelectionModel());
        }

        _nameController.setArticle(articleObservable);
        _numberAndUnitController.setArticle(articleObservable);
        // Unlike the standard article cell, the button is given the position itself as well as the
        // article and its stock.
        _articleButton.setArticle(articleObservable);
        _articleButton.setStock(articleObservable.loadStock());
        _articleButton.setPosition(position);

        // Price is loaded from the position rather than from the article observable, which is
        // where the standard article cell gets it.
        Price.Observable priceObservable = position.loadPrice();
        _priceController.setPrice(priceObservable);
    }

    @Override
    public View getView() {
        return _view;
    }

    /**
     * The view is assigned once in the constructor and never replaced.
     */
    private void setView(View view) {
        _view = view;
    }
}
