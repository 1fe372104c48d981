/*
 * Provides a tab that opens the scanner instead of showing a page: a tap on its indicator sends an
 * OpenScannerEvent through the given event handler. addTo registers the tab with the host, keeps
 * the indicator view and hides it when the device's scanner status rules scanning out. setVisible
 * acts on that stored view, so addTo must run first. The tab has no content view and no view
 * controller.
 */
package com.pelmeria.android.component.tabbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.tabbar.TabBarItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.tabs.TabHost;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.component.search.ScannerStatus;
import com.pelmeria.android.event.events.OpenScannerEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.util.CompatibilityUtil;

public class ScannerTabBarItem implements TabBarItem, View.OnClickListener, TabHost.TabContentFactory
{
    // region members
    private ActivityBase _activity;
    private String _id;
    private String _label;
    private Drawable _icon;
    private EventHandler _eventHandler;
    private TabHost _tabHost;
    private View _indicatorView;
    // endregion

    public ScannerTabBarItem(ActivityBase activity, String id, int labelRes, int iconRes, EventHandler eventHandler)
    {
        // Resolves the label string and icon from resources, then delegates to the other
        // constructor.
        this(activity, id, activity.getString(labelRes), CompatibilityUtil.getDrawable(activity, iconRes), eventHandler);
    }

    public ScannerTabBarItem(ActivityBase activity, String id, String label, Drawable icon, EventHandler eventHandler)
    {
        _activity = activity;
        _id = id;
        _label = label;
        _icon = icon;
        _eventHandler = eventHandler;
    }

    // region TabBarItem

    public String getId()
    {
        return _id;
    }

    // add tab to tab host
    public View addTo(TabHost tabHost)
    {
        // store tab host and get id
        _tabHost = tabHost;
        String id = getId();

        // get new tab spec, set label, and set this as tab contents factory
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(id);
        tabSpec.setIndicator(_label, _icon);
        // This object is the content factory, but createTabContent returns no view, so the tab has
        // no page of its own.
        tabSpec.setContent(this);

        // get indicator view and set click listener
        View indicatorView = tabHost.addTab(tabSpec);
        // The tab id goes into the tag, and the click listener set here routes taps to onClick.
        indicatorView.setTag(id);
        indicatorView.setOnClickListener(this);
        _indicatorView = indicatorView;

        // hide tab if scanner not available on this device
        ScanHelper scanHelper = App.getInstance().getComponentFactory().createScanHelper();
        ScannerStatus scannerStatus = scanHelper.getScannerStatus(_activity);
        // Only OK and AUTOFOCUS_UNAVAILABLE keep the tab, so a scanner without autofocus is still
        // accepted; any other status hides it.
        if(scannerStatus != ScannerStatus.OK && scannerStatus != ScannerStatus.AUTOFOCUS_UNAVAILABLE) {
            setVisible(false);
        }

        return indicatorView;
    }

    // create tab contents
    public View createTabContent(String tag)
    {
        return null;
    }

    public void setVisible(boolean visible)
    {
        _indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ViewController getViewController()
    {
        return null;
    }


    public void reset()
    {
    }

    // endregion

    // handle user clicking on this tab
    public void onClick(View v)
    {
        // open scanner
        OpenScannerEvent event = new OpenScannerEvent();
        _eventHandler.handleEvent(event);
    }
}
