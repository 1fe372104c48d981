package com.pelmeria.android.common.contextmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Context menu info for a long-clicked adapter view row: the row view, its position and its id.
 */
public class AdapterViewContextMenuInfo extends AdapterView.AdapterContextMenuInfo
        implements ContextMenu.ContextMenuInfo
{
    /**
     * Lets the app's ContextMenu carry the row view, position and id of the platform menu info.
     */
    public AdapterViewContextMenuInfo(View targetView, int position, long id)
    {
        super(targetView, position, id);
    }
}
