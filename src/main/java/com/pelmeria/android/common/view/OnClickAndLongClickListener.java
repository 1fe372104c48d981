/*
 * Receives either a short click or a long click, each with its view and a touch event.
 */
package com.pelmeria.android.common.view;

import android.view.MotionEvent;
import android.view.View;

public interface OnClickAndLongClickListener {
    public void onClick(View v, MotionEvent event);
	public void onLongClick(View v, MotionEvent event);
}
