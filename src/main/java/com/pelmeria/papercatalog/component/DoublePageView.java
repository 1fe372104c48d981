/*
 * Shows two PDF pages side by side as one zoomable view, forwarding page indexes, zoom calls and
 * the hotspot listener to a left and a right SinglePageView. The page views go into the left and
 * right containers of an inflated layout. Measuring offers each child half the width, and layout
 * places the children next to each other from x 0.
 */
package com.pelmeria.papercatalog.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.hotspot.OnHotspotClickedListener;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.pdf.PdfCore;
import com.pelmeria.pdf.ui.ZoomableView;

public class DoublePageView extends ViewGroup implements ZoomableView {
	private static final boolean LOG_DEBUG = false;

	private SinglePageView _leftPageView;
	private SinglePageView _rightPageView;
	
	/**
	 * Both pages share the same core and book. The inflated layout must provide RelativeLayouts
	 * with ids left and right, or findViewById returns null and addView throws.
	 */
	public DoublePageView(Context context, PdfCore core, Book book) {
		super(context);
		_leftPageView = new SinglePageView(context, core, book);
		_rightPageView = new SinglePageView(context, core, book);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.double_page_container, this, true);
		setBackgroundColor(Color.WHITE);

		RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.left);
		leftLayout.addView(_leftPageView);
		RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.right);
		rightLayout.addView(_rightPageView);
	}

	public void setPageIndexes(int leftPageIndex, int rightPageIndex) {
		_leftPageView.setPageIndex(leftPageIndex);
		_rightPageView.setPageIndex(rightPageIndex);
	}

	public void onStartZooming() {
		_leftPageView.onStartZooming();
		_rightPageView.onStartZooming();
	}

	public void onZoomTo(int left, int top, int right, int bottom) {
		// The right page is positioned one page width to the right, so the left and right edges of
		// its window are shifted left by the left page's measured width.
		int singlePageWidth = _leftPageView.getMeasuredWidth();
		_leftPageView.onZoomTo(left, top, right, bottom);
		_rightPageView.onZoomTo(left - singlePageWidth, top, right-singlePageWidth, bottom);
	}
	
	/**
	 * The same listener instance receives hotspot clicks from both pages.
	 */
	public void setOnHotspotClickedListener(OnHotspotClickedListener onHotspotClickedListener) {
		_leftPageView.setOnHotspotClickedListener(onHotspotClickedListener);
		_rightPageView.setOnHotspotClickedListener(onHotspotClickedListener);
	}

	private int widthWithPadding(View view) {
		return view.getMeasuredWidth();
	}

	private int heightWithPadding(View view) {
		return view.getMeasuredHeight();
	}

	/**
	 * Each child is offered half the parent's width in the parent's mode, plus the full height.
	 * The group's size is the sum of the child widths and the tallest child's height. With an
	 * exact width of 1000, each child gets a spec of 500, and two children that take it give the
	 * group a width of 1000.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
		int maxWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		int maxHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int totalWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childMeasureSpecWidth = MeasureSpec.makeMeasureSpec(maxWidth, maxWidthMode);
			int childMeasureSpecHeight = MeasureSpec.makeMeasureSpec(maxHeight, maxHeightMode);
			measureChild(child, childMeasureSpecWidth, childMeasureSpecHeight);
			totalWidth += widthWithPadding(child);
			totalHeight = Math.max(totalHeight, heightWithPadding(child));
		}
		setMeasuredDimension(totalWidth, totalHeight);
	}

	/**
	 * Lays out only when there are exactly two children. Child 0 starts at x 0 and child 1 starts
	 * at child 0's measured width, both at top 0 with their measured sizes; positions come from
	 * measured sizes, not from l, t, r, b.
	 */
	protected void onLayout(boolean sizeChanged, int l, int t, int r, int b) {
		if (getChildCount() == 2) {
			int x = 0;
			int y = 0;
			View leftPage = getChildAt(0);
			int marginLeft = 0;
			int childWidth = widthWithPadding(leftPage);
			leftPage.layout(marginLeft + x, y, marginLeft + x + childWidth, y + heightWithPadding(leftPage));
			x += childWidth;
			View rightPage = getChildAt(1);
			int marginRight = 0;
			childWidth = widthWithPadding(rightPage);
			rightPage.layout(marginRight + x, y, marginRight + x + childWidth, y + heightWithPadding(rightPage));
		}
	}
}
