package com.pelmeria.papercatalog.component.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.component.model.Page;

/**
 * Maps search-result positions to book pages and builds rows through the cell factory.
 */
public class PaperCatalogSearchResultsAdapter extends BaseAdapter {

    // --------------------------------------------------------------------
    // Fields.
    // --------------------------------------------------------------------

    // Array that contains the page indices in the book of the corresponding search results.
    private int[] _pageIndices;

    private Book _book;

    private Context _context;

    private PaperCatalogSearchResultCell.PaperCatalogSearchResultCellFactory _cellFactory;

    public PaperCatalogSearchResultsAdapter(Context context,
                                Book book) {
        _context = context;

        _cellFactory = new PaperCatalogSearchResultCell.PaperCatalogSearchResultCellFactory(_context);

        _book = book;
    }

    // --------------------------------------------------------------------
    // Adapter implementation.
    // --------------------------------------------------------------------

    @Override
    public int getCount() {
        if (_pageIndices != null) {
            return _pageIndices.length;
        } else {
            return 0;
        }
    }

    @Override
    public Integer getItem(int position) {
        if (_pageIndices != null) {
            if (position >= 0 && position < _pageIndices.length) {
                // Boxes the index; out-of-range positions or no results return null.
                return _pageIndices[position];
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row position is used as the id, so ids are not stable across result changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cell cell;
        View view;

        // Retrieve the Page Index and corresponding Page.
        Integer pageIndex = getItem(position);

        // Check whether the Cell for this list item already exists,
        // we are only creating the cell from scratch if required.
        if (convertView == null || convertView.getTag() == null) {
            cell = _cellFactory.createCell();
            view = cell.getView();
            view.setTag(cell);
        } else {
            view = convertView;
            cell = (Cell)convertView.getTag();
        }

        // pageIndex may be null for an invalid position; the behavior then depends on
        // Book.getPage.
        Page page = _book.getPage(pageIndex);
        cell.setCellModel(page);

        return view;
    }

    // --------------------------------------------------------------------
    // Public methods.
    // --------------------------------------------------------------------

    // Method used to set the page indices, i.e. the search results.
    public void setPageIndices(int[] pageIndices) {
        // null counts as no results and the list shows zero rows.
        _pageIndices = pageIndices;

        notifyDataSetChanged();
    }

}
