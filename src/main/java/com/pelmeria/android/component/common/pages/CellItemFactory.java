/*
 * Turns the cell groups of a page into one flat list of rows for display. createCellItems walks
 * the groups in order and puts a section header before each named group. It puts a separator
 * before each unnamed group after the first, unless separators are hidden. It then adds one row
 * per cell, built by createCellItem. Every row gets the event handler and track context given to
 * the constructor.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.common.lists.items.SeparatorListItem;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.resources.page.Cell;
import com.pelmeria.android.resources.page.CellGroup;
import com.pelmeria.android.resources.page.HtmlCell;
import com.pelmeria.android.resources.page.ImageCell;
import com.pelmeria.android.resources.page.KeyValueCell;
import com.pelmeria.android.resources.page.TextCell;
import com.pelmeria.android.service.analytics.TrackContext;

import java.util.ArrayList;

public class CellItemFactory {
    protected Context _context;
    protected EventHandler _eventHandler;
    /**
     * When true, unnamed groups after the first get no separator; false by default.
     */
    protected boolean _hideCellSeparators;
    protected TrackContext _trackContext;

    public CellItemFactory(Context context, EventHandler eventHandler, TrackContext trackContext) {
        _context = context;
        _eventHandler = eventHandler;
        _trackContext = trackContext;

        _hideCellSeparators = false;
    }

    /**
     * Dispatches on the cell type to the matching row class; each is an ActionListItem, so the
     * track context can be set on it.
     */
    public ListItem createCellItem(Cell cell) {
        ActionListItem result = null;

        switch (cell.getType()) {
        case Cell.KEY_VALUE_CELL:
            KeyValueCellItem keyValueCellItem = new KeyValueCellItem(_context, _eventHandler, (KeyValueCell) cell);
            result = keyValueCellItem;
            break;
        case Cell.TEXT_CELL:
            TextCellItem textCellItem = new TextCellItem(_context, _eventHandler, (TextCell) cell);
            result = textCellItem;
            break;
        case Cell.IMAGE_CELL:
            ImageCellItem imageCellItem = new ImageCellItem(_context, _eventHandler, (ImageCell) cell);
            result = imageCellItem;
            break;
        case Cell.HTML_CELL:
            HtmlCellItem htmlCellItem = new HtmlCellItem(_context, _eventHandler, (HtmlCell) cell);
            result = htmlCellItem;
            break;
        default:
            break;
        }

        result.setTrackContext(_trackContext);

        return result;
    }

    public ArrayList<ListItem> createCellItems(CellGroup[] cellGroups) {
        ArrayList<ListItem> result = new ArrayList<ListItem>();

        int cellGroupIndex = 0;

        // A null array gives an empty list.
        if (cellGroups != null) {
            for (CellGroup cellGroup : cellGroups) {
                String groupName = cellGroup.getName();
                if (groupName == null || groupName.length() == 0) {
                    // The first group never gets a separator, so three unnamed groups give G1,
                    // separator, G2, separator, G3. A named group gets its header even at index 0,
                    // whatever the hide flag.
                    if (cellGroupIndex > 0 && !_hideCellSeparators) {
                        result.add(new SeparatorListItem(_context));
                    }
                } else {
                    result.add(new SectionListItem(_context, groupName));
                }

                Cell[] cells = cellGroup.getCells();
                for (Cell cell : cells) {
                    ListItem item = createCellItem(cell);
                    result.add(item);
                }

                // Counts every group, named or not, so an unnamed group after a named one still
                // gets a separator.
                cellGroupIndex++;
            }
        }

        return result;
    }

    /**
     * The argument is stored directly in the hide flag, so passing true hides the separators.
     */
    public void setHideCellSeparators(boolean showCellSeparators) {
        _hideCellSeparators = showCellSeparators;
    }
}
