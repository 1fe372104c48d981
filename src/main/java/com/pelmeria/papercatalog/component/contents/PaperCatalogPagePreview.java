/*
 * A grid cell that draws one PDF page through a PdfPageView and overlays a page label and a
 * bookmark icon. The owner picks what to show with setPage and setShowBookmarkName. The cell also
 * observes the Book's bookmark list from construction. Each of these triggers updateSubviews,
 * which rebuilds the label and icon from the current page index and the latest bookmark list.
 */
package com.pelmeria.papercatalog.component.contents;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.PaperCatalogManager;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkList;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkListObserver;
import com.pelmeria.papercatalog.resources.Bookmark;
import com.pelmeria.pdf.PdfCore;
import com.pelmeria.pdf.ui.PdfPageView;

public class PaperCatalogPagePreview extends RelativeLayout implements CatalogBookmarkListObserver {

    private final PaperCatalogManager _app = PaperCatalogManager.getInstance();

    private Book _book;

    private PdfPageView _pdfPageView;
    private TextView _pageNameView;
    private ImageView _bookmarkView;

    private int _pageIndex;

    /**
     * Null until the first non-null list arrives through onCatalogBookmarkListUpdated; until then
     * no page counts as bookmarked.
     */
    private CatalogBookmarkList _catalogBookmarkList;

    private boolean _showBookmarkName;

    public PaperCatalogPagePreview(Context context, Book book, PdfCore pdfCore, Point viewSize) {
        super(context);

        _book = book;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with this view as root, so the layout's children become this RelativeLayout's
        // children.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.paper_catalog_preview_view, this);
        ViewGroup frame = (ViewGroup)rootView.findViewById(R.id.frame);

        _pageNameView = (TextView)this.findViewById(R.id.text);
        _bookmarkView =(ImageView)this.findViewById(R.id.bookmarked_icon);

        _pdfPageView = new PdfPageView(context, pdfCore);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewSize.x, viewSize.y);
        // Index 0 places the page view behind the frame's other children, at a fixed size equal to
        // the requested cell size.
        frame.addView(_pdfPageView, 0, lp);

        AbsListView.LayoutParams alp = new AbsListView.LayoutParams(viewSize.x, viewSize.y);
        // AbsListView layout params let the cell be placed directly in a list-style container such
        // as a grid.
        this.setLayoutParams(alp);

        _pageNameView.bringToFront();
        _bookmarkView.bringToFront();

        _book.addCatalogBookmarkListObserver(this);
    }

    private void updateSubviews() {
        Bookmark bookmark = null;
        if (_catalogBookmarkList != null) {
            bookmark = _catalogBookmarkList.getBookmark(_pageIndex);
        }

        String pageName = null;
        // Example: with names shown and a bookmark on page index 4 that has an empty name, the
        // label is the formatted page string around the book's page number for index 4. With names
        // not shown, it is the bare page number even when the page is bookmarked.
        if (_showBookmarkName && bookmark != null) {
            pageName = bookmark.getName();
            if (pageName == null || pageName.length() == 0) {
                pageName = _book.getPageNumberForIndex(_pageIndex);
                pageName = getContext().getString(R.string.page_f, pageName);
            }
        } else {
            pageName = _book.getPageNumberForIndex(_pageIndex);
        }

        _pageNameView.setText(pageName);
        // A null or empty label is removed from layout rather than shown blank.
        _pageNameView.setVisibility(pageName != null && pageName.length() > 0 ? View.VISIBLE : View.GONE);
        this._pageNameView.bringToFront();
        _bookmarkView.setVisibility(bookmark == null ? View.GONE : View.VISIBLE);
        this._bookmarkView.bringToFront();
        _pdfPageView.invalidate();
        this._pageNameView.invalidate();
        this._bookmarkView.invalidate();
        this.requestLayout();
    }

    public void setPage(int index, PointF unscaledSize) {
        _pageIndex = index;
        _pdfPageView.setPageIndex(index);
        updateSubviews();
    }

    public void clear() {
    }

    public void setShowBookmarkName(boolean showBookmarkName) {
        _showBookmarkName = showBookmarkName;
        updateSubviews();
    }

// INTERFACE OBSERVERS

    @Override
    public void onCatalogBookmarkListUpdated(CatalogBookmarkList bookmarkList) {
        // A null list keeps the previously received one, but the views are still refreshed.
        if (bookmarkList != null) {
            _catalogBookmarkList = bookmarkList;
        }
        updateSubviews();
    }

}
