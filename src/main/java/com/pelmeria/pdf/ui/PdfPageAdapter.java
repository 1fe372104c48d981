/*
 * Supplies a pager with one zoomable PDF page per position. It reads the page count from the
 * PdfCore once, at construction, and for each requested position builds a ZoomPanLayout that wraps
 * a PdfPageView set to that page index. The layout is both the view added to the container and the
 * key object returned. That is why isViewFromObject compares by identity and destroyItem casts the
 * key back to a View to remove it.
 */
package com.pelmeria.pdf.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.pdf.PdfCore;

public class PdfPageAdapter extends PagerAdapter
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////
	
	private int _pageCount;
	private PdfCore _pdfCore;
	private Context _context;
	

	////////////////////////////
	// Construction Methods //
	///////////////////////////////////////////////////////////////////////////

	public PdfPageAdapter(Context context, PdfCore pdfCore)
	{
		super();
		
		_pdfCore = pdfCore;
		// getCount returns this cached value; countPages is not called again after construction.
		_pageCount = _pdfCore.countPages();
		_context = context;
	}

	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int getCount()
	{
		return _pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position)
	{
		// outer container
		ZoomPanLayout zoomPanLayout = new ZoomPanLayout(_context);
		
		// the PDF Page View to view PDF pages, which will be placed inside a ZoomPanLayout
		PdfPageView pageView = new PdfPageView(_context, _pdfCore);
		pageView.setPageIndex(position);
		
		zoomPanLayout.addView(pageView);
		
		collection.addView(zoomPanLayout);
		
		return zoomPanLayout;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view)
	{
		collection.removeView((View)view);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}

	public PdfCore getPdfCore()
	{
		return _pdfCore;
	}

	public Context getContext()
	{
		return _context;
	}
}
