/*
 * Builds one row of the article detail list for a standard article. The constructor inflates the
 * layout once, finds the icon frame, button frame, number and unit views, and wraps each in a
 * controller. An add-to-basket click strategy gets its tracking category and context from the cell
 * configuration and is attached to the button. setCellModel later binds a StandardArticle's
 * observable to all controllers, so the same view can be rebound to another article without
 * inflating again.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleNumberController;
import com.pelmeria.android.component.catalog.tableviewcells.article.ArticleUnitController;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleDetailButton;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.AddToBasketStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleDetailIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.ifxshop.R;

public class ArticleDetailCell implements Cell
{
    private CellConfiguration _config;

    private StandardArticle _model;
    private View _view;

    private Context _context;

    private ArticleNumberController _numberController;
    private ArticleUnitController _unitController;
    private ArticleDetailIconController _iconController;
    private ArticleButton _articleButton;

    /**
     * The annotation silences the lint warning raised by inflating the layout below with a null
     * parent.
     */
    @SuppressLint("InflateParams")
    public ArticleDetailCell (Context context, EventHandler eventHandler, CellConfiguration config)
    {
        _context = context;
        _config = config;

        LayoutInflater inflater = LayoutInflater.from(_context);
        // Every findViewById below expects its id in this layout; a missing id gives null to the
        // matching controller or frame.
        View view = inflater.inflate(R.layout.list_item_article_detail, null);

        ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
        ViewGroup buttonFrame = (ViewGroup) view.findViewById(R.id.button_frame);
        TextView numberView = (TextView) view.findViewById(R.id.number);
        TextView unitView = (TextView) view.findViewById(R.id.unit);

        _iconController = new ArticleDetailIconController(_context, iconFrame, eventHandler);
        _numberController = new ArticleNumberController(_context, numberView);
        _unitController = new ArticleUnitController(_context, unitView);
        _articleButton = new ArticleDetailButton(_context, buttonFrame);

        // Each cell gets its own strategy instance, carrying the tracking values of the
        // configuration this cell was built with.
        ArticleButtonClickStrategy clickStrategy = new AddToBasketStrategy();
        clickStrategy.setTrackInfo(_config.getTrackCategory(), _config.getTrackContext());
        
        _articleButton.setClickStrategy(clickStrategy);

        setView(view);
    }

    @Override
    public void setCellModel (Object model)
    {
        // The cast throws ClassCastException for anything but a StandardArticle;
        // CatalogCellFactory creates this cell only for StandardArticle models in an
        // ARTICLE_DETAIL list.
        _model = (StandardArticle) model;

        // All four controllers share this one observable, so the whole row is bound to the same
        // article.
        Article.Observable articleObservable = _model.getObservable();

        _iconController.setArticle(articleObservable);
        _numberController.setArticle(articleObservable);
        _unitController.setArticle(articleObservable);
        _articleButton.setArticle(articleObservable);
        // Stock comes from a separate load on the article observable and is handed only to the
        // button.
        _articleButton.setStock(articleObservable.loadStock());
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
