/*
 * Cell showing one summary article position: name, article number, quantity with base unit, and
 * price. The constructor inflates the layout once and attaches a controller to each subview.
 * setCellModel binds the model's article observable to the three article controllers, the
 * position's quantity to the quantity controller, and the model's price observable to the price
 * controller. The nested factory creates these cells for every requested layout type and reports
 * type 0.
 */
package com.pelmeria.android.component.checkout.summary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNameController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.price.PriceController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

public class SummaryPositionCell
implements Cell
{
    protected Context _context;
    
    protected CellConfiguration _config;
    
    /**
     * The one and only view holding this cell.
     */
    protected View _view;
    
    /**
     * The model which encapsulates all information to
     * render this view.
     */
    protected SummaryArticlePositionModel _model;
    
    protected ArticleNameController _nameController;
    
    protected ArticleNumberController _numberController;
    
    private ArticleQuantityBaseUnitController _baseUnitController;
    
    protected PriceController _priceController;
        
    @SuppressLint("InflateParams")
	public SummaryPositionCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		_context = context;
		_config = config;
		
        LayoutInflater inflater = LayoutInflater.from(context);
        View cellView = inflater.inflate(R.layout.list_item_summary_position, null);
        ViewGroup priceFrame = (ViewGroup) cellView.findViewById(R.id.price_frame);
        TextView nameView = (TextView) cellView.findViewById(R.id.name);
        TextView numberView = (TextView) cellView.findViewById(R.id.number);
        TextView baseUnitView = (TextView) cellView.findViewById(R.id.quantity_unit);
		
        _nameController = new ArticleNameController(context, nameView);
        // An unavailable article shows the invalid-position text in place of a name.
        _nameController.setArticleUnavailableStringId(R.string.invalid_position);
        _numberController= new ArticleNumberController(context, numberView);        
        _baseUnitController = new ArticleQuantityBaseUnitController(context, baseUnitView);
		_priceController = new PriceController(_context, priceFrame);
		setView(cellView);
    }
    
	@Override
	public void setCellModel(Object object) {
		// Any other model type is rejected. A null argument fails the instanceof test and then
		// throws NullPointerException from getClass while the message is built.
		if(!(object instanceof SummaryArticlePositionModel)) {
			throw new IllegalArgumentException("Unsupported model class: " + object.getClass().getCanonicalName());
		}
		SummaryArticlePositionModel model = (SummaryArticlePositionModel) object;
		_model = model;
		
		Article.Observable articleObservable = _model.getArticleObservable();		
		Position position = _model.getPosition();
	
		// setArticle clears the quantity text, but the quantity set next is kept. Once the article
		// arrives, the text shows both.
		_baseUnitController.setArticle(articleObservable);
		_baseUnitController.setQuantity(position.getQuantity());
		_nameController.setArticle(articleObservable);
		_numberController.setArticle(articleObservable);
		
		// Price
		Price.Observable priceObservable = model.getPrice().getObservable();
		_priceController.setPrice(priceObservable);
	}

	@Override
	public View getView() {
		return _view;
	}
	
	private void setView(View view) {
		_view = view;
	}
	
	// ---------------------------------------------------------------------
	// Factory
	// ---------------------------------------------------------------------
	public static class SummaryPositionCellFactory extends CellFactoryBase {
	    protected Context _context;
	    
	    public SummaryPositionCellFactory(Context context) {
	        _context = context;
	    }
	    
	    @Override
	    public Cell createCell(int layoutType) {
	        return createSummaryPositionCell();
	    }

	    protected SummaryPositionCell createSummaryPositionCell() {
	        // Creates the cell with no event handler and no configuration.
	        return new SummaryPositionCell(_context, null, null);
	    }
	    
	    @Override
	    public int getLayoutType() {
		    return 0;
	    }
	}
}
