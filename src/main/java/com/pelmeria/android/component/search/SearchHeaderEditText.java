package com.pelmeria.android.component.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Class SearchHeaderEditText is a custom EditText. <p/>
 * Its only purpose is to override onWindowFocusChanged() to actually clear focus.
 */
public class SearchHeaderEditText extends EditText {

    public SearchHeaderEditText(Context context) {
        super(context);
    }

    public SearchHeaderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHeaderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clear focus when window focus is lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only a loss of window focus clears focus; gaining it leaves focus as it is.
        if (hasWindowFocus == false) {
            clearFocus();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

}
