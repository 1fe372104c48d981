/*
 * Displays one PDF page on a white background. Whenever a non-negative page index is set, it
 * overlays a HotSpotView built from that page's hotspots and size in the Book, wired to the
 * current hotspot listener.
 */
package com.pelmeria.papercatalog.component;

import android.content.Context;
import android.graphics.Color;

import com.pelmeria.papercatalog.component.hotspot.HotSpotView;
import com.pelmeria.papercatalog.component.hotspot.OnHotspotClickedListener;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.component.model.Page;
import com.pelmeria.pdf.PdfCore;
import com.pelmeria.pdf.ui.PdfPageView;

public class SinglePageView extends PdfPageView {
    private OnHotspotClickedListener _onHotspotClickedListener;
    private Book _book;

    public SinglePageView(Context context, PdfCore pdfCore, Book book) {
        super(context, pdfCore);

        _book = book;

        setBackgroundColor(Color.WHITE);
    }

    /**
     * Set this before setPageIndex: the listener is handed to each overlay when it is built, so a
     * later change reaches only overlays built afterwards.
     */
    public void setOnHotspotClickedListener(OnHotspotClickedListener onHotspotClickedListener) {
        _onHotspotClickedListener = onHotspotClickedListener;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        super.setPageIndex(pageIndex);

        if (pageIndex >= 0) {
            Page page = _book.getPage(pageIndex);
            HotSpotView hotSpotView = new HotSpotView(getContext(), page.getHotspots(), page.getPageSize());
            hotSpotView.setOnHotspotClickedListener(_onHotspotClickedListener);

            setOverlay(hotSpotView);
        }
    }
}
