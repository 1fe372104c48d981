/*
 * A list row for a slot that holds an article, drawn by an ArticleSlotCell bound to the slot's
 * article observable. Tapping the row sends an OpenArticleEvent with the article id. The context
 * menu offers delete only when the slot's position is editable, and delete clears the matching
 * slot in that position.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.annotation.SuppressLint;
import android.view.View;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.ContextMenuHandler;
import com.pelmeria.android.common.contextmenu.MenuItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.articleconfigurator.cells.ArticleSlotCell;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticleSlot;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.ifxshop.R;

public class FullSlotListItem extends ListItem implements ContextMenuHandler {

    private static final boolean LOG_DEBUG = false;

    /**
     * Id of the delete entry; onContextMenuItemClicked matches on it.
     */
    private static final int MENU_ITEM_DELETE = 1;

    private ConfigArticlePositionSlot _slot;
    private EventHandler _eventHandler;

    @SuppressLint("InflateParams")
    public FullSlotListItem(ActivityBase activity, ConfigArticlePositionSlot slot, EventHandler eventHandler) {
        super(activity);

        _slot = slot;
        _eventHandler = eventHandler;

        CellConfiguration config = new CellConfiguration();
        Cell cell = new ArticleSlotCell(getContext(), eventHandler, config, slot);
        View view = cell.getView();

        Article.Observable articleObservable = slot.getArticle();
        // The cell is bound to the article after its view has been taken; the cell shows that
        // article.
        cell.setCellModel(articleObservable);

        setView(view);
    }

    public void onCreateContextMenu(ContextMenu menu) {

        ConfigArticlePosition position = _slot.getPosition();

        // On a read-only position, no entries are added to the menu.
        if (!position.isReadOnly()) {
            menu.add(R.string.delete, MENU_ITEM_DELETE);
        }
    }

    public boolean onContextMenuItemClicked(MenuItem item) {

        switch (item.getId()) {
            case MENU_ITEM_DELETE:

                ConfigArticlePosition position = _slot.getPosition();

                ConfigArticleSlot slot = _slot.getConfigArticleSlot();
                // The slot is looked up again in the position, using the index from the article's
                // slot definition, and that slot object is the one cleared.
                int index = slot.getIndex();

                position.getSlot(index).clear();

                break;
        }

        // Returns false in every case, including after a delete.
        return false;
    }

    @Override
    protected void onClick() {

        Article.Observable articleObservable = _slot.getArticle();
        // Only the article id travels in the event, not the observable.
        int articleId = articleObservable.getArticleId();

        OpenArticleEvent event = new OpenArticleEvent(articleId);
        _eventHandler.handleEvent(event);
    }
}
