/*
 * Declares a single method that takes a touch event and returns a boolean.
 */
package com.pelmeria.android.common.widget;

import android.view.MotionEvent;

public interface DispatchTouchEventDelegate {

	public boolean dispatchTouchEvent(MotionEvent event);
	
}
