/*
 * On API level 8 only, replaces ScrollView's private scroller through reflection with one that
 * aborts its animation as soon as the current position equals the final one. On other levels it
 * behaves as a plain ScrollView.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // On API 8, swap in a scroller that stops once the final position is reached
        if (Build.VERSION.SDK_INT == 8) {
            try {
                Field scrollerField;
                scrollerField = ScrollView.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scrollerField.set(this, new CustomScroller(context));
            } catch (Exception e) {
                // If the field is missing or cannot be set, the error is logged and the default
                // scroller stays in place.
                Log.e("IFXShop", "Could not replace scroller", e);
            }
        }
    }

    private static class CustomScroller extends Scroller {
        public CustomScroller(Context context) {
            super(context);
        }

        @Override
        public boolean computeScrollOffset() {
            boolean ret = super.computeScrollOffset();
            // This check runs after super.computeScrollOffset, so the return value still reports
            // the current step. abortAnimation then marks the scroll finished, so later calls
            // return false.
            if (getCurrX() == getFinalX() && getCurrY() == getFinalY()) {
                abortAnimation();
            }
            return ret;
        }
        
    }
}
