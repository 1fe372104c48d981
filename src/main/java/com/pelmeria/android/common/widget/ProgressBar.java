package com.pelmeria.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelmeria.ifxshop.R;

/**
 * Simple widget component to show a progress image.
 */
public class ProgressBar extends View {

    private Drawable _progressDrawable;

    /**
     * Drawable levels run from 0 to 10000.
     */
    private static final int MAX_LEVEL = 10000;

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styleSet = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBar);
        int progressDrawableResource = styleSet.getResourceId(R.styleable.ProgressBar_android_src, R.drawable.progress);
        styleSet.recycle();

        _progressDrawable = getResources().getDrawable(progressDrawableResource);
    }

    /**
     * Sets the current progress level. Normalized between 0-1.
     */
    public void setProgress(float level) {
        // 0.5 becomes level 5000; values outside 0 to 1 are not clamped here.
        _progressDrawable.setLevel((int)(MAX_LEVEL * level));

        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        _progressDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Overriden method that updates the bounds for the drawable.
     * By overriding this we make sure that every time its size changes, its drawable's size changes too.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bounds are set only here, so the drawable stays zero-sized until the first size
        // change.
        if (_progressDrawable != null) _progressDrawable.setBounds(0, 0, w, h);
    }
}
