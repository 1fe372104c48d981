/*
 * Builds a list of named items and shows them in an AlertDialog, either on a long click of an
 * adapter view item or directly through show(). A ContextMenuHandler first fills the menu in
 * onCreateContextMenu, and if it adds nothing no dialog is created. When the user picks a row, the
 * item is given the menu's ContextMenuInfo and then goes to its own click listener if it has one,
 * otherwise to the handler. Items keep insertion order, and that order is the row position used to
 * find them again on click.
 */
package com.pelmeria.android.common.contextmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.pelmeria.android.common.lists.StaticListView;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {

    public ContextMenu(Context context)
    {
        this(context, null, null);
    }

    /**
     * Both handler and menuInfo may be null; the single-argument constructor passes null for both,
     * so clicks then reach only items that carry their own listener.
     */
    public ContextMenu(Context context, ContextMenuHandler handler, ContextMenuInfo menuInfo)
    {
        _context = context;
        _handler = handler;

        _menuInfo = menuInfo;

        _menuItems = new ArrayList<MenuItem>();
    }

    public void setHeaderTitle(String title)
    {
        _title = title;
    }

    /**
     * Each call builds a new dialog over the current item list, and the adapter wraps that same
     * list, so the click position indexes it directly. Example: with items A, B, C added in that
     * order, tapping the second row gives position 1 and item B.
     */
    public Dialog createDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        builder.setTitle(_title);

        String[] itemNameArray = new String[_menuItems.size()];
        for (int i = 0; i < _menuItems.size(); i++)
        {
            itemNameArray[i] = _menuItems.get(i).getName();
        }

        ListAdapter adapter =
                new MenuItemAdapter(_context, android.R.layout.simple_list_item_1, _menuItems);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position)
            {
                MenuItem item = _menuItems.get(position);

                // The activity/framework might not know the correct menu info, so it is provided
                // here as a convenience.
                item.setMenuInfo(_menuInfo);

                MenuItem.OnMenuItemClickListener listener = item.getOnMenuItemClickListener();
                // An item's own listener takes priority and the handler is then not called; with
                // neither set, the click does nothing.
                if (listener != null)
                {
                    listener.onMenuItemClicked(item);
                }
                else if (_handler != null)
                {
                    _handler.onContextMenuItemClicked(item);
                }
            }
        });

        Dialog dialog = builder.create();

        // Tapping outside the dialog closes it without any callback into this class.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Duplicates are allowed; the same item added twice appears as two rows.
     */
    public MenuItem add(MenuItem item)
    {
        _menuItems.add(item);

        return item;
    }

    /**
     * Items added without an id get id 0.
     */
    public MenuItem add(String name)
    {
        return add(name, 0);
    }

    public MenuItem add(String name, int id)
    {
        MenuItem item = new MenuItem(name, id);

        return add(item);
    }

    public MenuItem add(int resourceId)
    {
        return add(resourceId, 0);
    }

    /**
     * The text is looked up from the context's resources once, here, and kept as the item's name.
     */
    public MenuItem add(int resourceId, int id)
    {
        MenuItem item = new MenuItem(_context.getString(resourceId), id);

        return add(item);
    }

    public boolean isEmpty()
    {
        return _menuItems.isEmpty();
    }

    public ContextMenuInfo getMenuInfo()
    {
        return _menuInfo;
    }

    /**
     * Replaces any long-click listener already set on the view; each later long click builds a
     * fresh menu through the handler.
     */
    public static void register(AdapterView<?> view, ContextMenuHandler handler)
    {
        view.setOnItemLongClickListener(new OnMenuItemLongClickListener(handler));
    }

    public static void register(StaticListView view, ContextMenuHandler handler)
    {
        view.setOnItemLongClickListener(new OnMenuItemLongClickListener(handler));
    }

    /**
     * Shows a menu that is not tied to a list row, so getMenuInfo() returns null to the handler on
     * this path.
     */
    public static void show(Context context, ContextMenuHandler handler)
    {
        ContextMenu menu = new ContextMenu(context, handler, null);

        handler.onCreateContextMenu(menu);

        if (!menu.isEmpty())
        {
            Dialog dialog = menu.createDialog();
            dialog.show();
        }
    }

    private String _title;
    private ContextMenuHandler _handler;
    private Context _context;
    private ArrayList<MenuItem> _menuItems;
    private ContextMenuInfo _menuInfo;

    /**
     * Disabled items are both drawn disabled and reported as not enabled, so the list does not
     * treat them as clickable.
     */
    private static class MenuItemAdapter
            extends ArrayAdapter<MenuItem>
    {

        public MenuItemAdapter(Context context, int textViewResourceId, List<MenuItem> objects)
        {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);

            // Rows may be recycled through convertView, so the enabled state is set on every bind
            // and not only when a view is first made.
            view.setEnabled(isEnabled(position));

            return view;
        }

        @Override
        public boolean isEnabled(int position)
        {
            MenuItem item = getItem(position);

            return item.isEnabled();
        }
    }

    private static class OnMenuItemLongClickListener
            implements AdapterView.OnItemLongClickListener
    {

        public OnMenuItemLongClickListener(ContextMenuHandler handler)
        {
            _handler = handler;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            boolean handled = false;

            // The long-clicked row's view, position and adapter id go into the menu info that the
            // handler can inspect and that the clicked item later receives.
            ContextMenuInfo menuInfo = new AdapterViewContextMenuInfo(view, position, id);
            ContextMenu menu = new ContextMenu(view.getContext(), _handler, menuInfo);

            // For now assume we always start a new context menu. We may decide later that we
            // want to show/hide/keep current menu.

            _handler.onCreateContextMenu(menu);

            // An empty menu is not shown and the long click event is not consumed.
            if (!menu.isEmpty())
            {
                Dialog dialog = menu.createDialog();

                dialog.show();

                handled = true;
            }

            // Returning false leaves the long click unconsumed, so the view continues its normal
            // handling of the event.
            return handled;
        }

        private ContextMenuHandler _handler;
    }

    /**
     * Marker interface indicating something which is ContextMenuInfo. Specifc implementaiton may
     * provide more information about the ContextMenu.
     * 
     */
    public interface ContextMenuInfo {

        // all info is implementation specific

    }

}
