/*
 * Feeds page previews to a grid, one cell per PDF page, or one per listed index once setFilter
 * receives a list of page indices. Rendering goes through a CachingPdfCore wrapping the supplied
 * core. Each cell's page index serves both as its item id and as its view tag.
 */
package com.pelmeria.papercatalog.component.contents;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.App;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.pdf.PdfCore;

import java.util.List;

public class PaperCatalogPreviewAdapter extends BaseAdapter {

    private Book _book;
    private App _app;
    private PdfCore _pdfCore;
    private Context _context;
    private PointF _pageSize;
    private List<Integer> _filter;

    public PaperCatalogPreviewAdapter(Context context, App app, Book book, PdfCore pdfCore) {
        _context = context;
        _app = app;
        _book = book;
        // Every preview built by this adapter renders through this one caching core.
        _pdfCore = new CachingPdfCore(pdfCore, _app.getCoreService().getResourceManager(), _book);
    }

    public void setFilter(List<Integer> filter) {
        _filter = filter;
        notifyDataSetChanged();
    }

    public boolean showsFilteredList() {
        return _filter != null;
    }

    /**
     * Returns the filter position of the first listed page at or after the given page. With filter
     * [2, 5, 9], page 4 gives 1, and page 10 finds none and falls back to the last position, 2. An
     * empty filter gives -1, and with no filter the input comes back unchanged.
     */
    public int getNextFilteredPosition(int position) {
        int nextPosition = position;
        if (_filter != null) {
            boolean found = false;
            for (int i = 0; i < _filter.size(); ++i) {
                if (_filter.get(i) >= position) {
                    nextPosition = i;
                    found = true;
                    break;
                }
            }

            if (!found) {
                nextPosition = _filter.size() - 1;
            }
        }
        return nextPosition;
    }

    private int filteredIndex(int index) {
        // Maps a grid position to a page index: through the filter when one is set, otherwise the
        // position is the page index.
        return _filter != null ? _filter.get(index) : index;
    }

    @Override
    public int getCount() {
        return _filter != null ? _filter.size() : _pdfCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return filteredIndex(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaperCatalogPagePreview view  = null;
        if (_pageSize == null) {
            // Read once, from the first position requested, and reused for every cell, so all
            // cells take that page's aspect ratio.
            _pageSize = _pdfCore.getPageSize(position);
        }
        if (convertView != null) {
            view = (PaperCatalogPagePreview) convertView;
            view.clear();
        } else {
            int w = _context.getResources().getDimensionPixelSize(R.dimen.paperCatalogPreviewColumnWidth);
            // The height keeps the page's aspect ratio; e.g. a width of 200 with a 595 by 842 page
            // gives 283.
            int h = Math.round(w * _pageSize.y / _pageSize.x);
            view = new PaperCatalogPagePreview(_context, _book, _pdfCore, new Point(w, h));
        }
        view.setPage(filteredIndex(position), _pageSize);
        // Bookmark names are shown only while a filter is active.
        view.setShowBookmarkName(_filter != null);
        view.setTag(filteredIndex(position));
        return view;
    }
}
