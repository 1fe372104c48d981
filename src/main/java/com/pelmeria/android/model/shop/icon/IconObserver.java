package com.pelmeria.android.model.shop.icon;

/**
 * Callbacks for icon load results, identified by the plain icon id.
 */
public interface IconObserver {

    public void onIconUnavailable(int iconId, int source, int error);

    public void onIconUpdated(Icon icon);
}
