/*
 * Holds a tab's id, label, icon and event handler, and registers itself with a tab host as both
 * the tab's spec and its content factory. addTo stores the host and the indicator view the host
 * returns, so getTabHost, getIndicatorView and setVisible give useful results only after addTo has
 * run. Concrete subclasses must supply reset, getViewController and the content factory's view
 * creation.
 */
package com.pelmeria.android.common.tabbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.widget.tabs.TabHost;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.util.CompatibilityUtil;

/**
 * Basic tab specification for tab bar controller.
 *
 */
public abstract class TabBarItemBase implements TabBarItem, TabHost.TabContentFactory {

    private ActivityBase _activity;
    private String _id;
    private String _label;
    private Drawable _icon;
    private TabHost _tabHost;
    private View _indicatorView;
    private EventHandler _eventHandler;

    /**
     * Create tab bar item, using localized icon and label.
     */
    public TabBarItemBase(ActivityBase activity, String id, int labelId, int iconId, EventHandler eventHandler) {
        // Resource ids are resolved through the activity once, here, so later changes to them do
        // not reach this item.
        this(activity, id,
                activity.getString(labelId),
                CompatibilityUtil.getDrawable(activity, iconId),
                eventHandler);
    }

    /**
     * Create tab bar item, using already localized icon and label.
     */
    public TabBarItemBase(ActivityBase activity, String id, String label, Drawable icon, EventHandler eventHandler) {
        _activity = activity;
        _id = id;
        _label = label;
        _icon = icon;
        _eventHandler = eventHandler;
    }

    public View addTo(TabHost tabHost) {
        _tabHost = tabHost;
        // The tab's tag is the item id, which is what lets the controller and onClick match the
        // host's current tab tag back to this item.
        TabHost.TabSpec tabSpec = _tabHost.newTabSpec(getId());
        tabSpec.setIndicator(_label, _icon);
        // Passing this makes the tab host call this item's content factory method to build the
        // tab's view.
        tabSpec.setContent(this);
        View indicatorView = tabHost.addTab(tabSpec);
        _indicatorView = indicatorView;
        return indicatorView;
    }

    public String getId() {
        return _id;
    }

    /**
     * Returns the indicator view of this tab.
     */
    public View getIndicatorView() {
        return _indicatorView;
    }

    public ActivityBase getActivity() {
        return _activity;
    }

    public String getLabel() {
        return _label;
    }

    public Drawable getIcon() {
        return _icon;
    }

    public EventHandler getEventHandler() {
        return _eventHandler;
    }

    public TabHost getTabHost() {
        return _tabHost;
    }

    /**
     * Controls whether tab should be visible or not.
     */
    public void setVisible(boolean visible) {
        // GONE removes the indicator from the layout instead of leaving an empty gap; it needs
        // addTo to have set the indicator first.
        getIndicatorView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
