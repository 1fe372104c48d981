/*
 * Frame layout that can fix its own width and height by turning them into exact measure specs
 * before FrameLayout measures. The sizes come from the frameWidth and frameHeight attributes or
 * from setWidth and setHeight. A value of 0 or less leaves that dimension to the parent's spec.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelmeria.ifxshop.R;

public class FittingFrameLayout extends FrameLayout {

	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;
	
	private int _width;
	private int _height;
	
	public FittingFrameLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public FittingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, 
				R.styleable.FittingFrameLayout);
		// width and/or height may be unspecified, in which case they are 0, a placeholder
		_width = a.getDimensionPixelSize(R.styleable.FittingFrameLayout_frameWidth, 0);
		_height = a.getDimensionPixelSize(R.styleable.FittingFrameLayout_frameHeight, 0);
		a.recycle();
	}

	/**
	 * Takes effect at the next measure pass, and nothing here requests one.
	 */
	public void setWidth(int width) {
		_width = width;
	}
	
	public void setHeight(int height) {
		_height = height;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (_width > 0) {
			// resolveSize keeps the wanted size within the parent's limit. Wanting 300 under an
			// AT_MOST 200 spec gives 200, and under an EXACTLY 250 spec gives 250.
			int width = resolveSize(_width, widthMeasureSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		if (_height > 0) {
			int height = resolveSize(_height, heightMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
