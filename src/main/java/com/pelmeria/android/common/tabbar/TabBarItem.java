package com.pelmeria.android.common.tabbar;

import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.tabs.TabHost;

/**
 * Tabs are keyed by getId(), which serves as the tab host tag and the map key, so ids must be
 * unique within one TabBarController.
 */
public interface TabBarItem {

    public String getId();

    /**
     * Adds a tab to given tab host and returns its indicator view.
     *
     * @param tabHost
     *          The tab host to add tab to
     */
    public View addTo(TabHost tabHost);

    /**
     * Resets tab to initial state.
     */
    public void reset();

    /**
     * Controls whether tab should be visible or not.
     */
    public void setVisible(boolean visible);

    /**
     * Returns the view controller associated with this tab bar item.
     *
     * If null is returned, no view controller is associated with this tab bar item.
     */
    public ViewController getViewController();

}
