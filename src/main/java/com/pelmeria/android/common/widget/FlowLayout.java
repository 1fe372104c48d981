/*
 * Arranges visible children in rows. onMeasure walks them once to find the widest row and the
 * total height, and onLayout walks them again with the same wrapping rule to place each child, so
 * the two passes must stay in step. The spacings sit only between children and between rows, not
 * at the edges, and each setter asks for a new layout.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child doesn't fit.
 */
public class FlowLayout extends ViewGroup {

    private int _horizontalSpacing;
    private int _verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    /**
     * Gap between two children in a row, in pixels.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        _horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    /**
     * Gap between two rows, in pixels.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        _verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means no row ever wraps; otherwise the room for a row is the given
        // width less the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Rows grow as tall as their children need.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChild combines the child's layout params and this view's padding into the
            // child's width spec.
            measureChild(child, widthMeasureSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth();

            // The x > 0 check puts a child wider than the row onto a row of its own, instead of
            // first opening an empty row before it.
            if (x > 0 && x + childWidth > maxWidth) {
                height += rowHeight + _verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += childWidth + _horizontalSpacing;
            // x already includes the trailing gap, so that gap is taken off; e.g. children 40 and
            // 60 wide with spacing 10 give x = 110 and a row width of 100.
            width = Math.max(width, x - _horizontalSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;

        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in this view's own coordinates, inside the padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same rule as in onMeasure: a row holds at least one child.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + _verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + _horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
