/*
 * Darkens a button's background while it is pressed, using a multiply colour filter set on touch
 * down and cleared on release or cancel.
 */
package com.pelmeria.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

@SuppressWarnings("unused")
@SuppressLint("ClickableViewAccessibility")
public class AutoShadedButton extends Button {


	public AutoShadedButton(Context context) {
		super(context);
	}
	
	public AutoShadedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoShadedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isClickable() && isEnabled()) {
			Drawable background = getBackground();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (background != null)
					getBackground().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (background != null)
					background.clearColorFilter();
				break;
			}
			postInvalidate();
		}
		// Touch handling, including clicks, still goes to Button, because the shading never
		// consumes the event.
		return super.onTouchEvent(event);
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		// Mutating gives this view its own drawable state, so the colour filter set on touch does
		// not reach other views that share the same drawable resource.
		if (drawable != null)
			drawable.mutate();
		super.setBackgroundDrawable(drawable);
    }

}
