package com.pelmeria.android.model.authorization;

/**
 * 
 * Notifies about changes in a {@link Role} .
 *
 */
public interface RoleObserver
{
    /**
     * Called with the role that replaces the previous one.
     */
    public void onRoleUpdated(Role newRole);
   
}
