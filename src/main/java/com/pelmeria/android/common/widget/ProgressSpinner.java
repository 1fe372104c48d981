package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Indeterminate spinner shown while work of unknown length goes on.
 */
public class ProgressSpinner extends android.widget.ProgressBar {

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
