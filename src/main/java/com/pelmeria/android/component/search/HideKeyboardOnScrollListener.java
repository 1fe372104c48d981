/*
 * Hides the soft keyboard once the user starts scrolling a list.
 */
package com.pelmeria.android.component.search;

import android.content.Context;
import android.widget.AbsListView;

import com.pelmeria.android.util.SoftKeyboardUtil;

public class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

    private Context _context;

    public HideKeyboardOnScrollListener(Context context) {
        _context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, whether touch scrolling or flinging, hides the keyboard, so
        // it goes away as soon as the list moves.
        if (scrollState != SCROLL_STATE_IDLE) {
            SoftKeyboardUtil.hideKeyboard(_context, view);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
