/*
 * Supplies the pages of a PDF catalog to a pager: one PDF page per position normally, and a pair
 * of pages per position in wide orientation. Each position becomes a ZoomPanLayout holding a
 * SinglePageView or a DoublePageView built over the shared PdfCore and Book, and the hotspot
 * listener is passed through to it. setOrientation switches the mode. Because getItemPosition
 * always answers POSITION_NONE, the pager then discards every existing page and requests new ones
 * in the new mode.
 */
package com.pelmeria.papercatalog.component;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.papercatalog.component.hotspot.OnHotspotClickedListener;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.pdf.PdfCore;
import com.pelmeria.pdf.ui.PdfPageAdapter;
import com.pelmeria.pdf.ui.ZoomPanLayout;

public class PaperCatalogPageAdapter extends PdfPageAdapter {


	private static boolean LOG_DEBUG = false;


	private Book _book;
	private int _orientation;
	private OnHotspotClickedListener _onHotspotClickedListener;



	public PaperCatalogPageAdapter(
			Context context,
			PdfCore pdfCore,
			Book book,
			OnHotspotClickedListener onHotspotClickedListener) {

		super(context, pdfCore);

		_book = book;
		_onHotspotClickedListener = onHotspotClickedListener;

	}

	@Override
	public int getCount() {

		int count = getPdfCore().countPages();


		// Example: 5 pages give 5/2+1 = 3 positions, where position 0 holds page index 0 alone and
		// the next two hold the pairs 1–2 and 3–4.
		if (DisplayUtil.isOrientationWide(_orientation)) {
			/*
			 * if displaying two pages at a time :
			 *	the first page is shown alone at pos 0,
			 *	every following position holds a pair of pages
			 */
			count = (count/2) + 1;
		}


		return count;
	}

	/**
	 * Sets the display orientation and rebuilds the pages accordingly.
	 */
	public void setOrientation(int orientation) {
		if (LOG_DEBUG) Log.d("IFXShop", "PaperCatalogPageAdapter.setOrientation(), orientation=" + orientation);
		_orientation = orientation;
		notifyDataSetChanged();
	}


		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			if (LOG_DEBUG) Log.d("IFXShop", "PaperCatalogPageAdapter.instantiateItem, position=" + position);

            Context context = getContext();
            ZoomPanLayout zoomPanLayout = new ZoomPanLayout(context);
            // Each page gets a distinct tag such as "position2", so it can be found with
            // findViewWithTag.
            zoomPanLayout.setTag("position"+position);
            if (DisplayUtil.isOrientationWide(_orientation)) {
				DoublePageView doublePageView = new DoublePageView(context, getPdfCore(), _book);
                /* two pages at a time */
                int rightPageIndex = position*2;
                // Position 0 gives left index -1 and right index 0, so the first page stands
                // alone; position 2 gives 3 and 4.
                int leftPageIndex = rightPageIndex - 1;
                doublePageView.setOnHotspotClickedListener(_onHotspotClickedListener);
                doublePageView.setPageIndexes(leftPageIndex, rightPageIndex);
                zoomPanLayout.addView(doublePageView);
            } else {
				SinglePageView singlePageView = new SinglePageView(context, getPdfCore(), _book);
                singlePageView.setOnHotspotClickedListener(_onHotspotClickedListener);
                singlePageView.setPageIndex(position);
                zoomPanLayout.addView(singlePageView);
            }
            collection.addView(zoomPanLayout);
            return zoomPanLayout;

	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
