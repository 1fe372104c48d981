package com.pelmeria.android.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container for a list header that can be hidden. A list keeps the space of a hidden header view,
 * so hide() hides the children instead and the container shrinks to nothing.
 */
public class HeaderView extends FrameLayout {

    public HeaderView(Context context) {
        super(context);
    }

    public void show() {
        setChildrenVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE children take no space, so the container measures as its padding alone.
        setChildrenVisibility(View.GONE);
    }

    /**
     * Only current children are changed; children added after hide() stay visible.
     */
    private void setChildrenVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
