/*
 * Callback for icon loads: the updated icon, or its id with state and error.
 */
package com.pelmeria.android.model.shop.icon;

public interface IconObserver {

    public void onIconUnavailable(int iconId, int state, int error);

    public void onIconUpdated(Icon icon);
}
