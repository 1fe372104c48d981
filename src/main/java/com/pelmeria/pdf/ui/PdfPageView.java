package com.pelmeria.pdf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.pdf.PdfCore;

/*********************************************
 * View for rendering individual pages of a PDF
 ****************************/
@SuppressWarnings({"SameParameterValue", "FieldCanBeLocal"})
public class PdfPageView extends ViewGroup implements ZoomableView
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////

	private static final String LOG_TAG = "Pdf";
	private static final boolean LOG_DEBUG = false;
	
	// Background tasks compare their captured index with this field to drop results for a page
	// that was replaced meanwhile.
	private int _pageIndex;
	private PdfCore _pdfCore;
	private Paint _paint;
	
	// view state
	private Rect _tmpRect;
	private Rect _pageRect; // rectangle of the page at current zoom level
	private PointF _pageSizePoints; // actual page size in points
	private View _overlayView;
	
	// Tiled Rendering Data
	private Tile _fullTile;
	// Optional higher-resolution tile covering only the visible zoomed part of the page, drawn
	// over the full tile.
	private Tile _zoomedTile;

	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	/*********************************************
	 * PdfPageView Constructor
	 ****************************/
	public PdfPageView(Context context, PdfCore pdfCore)
	{
		super(context);
		
		_pdfCore = pdfCore;
		_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		setWillNotDraw(false);
		
		_tmpRect = new Rect();
	}

	/*********************************************
	 * Sets this Pdf page view's page to display
	 * @param pageIndex
	 ****************************/
	public void setPageIndex(int pageIndex)
	{
		// Reset must come first so bitmaps of the previous page are recycled before the fields are
		// replaced.
		reset();
		
		_pageIndex = pageIndex;
		// A fresh empty rect is needed because onMeasure writes into it; reset leaves it null.
		_pageRect = new Rect();
		_pageSizePoints = null;
		
		// Load the page size to start with,
		// We will then render the page when the measured size is known
		GetPageSizeTask task = new GetPageSizeTask();
		task.execute(pageIndex);
	}

	/*********************************************
	 * Gets the Pdf Core Interface
	 * @return Pdf Core
	 ****************************/
	@SuppressWarnings("WeakerAccess")
    public PdfCore getPdfCore()
	{
		return _pdfCore;
	}

	/*********************************************
	 * Gets the page index
	 * @return Page Index
	 ****************************/
	@SuppressWarnings("WeakerAccess")
    public int getPageIndex()
	{
		return _pageIndex;
	}
	
	/*********************************************
	 * Sets an optional overlay view
	 * @param overlay View Overlay
	 ****************************/
	@SuppressWarnings("WeakerAccess")
    public void setOverlay(View overlay)
	{
		_overlayView = overlay;
		// The overlay stays hidden until the full page bitmap is first drawn in onDraw. Any
		// existing children are removed, so only one overlay is kept.
		_overlayView.setVisibility(View.INVISIBLE); // hide by default
		removeAllViews();
		addView(overlay);
	}

	/////////////////////////////
	// Protected/Private Methods/
	///////////////////////////////////////////////////////////////////////////
	
	/*********************************************
	 * See ZoomableView
	 ****************************/
	@Override
	public void onStartZooming()
	{
		// Dropped without recycling, so the old bitmap stays referenced only by any pending render
		// task.
		_zoomedTile = null;
	}

	/*********************************************
	 * See ZoomableView
	 ****************************/
	@Override
	public void onZoomTo(int left, int top, int right, int bottom)
	{
		Rect normalRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
		Rect zoomedRect = new Rect(left, top, right, bottom);
		
		// if page rect was rendered previously...
		if(_pageRect != null)
		{
			Rect tmpViewRect = new Rect();
			// The zoom rect is clipped to the page so only the part that actually contains page
			// content is rendered.
			boolean intersected = tmpViewRect.setIntersect(zoomedRect, _pageRect);
			
			// see if the page has been zoomed,
			// and the zoom has been clipped out of the page rect
			if(!zoomedRect.equals(normalRect) && intersected)
			{
				releaseBitmap(_zoomedTile);
				_zoomedTile = new Tile();
				_zoomedTile.setRect(tmpViewRect);
				
				// Render the portion with the zoom
				RenderTileTask renderTask = new RenderTileTask();
				renderTask.execute(_zoomedTile);
			}
			else
			{
				_zoomedTile = null;
			}
		}
	}
	
	/*********************************************
	 * Overridden Measurement Handler, used to fit the PDF Page
	 * into the available view space, retaining the PDF's aspect ratio
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 ****************************/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(_pageRect == null)
		{
			_pageRect = new Rect();
		}
		
		// Aspect fitting only applies when both dimensions are AT_MOST and the page size has
		// loaded; otherwise the view takes the default measurement.
		if(View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST && _pageSizePoints != null)
		{
			// determine available width and height based on measure spec
			int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			
			// determine the rect that the page can fit into, without cutting off its visual content and maintaining its aspect ratio
			centerAndFitIntoBox(_tmpRect, _pageSizePoints.x, _pageSizePoints.y, availableWidth, availableHeight);
			
			// set measured dimensions based on the resulting rect
			setMeasuredDimension(_tmpRect.width(), _tmpRect.height());
			
			// set the page rect based on the measured dimensions
			_pageRect.set(0, 0, _tmpRect.width(), _tmpRect.height());
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			// Measured size may change, so must measure children size to fit
			_pageRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
		
		measureChildren();
	}

	/*********************************************
	 * Measures children matching the size of this view
	 ****************************/
	private void measureChildren()
	{
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		// Children such as the overlay are measured exactly to this view's size so they cover the
		// page area.
		measureChildren(childWidth, childHeight);
	}
	
	/*********************************************
	 * Starts rendering the page once its size is known, and lays out the children
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 ****************************/
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// render the page if it hasn't been rendered yet
		if(_fullTile == null && _pageSizePoints != null)
		{
			renderPage();
		}

		// layout children to entire view dimensions
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++)
		{
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	/*********************************************
	 * Renders the page at appropriate zoom level, and makes the rendered page visible
	 ****************************/
	private void renderPage()
	{
		// Render the page if a non-zero view size is available
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		// A zero measured size would give an empty rect, which RenderTileTask would skip, so
		// rendering waits for a real size.
		if(viewWidth > 0 && viewHeight > 0)
		{
			// Initialize full tile bitmap
			_fullTile = new Tile();
			// A copy is taken so later changes to _pageRect in onMeasure do not change the tile's
			// area while rendering.
			Rect pageRect = new Rect(_pageRect);
			_fullTile.setRect(pageRect);
			
			// render the full page into the full size bitmap tile
			RenderTileTask renderTask = new RenderTileTask();
			renderTask.execute(_fullTile);
		}
	}

	/*********************************************
	 * Draw method to draw the full tile, and any patched tile bitmaps
	 * @param canvas
	 ****************************/
	@Override
	protected void onDraw(Canvas canvas)
	{
		// draw the full tile bitmap if available
		if(_fullTile != null)
		{
			Bitmap tileBitmap = _fullTile.getBitmap();
			if(tileBitmap != null)
			{
				// A null source rect draws the whole bitmap scaled into the current page rect, so
				// an older render still fills the page after a resize.
				canvas.drawBitmap(tileBitmap, null, _pageRect, _paint);

				showOverlayView();
			}
		}
		
		// draw any patched zoomed tile bitmaps if available
		if(_zoomedTile != null)
		{
			Bitmap zoomedBitmap = _zoomedTile.getBitmap();
			if(zoomedBitmap != null)
			{
				Rect zoomTileRect = _zoomedTile.getRect();
				canvas.drawBitmap(zoomedBitmap, null, zoomTileRect, _paint);
			}
		}
	}
	
	/*********************************************
	 * Handles a size change for this view
	 * @param w Width
	 * @param h Height
	 * @param oldw Old Width
	 * @param oldh Old Height
	 ****************************/
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// release zoomed tile bitmap if the last size is valid,
		// since we can stretch the full bitmap so we don't have to re-render the full tile when size changes
		// (that is, we can update it later)
		if(oldw != 0 && oldh != 0)
		{
			releaseBitmap(_zoomedTile);
			_zoomedTile = null;
		}
	}
	
	/*********************************************
	 * Resets the internal page state
	 ****************************/
	private void reset()
	{
		releaseBitmap(_fullTile);
		_fullTile = null;
		releaseBitmap(_zoomedTile);
		_zoomedTile = null;
		_pageRect = null;
		_pageSizePoints = null;
	}
	
	/*********************************************
	 * Release the bitmap from the tile if it's assigned
	 * @param tile The tile to release the bitmap from
	 ****************************/
	private void releaseBitmap(Tile tile)
	{
		if(tile != null)
		{
			tile.releaseBitmap();
		}
	}
	
	/*********************************************
	 * Detached from window callback, release all bitmaps and reset the page
	 ****************************/
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		reset();
	}
	
	/*********************************************
	 * Show the overlay
	 ****************************/
	private void showOverlayView()
	{
		if(_overlayView != null)
		{
			_overlayView.setVisibility(View.VISIBLE);
		}
	}

	/*********************************************
	 * Gets the rectangle where item rect will fit into, centered within an aspect fit box
	 * @param outRect Rectangle going to be set by this method
	 * @param itemWidth Width of the Item
	 * @param itemHeight Height of the Item
	 * @param boxWidth Width of the Aspect Fit Box
	 * @param boxHeight Height of the Aspect Fit Box
	 ****************************/
	private void centerAndFitIntoBox(Rect outRect, float itemWidth, float itemHeight, int boxWidth, int boxHeight)
	{
		// "center and fit", determine the scale to use so item fits within the box, retaining aspect ratio.
		
		// determine the scaling required
		float xScale = itemWidth / boxWidth;
		float yScale = itemHeight / boxHeight;
		// The larger ratio is used so both dimensions fit inside the box; a zero box dimension
		// would make the scale infinite or NaN.
		float finalScale = Math.max(xScale, yScale);
		
		// scale down the item for display
		int scaledWidth = (int)(itemWidth / finalScale);
		int scaledHeight = (int)(itemHeight / finalScale);
		
		// determine the x and y position where the scaled item will fit into the box
		int xPos = (boxWidth - scaledWidth) / 2;
		int yPos = (boxHeight - scaledHeight) / 2;
		
		outRect.set(xPos, yPos, xPos + scaledWidth, yPos + scaledHeight);
	}
	
	/*********************************************
	 * Asynchronous task to get the page size for the desired page
	 ****************************/
	private class GetPageSizeTask extends AsyncTask<Integer, Void, PointF>
	{

		private int pageIndex;

		@Override
		protected PointF doInBackground(Integer... params)
		{
			pageIndex = params[0];
			
			// Get the page size in points
			PointF pageSize = null;
			
			// Ensure the page index is still the desired one before performing this op
			if(pageIndex == _pageIndex)
			{
				pageSize = _pdfCore.getPageSize(pageIndex);
			}
			
			return pageSize;
		}

		@Override
		protected void onPostExecute(PointF pageSize)
		{
			synchronized(PdfPageView.this)
			{
				// update the page size if the page index is still the desired one
				if(pageIndex == _pageIndex)
				{
					_pageSizePoints = pageSize;
					
					// this view's onLayout will be called after a call to requestLayout,
					// so that the page may be rendered to a bitmap
					requestLayout();
				}
			}
		}
	}
	
	/*********************************************
	 * Represents a tile of a PDF to render
	 ****************************/
	private static class Tile
	{
		private Bitmap _bitmap;
		private Rect _rect;
		
		public Rect getRect()
		{
			return _rect;
		}
		
		public void setRect(Rect rect)
		{
			_rect = rect;
		}
		
		/**
		 * Bitmap access is synchronized because render tasks set it while reset and drawing
		 * release or read it.
		 */
		public synchronized Bitmap getBitmap()
		{
			return _bitmap;
		}
		
		public synchronized void setBitmap(Bitmap bitmap)
		{
			// Any previous bitmap is recycled before replacement, so callers must not keep using
			// an earlier bitmap from this tile.
			releaseBitmap();
			_bitmap = bitmap;
		}
		
		public synchronized void releaseBitmap()
		{
			if(_bitmap != null)
			{
				_bitmap.recycle();
				_bitmap = null;
			}
		}
	}
	
	/*********************************************
	 * Asynchronous task to render the desired tile for a PDF page
	 ****************************/
	private class RenderTileTask extends AsyncTask<Tile, Void, Bitmap>
	{
		private Tile _tile;
		
		@Override
		protected Bitmap doInBackground(Tile... params)
		{
			_tile = params[0];
			
			// keep track of the page index, in case it changes while decoding
			int pageIndex = _pageIndex;
			Rect pageRect = _pageRect;
			Rect tileRect = _tile.getRect();
			
			// set bitmap to null as default
			Bitmap bitmap = null;
			
			// Ensure the page and tile rects are usable before performing this op
			if(pageRect != null && !pageRect.isEmpty() && !tileRect.isEmpty())
			{
				int pageWidth = pageRect.width();
				int pageHeight = pageRect.height();
				int patchX = tileRect.left;
				int patchY = tileRect.top;
				int patchW = tileRect.width();
				int patchH = tileRect.height();
				
				// draw and return the bitmap
				bitmap = _pdfCore.drawPage(pageIndex, pageWidth, pageHeight, patchX, patchY, patchW, patchH);
				
			}
			
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			// If a bitmap was rendered, display it
			if(bitmap != null)
			{
				synchronized(PdfPageView.this)
				{
					_tile.setBitmap(bitmap);
					postInvalidate();
				}
			}
		}
	}
}
