package com.pelmeria.android.common.tabbar;

import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.common.widget.tabs.TabHost;
import com.pelmeria.ifxshop.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class for view controllers representing a tab bar controller.
 *
 */
public abstract class TabBarController extends ViewController implements TabHost.OnTabChangeListener {

    /**
     * Debug logging switch, currently disabled.
     */
    private static final boolean LOG_DEBUG = false;

    private TabHost _tabHost;
    private Map<String, TabBarItem> _tabBarItems;
    private TabBarItem _currentTabBarItem;

    private boolean _isResumed;

    public TabBarController() {
        // Nothing to do
    }

    // ---------------------------------- IMPLEMENTATION OF VIEWCONTROLLER ----------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate(), so addTab(), getTab() and onDestroy() must not run before it.
        _tabBarItems = new HashMap<String, TabBarItem>();
    }

    public View onCreateView(LayoutInflater inflater) {
        // The layout must contain a TabHost with id tabhost; setup() has to run before any tab is
        // added.
        View root = inflater.inflate(R.layout.tab_content, null);
        _tabHost = (TabHost) root.findViewById(R.id.tabhost);
        _tabHost.setup();
        _tabHost.setOnTabChangedListener(this);
        return root;
    }

    /**
     * Returns tab host.
     */
    public TabHost getTabHost() {
        return _tabHost;
    }

    /**
     * Hide tab bar if not needed.
     */
    public void hideTabBar() {
        _tabHost.hideTabWidget();
    }

    /**
     * Show tab bar.
     */
    public void showTabBar() {
        _tabHost.showTabWidget();
    }

    /**
     * Add a tab.
     */
    public void addTab(TabBarItem tab) {
        // Add tab
        View indicator = tab.addTo(_tabHost);

        // Remember tab
        String tag = tab.getId();
        indicator.setTag(tag);
        _tabBarItems.put(tag, tab);

        // The first tab added becomes current, so getCurrentViewController() has a target before
        // any tab change is reported.
        if (_currentTabBarItem == null) {
            // Select first tab
            _currentTabBarItem = tab;
        }
    }

    /**
     * Sets active tab.
     * Optionally resets immediately if <var>reset</var> = true.
     */
    public void setCurrentTab(String id, boolean reset) {
        _tabHost.setCurrentTabByTag(id);
        // Resets the item held in _currentTabBarItem, which onTabChanged() updates when the tab host
        // reports the switch.
        if (reset && (_currentTabBarItem != null)) {
            _currentTabBarItem.reset();
        }
    }

    /**
     * Resets all tabs.
     */
    public void resetTabs() {
        // HashMap order, so tabs are reset in no defined order.
        for (TabBarItem tab : _tabBarItems.values()) {
            tab.reset();
        }
    }

    // ---------------------------------- IMPLEMENTATION OF ONTABCHANGELISTENER ----------------------------------

    public void onTabChanged(String tabId) {
        // Invoke tab switch only, if view is currently resumed; otherwise only remember the shown tab.
        if (isResumed()) {
            // onDisappear current view controller
            ViewController currentVc = getCurrentViewController();
            // The outgoing tab is read from _currentTabBarItem, which still holds the old item at
            // this point.
            if (currentVc != null) {
                currentVc.onDisappear(ViewControllerTransition.SWITCHING_TAB);
            }

            // Find current tab bar item
            String currentTabId = getTabHost().getCurrentTabTag();
            // Throws IllegalArgumentException if the selected tag was never added through
            // addTab().
            TabBarItem currentTabBarItem = getTab(currentTabId);

            // onAppear current view controller
            ViewController vc = currentTabBarItem.getViewController();
            if (vc != null) {
                vc.onAppear(ViewControllerTransition.SWITCHING_TAB);
            }

            // Remember the tab that is now shown.
            _currentTabBarItem = currentTabBarItem;
        } else {
            TabBarItem shownTabBarItem = _tabBarItems.get(getTabHost().getCurrentTabTag());
            if (shownTabBarItem != null) {
                _currentTabBarItem = shownTabBarItem;
            }
        }
    }

    @Override
    public void onAppear(ViewControllerTransition transition) {
        // Set before forwarding, so tab changes triggered during appearance are handled.
        _isResumed = true;
        super.onAppear(transition);

        // Forward to current view controller
        ViewController vc = getCurrentViewController();
        if (vc != null) {
            vc.onAppear(transition);
        }
    }

    @Override
    public void onDisappear(ViewControllerTransition transition) {
        super.onDisappear(transition);

        // Cleared before the child is told to disappear, so tab changes after this point are
        // ignored.
        _isResumed = false;
        ViewController vc = getCurrentViewController();
        if (vc != null) {
            vc.onDisappear(transition);
        }
    }

    @Override
    public void onDestroy() {
        // Call onDestroy() for all view controllers
        Collection<TabBarItem> tabBarItems = _tabBarItems.values();
        // Every tab's view controller is destroyed, not just the current one, before this
        // controller itself.
        for (TabBarItem tabBarItem : tabBarItems) {
            ViewController vc = tabBarItem.getViewController();
            if (vc != null) {
                vc.onDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Pass on to forward to active view controller
        ViewController vcCurrent = getCurrentViewController();
        boolean isHandled = false;
        if (vcCurrent != null) {
            isHandled = vcCurrent.onBackPressed();
        }
        // The active tab's controller gets the first chance; this controller's default only runs
        // if that one did not handle the back press.
        if (isHandled == false) {
            isHandled = super.onBackPressed();
        }
        return isHandled;
    }

    /**
     * Returns tab tagged with <var>id</var>.
     */
    public TabBarItem getTab(String id) {
        TabBarItem tabBarItem = _tabBarItems.get(id);
        if (tabBarItem == null) {
            throw new IllegalArgumentException("No tab found with id '" + id + "'");
        }
        return tabBarItem;
    }

    /**
     * Returns true if view controller is currently resumed.
     */
    public boolean isResumed() {
        return _isResumed;
    }

    /**
     * Returns currently displayed view controller.
     */
    public ViewController getCurrentViewController() {
        return (_currentTabBarItem != null) ? _currentTabBarItem.getViewController() : null;
    }

}
