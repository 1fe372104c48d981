/*
 * Limits a LinearLayout's measure specs to the maxWidth and maxHeight attributes of the
 * MaxSizeLayout styleable, then lets LinearLayout measure its children as usual.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelmeria.ifxshop.R;

public class MaxSizeLinearLayout extends LinearLayout {

    private final int _maxWidth;
    private final int _maxHeight;

    /**
     * A code-built instance has zero limits, so its measuring is never capped.
     */
    public MaxSizeLinearLayout(Context context) {
        super(context);
        _maxWidth = 0;
        _maxHeight = 0;
    }

    public MaxSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styleSet = getContext().obtainStyledAttributes(attrs, R.styleable.MaxSizeLayout);
        // Missing attributes fall back to Integer.MAX_VALUE, larger than any spec size, so the
        // matching dimension is left uncapped.
        _maxWidth = styleSet.getDimensionPixelSize(R.styleable.MaxSizeLayout_maxWidth,
                Integer.MAX_VALUE);
        _maxHeight = styleSet.getDimensionPixelSize(R.styleable.MaxSizeLayout_maxHeight,
                Integer.MAX_VALUE);
        styleSet.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        if ( _maxWidth > 0 && _maxWidth < measuredWidth) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(_maxWidth, mode);
        }

        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The mode is kept and only the size changes: an EXACTLY 2000 height with a 500 limit
        // becomes EXACTLY 500, while an UNSPECIFIED spec of size 0 is left alone.
        if ( _maxHeight > 0 && _maxHeight < measuredHeight) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(_maxHeight, mode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
