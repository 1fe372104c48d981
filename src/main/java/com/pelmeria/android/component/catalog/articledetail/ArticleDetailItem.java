package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.common.positionlists.ListType;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

/**
 * Wraps a catalog cell for one article as a non-clickable list row; the cell handles its own
 * interaction.
 */
public class ArticleDetailItem extends ListItem {

    /** The article. */
    protected Article _article;

    /** The article cell. */
    protected Cell _cell;

    /** The event handler. */
    protected EventHandler _eventHandler;

    protected TrackCategory _trackCategory;
    protected TrackContext _trackContext;

    /**
     * Creates a new item suitable for showing an Article Cell in a list.
     * @param context the Context
     * @param article the Article
     * @param eventHandler the event handler
     * @param trackCategory track category
     * @param trackContext track info
     */
    public ArticleDetailItem(Context context, Article article, EventHandler eventHandler,
        TrackCategory trackCategory, TrackContext trackContext) {
      super(context);
      _article = article;
      _eventHandler = eventHandler;
      _trackCategory = trackCategory;
      _trackContext = trackContext;
      init();
    }

    /**
     * Overridable, but it is called from the constructor, so subclass fields are not yet set when
     * an override runs.
     */
    protected void init() {
        // Create an article cell for showing the article in a list.
        CellFactory cellFactory = getApp().getComponentFactory().createCatalogCellFactory(_context, _eventHandler);
        // List type 1 is passed to the factory as is.
        cellFactory.setListType(ListType.ARTICLE_DETAIL);
        cellFactory.setTrackInfo(_trackCategory, _trackContext);
        // The view type is chosen from the article before the cell is created, and the model is
        // set only after the cell's view exists.
        int viewType = cellFactory.getItemViewType(_article);
        _cell = cellFactory.createCell(viewType);
        _view = _cell.getView();
        _cell.setCellModel(_article);
    }

    @Override
    public boolean isEnabled() {
      return false;
    }
}
