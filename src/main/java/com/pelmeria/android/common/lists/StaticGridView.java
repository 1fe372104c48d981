/*
 * Lays out every view an adapter produces all at once, without recycling, as a grid of equal-width
 * columns. setAdapter creates and adds one child for each adapter item. onMeasure first sets the
 * column count, column width and spacing in determineColumns, then measures each visible child to
 * that width. onLayout then uses those fields to place children left to right, wrapping into rows.
 * Children marked GONE are left out of both passes.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class StaticGridView extends ViewGroup
{
	private static final boolean LOG_DEBUG = false;

	public static final int DEFAULT_HORIZONTAL_SPACING = 0;
	public static final int DEFAULT_VERTICAL_SPACING = 0;

	private int _columnWidth;

	/**
	 * A requested width of -1, the default when the attribute is absent, means the space is split
	 * into exactly two columns.
	 */
	private int _requestedColumnWidth;
	private int _numColumns;
	private int _horizontalSpacing;
	private int _requestedHorizontalSpacing;
	private int _verticalSpacing;
	private int _requestedVerticalSpacing;

	private Adapter _adapter;

	public StaticGridView(Context context)
	{
		this(context, null);
	}

	public StaticGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaticGridView);

		_requestedColumnWidth = a.getDimensionPixelSize(R.styleable.StaticGridView_android_columnWidth, -1);
		_requestedHorizontalSpacing = a.getDimensionPixelSize(R.styleable.StaticGridView_android_horizontalSpacing, DEFAULT_HORIZONTAL_SPACING);
		_requestedVerticalSpacing = a.getDimensionPixelSize(R.styleable.StaticGridView_android_verticalSpacing, DEFAULT_VERTICAL_SPACING);

		a.recycle();
	}

	public Adapter getAdapter()
	{
		return _adapter;
	}

	public void setAdapter(Adapter adapter)
	{
		_adapter = adapter;
		update();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int availableSpace = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
		determineColumns(availableSpace);

		int childHeight = 0;
		List<View> layoutChildren = getLayoutChildren();

		for (View child : layoutChildren)
		{
			LayoutParams childLayoutParams = child.getLayoutParams();
			// The width is the column width passed as exact, so a MATCH_PARENT child fills the
			// column and a WRAP_CONTENT child is limited to it; the height has no limit.
			int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, childLayoutParams.height);
			int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(_columnWidth, MeasureSpec.EXACTLY), 0, childLayoutParams.width);
			child.measure(childWidthSpec, childHeightSpec);

			// Only the first visible child's height is kept, and it is used as the height of every
			// row.
			if (childHeight == 0)
			{
				childHeight = child.getMeasuredHeight();
			}
		}

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;

		// Example: 5 visible children in 2 columns give 3 rows, so the wrapped height is 3 row
		// heights, plus 2 vertical gaps, plus padding.
		int rows = (int) Math.ceil(layoutChildren.size() / (double) _numColumns);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
		{
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		else
		{
			height = rows * childHeight + (rows - 1) * _verticalSpacing + getVerticalPadding();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int leftPosition, int topPosition, int rightPosition, int bottomPosition)
	{
		int nextLeft = getPaddingLeft();
		int nextTop = getPaddingTop();
		int availableSpace = getMeasuredWidth() - getHorizontalPadding();
		List<View> layoutChildren = getLayoutChildren();

		for (View child : layoutChildren)
		{
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();
			int right = nextLeft + measuredWidth;
			int bottom = nextTop + measuredHeight;

			// Wrap to the next row when the child does not fit
			if (right > getPaddingLeft() + availableSpace)
			{
				nextLeft = getPaddingLeft();
				nextTop += _verticalSpacing + measuredHeight;
				right = nextLeft + measuredWidth;
				bottom = nextTop + measuredHeight;
			}
			child.layout(nextLeft, nextTop, right, bottom);

			nextLeft = nextLeft + _horizontalSpacing + measuredWidth;
		}
	}

	private void determineColumns(int availableSpace)
	{
		int spacing = _requestedHorizontalSpacing;
		int columnWidth = _requestedColumnWidth;
		_verticalSpacing = _requestedVerticalSpacing;

		if (columnWidth > 0)
		{
			// Example: 1000 px available, width 300 and spacing 20 give 1020 / 320 = 3 columns.
			// The leftover 1000 - 900 - 40 = 60 is spread as 30 per gap, so the spacing becomes
			// 50.
			_numColumns = (availableSpace + spacing) / (columnWidth + spacing);
		}
		else
		{
			_numColumns = 2;
			// With no requested width, two columns split the space left after one gap; for
			// example, 1000 and 20 give 490 each.
			columnWidth = Math.max(0, (availableSpace - spacing) / _numColumns);
		}
		// A column wider than the available space gives zero columns, so at least one column is
		// kept because the row count in onMeasure divides by it.
		if (_numColumns <= 0)
		{
			_numColumns = 1;
		}
		// Spread the leftover space over the gaps between columns
		int remainingSpace = availableSpace - (_numColumns * columnWidth) - ((_numColumns - 1) * spacing);
		_columnWidth = columnWidth;
		if (_numColumns > 1)
		{
			_horizontalSpacing = spacing + (remainingSpace / (_numColumns - 1));
		}
		else
		{
			// With a single column, all of the leftover goes into the spacing after it.
			_horizontalSpacing = spacing + remainingSpace;
		}
	}

	private List<View> getLayoutChildren()
	{
		List<View> layoutChildren = new ArrayList<View>();
		for (int n = 0; n < getChildCount(); n++)
		{
			View child = getChildAt(n);
			if (child.getVisibility() != GONE)
			{
				layoutChildren.add(child);
			}
		}
		return layoutChildren;
	}

	private int getVerticalPadding()
	{
		return getPaddingTop() + getPaddingBottom();
	}

	private int getHorizontalPadding()
	{
		return getPaddingLeft() + getPaddingRight();
	}

	private void update()
	{
		int itemCount = _adapter.getCount();
		for (int n = 0; n < itemCount; n++)
		{
			// Views are created with no convertView and no parent, and are added after any
			// children already present.
			View view = _adapter.getView(n, null, null);
			addView(view);
		}
	}
}
