/*
 * RelativeLayout that offers each touch event to an optional delegate before normal dispatch. When
 * the delegate returns true, the event counts as handled and the usual RelativeLayout dispatch is
 * skipped, so children do not receive it. With no delegate, or a false result, normal dispatch
 * runs.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchEventRelativeLayout extends RelativeLayout {
	
	private DispatchTouchEventDelegate _dispatchTouchEventDelegate;

	public TouchEventRelativeLayout(Context context) {
		super(context);
	}

	public TouchEventRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consume = false;
		if (_dispatchTouchEventDelegate != null) {
			consume = _dispatchTouchEventDelegate.dispatchTouchEvent(ev);
		}
		if (!consume) {
			return super.dispatchTouchEvent(ev);
		} else {
			return consume;
		}
	}
	
	public DispatchTouchEventDelegate getDispatchTouchEventDelegate() {
		return _dispatchTouchEventDelegate;
	}
	
	/**
	 * Passing null restores plain RelativeLayout dispatch.
	 */
	public void setDispatchTouchEventDelegate(DispatchTouchEventDelegate delegate) {
		_dispatchTouchEventDelegate = delegate;
	}

}
