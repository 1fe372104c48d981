package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner whose first entry can be marked as a placeholder ("Please choose") that selects
 * nothing; its listeners check {@link #isSkipFirstEntry()}.
 */
public class CustomSpinner extends Spinner {

    /**
     * Only stored; the spinner selects as usual, so listeners must ignore position 0 while it is
     * set.
     */
    private boolean _skipFirstEntry;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkipFirstEntry(boolean skipFirstEntry) {
        _skipFirstEntry = skipFirstEntry;
    }

    public boolean isSkipFirstEntry() {
        return _skipFirstEntry;
    }
}
