package com.pelmeria.android.common.lists;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.common.contextmenu.AdapterViewContextMenuInfo;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.ContextMenuHandler;
import com.pelmeria.android.common.lists.items.ListItem;

/**
 * Passes a tap on a list row to the row's ListItem, and a long tap to its context menu when the
 * item is a ContextMenuHandler.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /**
     * Rows whose item is null or not a ListItem ignore taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition counts header rows, so the position fits the list's own adapter.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ListItem)
        {
            ((ListItem) item).performClick();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Returned to the list: true only when a menu dialog was shown.
        boolean handled = false;
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ContextMenuHandler)
        {
            ContextMenuHandler handler = (ContextMenuHandler) item;
            // The menu info carries row view, position and id, so the handler can tell which row
            // was pressed.
            ContextMenu menu = new ContextMenu(view.getContext(), handler, new AdapterViewContextMenuInfo(view, position, id));
            // The handler fills the menu; adding nothing leaves it empty.
            handler.onCreateContextMenu(menu);

            // An empty menu is not shown and the long click stays unconsumed.
            if (!menu.isEmpty())
            {
                Dialog dialog = menu.createDialog();
                dialog.show();
                handled = true;
            }
        }
        return handled;
    }
}
