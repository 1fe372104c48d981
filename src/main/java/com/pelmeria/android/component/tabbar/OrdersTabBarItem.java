/*
 * Ties the orders tab's visibility to the user's role. Once the inherited addTo has created the
 * tab, it registers as a role observer on the current user, and every role update shows the tab
 * only when the role grants READ_ORDER.
 */
package com.pelmeria.android.component.tabbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.tabbar.NavigationControllerTabBarItem;
import com.pelmeria.android.common.widget.tabs.TabHost;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.user.User;

public class OrdersTabBarItem extends NavigationControllerTabBarItem implements RoleObserver
{
    public OrdersTabBarItem(ActivityBase activity, String id, int title, int iconDrawable,
                            EventHandler eventHandler)
    {
        super(activity, id, title, iconDrawable, eventHandler);
    }

    public OrdersTabBarItem(ActivityBase activity, String id, String title, Drawable iconDrawable,
                            EventHandler eventHandler)
    {
        super(activity, id, title, iconDrawable, eventHandler);
    }

    public View addTo(TabHost tabHost)
    {
        // add information view
        View view = super.addTo(tabHost);

        // listen to role changes
        User user = App.getInstance().getUser_2();
        // Registration happens after super.addTo, so the tab already exists when onRoleUpdated
        // calls setVisible.
        user.addRoleObserver(this, true);

        return view;
    }

    // region RoleObserver
    public void onRoleUpdated(Role role)
    {
        // handle orders permission
        boolean hasPermission = role.hasPermission(Permission.READ_ORDER);
        // The tab is hidden while the permission is missing and shown again if a later role grants
        // it.
        setVisible(hasPermission);
    }
    //endregion
}
