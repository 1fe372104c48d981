/*
 * Makes a new NewsEntryCell on each call, sharing this factory's image size and text mapping. Each
 * cell gets its own view, freshly inflated from the factory's layout.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;

public class NewsEntryCellFactory extends CellFactoryBase {

    private Context _context;
    private int _layoutId;
    private ImageSize _iconSize;
    private NewsEntryMapping _mapping;

    public NewsEntryCellFactory(Context context, int layoutId, ImageSize iconSize, NewsEntryMapping mapping) {
        _context = context;
        _layoutId = layoutId;
        _iconSize = iconSize;
        _mapping = mapping;
    }

    @Override
    public Cell createCell(int viewType) {
        // viewType is ignored, so every cell uses the same layout.
        NewsEntryCell newsEntryCell = new NewsEntryCell(_iconSize, _mapping);

        LayoutInflater inflater = LayoutInflater.from(_context);
        // With a null parent, Android ignores the root element's layout_ parameters, and the
        // hosting list or cover flow sets the size.
        View view = inflater.inflate(_layoutId, null);
        newsEntryCell.setView(view);
        return newsEntryCell;
    }
}
