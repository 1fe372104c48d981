/*
 * A ViewFlow that never intercepts touch events, so they reach its children first.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.taptwo.android.widget.ViewFlow;

public class ImageViewFlow extends ViewFlow {
    public ImageViewFlow(Context context) {
        super(context);
    }

    public ImageViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewFlow(Context context, int sideBuffer) {
        super(context, sideBuffer);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass still receives each event, but its answer is discarded so this view never
        // claims the gesture.
        super.onInterceptTouchEvent(ev);
        return false;
    }
}
