/*
 * Holds a menu row's display name, an optional integer id, an enabled flag, an optional click
 * listener of its own and the context menu info attached when it is clicked; ContextMenu reads
 * these to draw and dispatch the row.
 */
package com.pelmeria.android.common.contextmenu;

public class MenuItem {

    public MenuItem(String name)
    {
        this(name, 0);
    }

    public MenuItem(String name, int id)
    {
        _name = name;

        // It is not necessary for the id to have a value. (An id may be useful if there are many
        // similar menu items.)
        _id = id;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener)
    {
        _listener = listener;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener()
    {
        return _listener;
    }

    public int getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * ContextMenu sets this just before dispatching a click, so it stays null until the item has
     * been clicked.
     */
    public void setMenuInfo(ContextMenu.ContextMenuInfo menuInfo)
    {
        _menuInfo = menuInfo;
    }

    public ContextMenu.ContextMenuInfo getMenuInfo()
    {
        return _menuInfo;
    }

    public void setEnabled(boolean enabled)
    {
        _enabled = enabled;
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    /**
     * ArrayAdapter shows items through toString, so the name is the text in the row.
     */
    @Override
    public String toString()
    {
        return _name;
    }

    private OnMenuItemClickListener _listener;
    private int _id;
    private String _name;
    private ContextMenu.ContextMenuInfo _menuInfo;
    /**
     * Items start enabled.
     */
    private boolean _enabled = true;

    public interface OnMenuItemClickListener {

        public void onMenuItemClicked(MenuItem item);
    }

}
