/*
 * Builds one row of the checkout summary list for an article position. The constructor inflates
 * list_item_summary_position once and wires three controllers to its subviews: one for the article
 * name, one for the article number and one for the price frame. setCellModel then binds a
 * SummaryArticlePositionModel to that row. It writes the quantity directly and hands the article
 * and price observables to the controllers, so the same cell can show another position by calling
 * setCellModel again. The nested factory is the way the summary screen obtains these cells.
 */
package com.pelmeria.sonepar.component.checkout.summary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.checkout.summary.SummaryArticlePositionModel;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.catalog.tableviewcells.price.SoneparPriceController;

/**
 * Configures the cells used in the table view.
 */
public class SoneparSummaryPositionCell implements Cell {

    /** Copy of the {@link Context} passed in the constructor */
    protected Context _context;


    /** The actual view managed by this class */
    protected View _view;

    /** Cell configuration */
    protected CellConfiguration _config;

    /** Model instance which is displayed by this cell */
    protected SummaryArticlePositionModel _model;

    /** Controller for the article name */
    protected ArticleNameController _nameController;

    /** Controller for the article number */
    protected ArticleNumberController _numberController;

    /** Controller for the price cell */
    protected SoneparPriceController _priceController;



    /**
     * Constructor.
     * 
     * @param context - used for inflation and the cell controllers
     */
    @SuppressLint("InflateParams")
    public SoneparSummaryPositionCell(Context context, EventHandler eventHandler, CellConfiguration config) {
        _context = context;
        _config = config;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent view, which is why the InflateParams lint warning is
        // suppressed on the constructor.
        View view = inflater.inflate(R.layout.list_item_summary_position, null);
        ViewGroup priceFrame = (ViewGroup) view.findViewById(R.id.price_frame);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView numberView = (TextView) view.findViewById(R.id.number);

        _nameController = new ArticleNameController(context, nameView);
        // The name controller is given the invalid_position string id to use when the article is
        // unavailable.
        _nameController.setArticleUnavailableStringId(R.string.invalid_position);

        _numberController = new ArticleNumberController(context, numberView);

        // Cell Controllers
        _priceController = new SoneparPriceController(_context, priceFrame);

        // Set member of the view instance
        setView(view);
    }


    @Override
    public void setCellModel(Object model) {
        // Only a SummaryArticlePositionModel is accepted; any other model class fails at once with
        // an IllegalArgumentException that names that class.
        if (!(model instanceof SummaryArticlePositionModel)) {
            throw new IllegalArgumentException("Unsupported model class: " + model.getClass().getCanonicalName());
        }

        // Aliases
        _model = (SummaryArticlePositionModel) model;
        Article.Observable article = _model.getArticleObservable();
        Position position = _model.getPosition();

        // Quantity
        View view = getView();
        // The quantity view is looked up on every bind rather than cached, and its text comes
        // straight from the position, e.g. a quantity of 3 shows "3".
        TextView quantity = (TextView) view.findViewById(R.id.quantity);
        quantity.setText(String.valueOf(position.getQuantity()));

        // Article name / Article number
        _nameController.setArticle(article);
        // Name and number controllers receive the same article observable, so both read from one
        // source.
        _numberController.setArticle(article);

        // Price
        Price.Observable price = _model.getPrice().getObservable();
        // The price is handed over as an observable taken from the model's price, not as a fixed
        // value.
        _priceController.setPrice(price);
    }


    // ------------------------------------------------------------------------
    // VIEW
    // ------------------------------------------------------------------------

    @Override
    public View getView() {
        return _view;
    }


    /**
     * Sets the type safe _view.
     * 
     * @param view
     */
    private void setView(View view) {
        // Called only from the constructor, so the view stays the same for the cell's whole
        // lifetime.
        _view = view;
    }


    // ------------------------------------------------------------------------
    // INNER CLASSES 
    // ------------------------------------------------------------------------
    
    
    /**
     *  Cell factory.
     */
    public static class SoneparSummaryPositionCellFactory extends CellFactoryBase {
        /**
         * Kept so that every cell this factory creates is built with the same context.
         */
        protected Context _context;


        /**
         * Constructor.
         */
        public SoneparSummaryPositionCellFactory(Context context) {
            super();
            _context = context;
        }

        @Override
        public Cell createCell(int cellType) {
            // Every cell type gets the same summary position cell; cellType is not consulted.
            return createSummaryPositionCell();
        }


        protected SoneparSummaryPositionCell createSummaryPositionCell() {
            // Cells are created with null for both the event handler and the configuration.
            return new SoneparSummaryPositionCell(_context, null, null);
        }

        @Override
        public int getLayoutType() {
            // Reports a single layout type, 0, which fits createCell returning one kind of cell
            // for every type.
            return 0;
        }
    }

  
}
