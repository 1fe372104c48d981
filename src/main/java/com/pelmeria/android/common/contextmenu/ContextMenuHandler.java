package com.pelmeria.android.common.contextmenu;

/**
 * Client interface for entities that respond to the creation and handling of the context menu.
 * 
 */
public interface ContextMenuHandler {

    /**
     * Called by the framework when the user has requested a context menu. (Eg. Long click a list
     * view item.)
     * <p/>
     * Implementers should call menu.add() to add the MenuItems which are to be displayed to the
     * user. However, in some circumstances there may be different menu's for different items - it
     * is up to the implementer to generate the correct menu. Typically the implementer can decide
     * on which context menu to create based on the ContextMenuInfo object provider by
     * ContextMenu.getMenuInfo().
     * <p/>
     * This method serves a second purpose - it also allows the implementer to decide to NOT handle
     * a particular contextMenuInfo by not adding any menu items. If no menu items are added then
     * the framework will not provider a context menu to the user, and also can forward the original
     * event up to the next Handler.
     * 
     * @param menu the context menu that is being built
     */
    public void onCreateContextMenu(ContextMenu menu);

    /**
     * Called by the framework when a context menu has been selected by the user.
     * 
     * @param item the selected menu item
     * 
     * @return true if the item was handled
     */
    public boolean onContextMenuItemClicked(MenuItem item);

}
