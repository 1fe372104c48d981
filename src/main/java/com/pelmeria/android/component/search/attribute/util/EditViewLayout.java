/*
 * EditViewLayout is a FrameLayout that adjusts its measured size after a normal measure pass. It
 * changes the size only when its content is tall relative to the available height.
 */
package com.pelmeria.android.component.search.attribute.util;

import android.content.Context;
import android.widget.FrameLayout;

public class EditViewLayout extends FrameLayout
{
	public EditViewLayout(final Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int height = getMeasuredHeight();
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The threshold is a ratio. With a parent height of 1000, a measured height of 700 gives
		// 0.7, so the size is replaced. If the parent height is 0, a positive height divides to
		// Infinity and passes, while 0/0 gives NaN and fails.
		if (height / (float) parentHeight > 0.66)
		{
			// The new specs use the parent height with EXACTLY mode, and the measured width with
			// the incoming width mode.
			final int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight,
					MeasureSpec.EXACTLY);
			final int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
					MeasureSpec.getMode(widthMeasureSpec));
			setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec);
		}
	}
}
