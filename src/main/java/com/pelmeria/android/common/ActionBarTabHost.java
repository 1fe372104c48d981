/*
 * Keeps an action bar's tab bar and a ViewPager in step while the owning screen is visible.
 * onAppear switches the bar to tab mode and re-adds the tabs given to setTabs, with a listener
 * that moves the pager. It also registers a pager listener that selects the matching tab and
 * passes the page on to an optional outside listener. onDisappear saves the selected tab index and
 * puts the bar back in standard mode, so the next onAppear can restore that tab. setTabs must be
 * called before onAppear, because onAppear reads the tab list.
 */
package com.pelmeria.android.common;

import android.content.res.Configuration;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.util.ActionBarUtil;

import java.util.List;

/**
 * Implements action bar tabs
 */
public class ActionBarTabHost
{
    private static final boolean LOG_DEBUG = false;

    // ---------------------------------------------------------------------------------------
    // Private members

    private ActionBar _actionBar;
    private ViewPager _viewPager;

    /**
     * Optional outside listener. The pager listener calls only its onPageSelected, after the
     * matching tab has been selected, and it may be null.
     */
    private ViewPager.OnPageChangeListener _pageChangeListener;

    /**
     * The listener added to the pager by addViewPagerTabs; replaced on each call. May be null.
     */
    private ViewPager.OnPageChangeListener _pagerTabListener;

    /**
     * Tab index saved by onDisappear and restored by onAppear. It starts at 0, so the first
     * appearance selects the first tab.
     */
    private int _currentItem;
    private List<ActionBar.Tab> _tabs;

    // ---------------------------------------------------------------------------------------
    // Public methods

    public ActionBarTabHost(ActionBar actionBar, ViewPager viewPager)
    {
        _actionBar = actionBar;
        _viewPager = viewPager;
    }

    /**
     * Stores the list itself. onAppear attaches its own tab listener to each tab and adds them to
     * the bar every time, so the list must be set before the first onAppear.
     */
    public void setTabs(List<ActionBar.Tab> tabs)
    {
        _tabs = tabs;
    }


    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l)
    {
        _pageChangeListener = l;
    }


    public void onAppear(ViewControllerTransition transition)
    {
        ActionBarUtil.setHasEmbeddedTabs(_actionBar, true);
        _actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // setting up the tabs does not preserve which tab was selected - the index
        // stored in onDisappear is set back after the tabs have been added again.
        
        _actionBar.removeAllTabs();

        // Each call replaces the page change listener added by the previous call, so only one
        // listener forwards page selections.
        addViewPagerTabs(_actionBar, _tabs, _viewPager);
        
        // getSelectedNavigationIndex can report an index that is no longer valid, for example -1,
        // or 3 after the list shrank to 2 tabs. Such a value falls back to the first tab.
        if (_currentItem < 0 || _currentItem >= _tabs.size())
            _currentItem = 0;
        _actionBar.setSelectedNavigationItem(_currentItem);
    }


    /**
     * Has to run before the bar leaves tab mode, because the selected index is read from the bar
     * while its tabs are still shown.
     */
    public void onDisappear(ViewControllerTransition transition)
    {
        _currentItem = _actionBar.getSelectedNavigationIndex();
        _actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }


    /**
     * A configuration change can reset whether tabs are embedded, so the setting is applied again.
     * The tabs themselves are not rebuilt.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        ActionBarUtil.setHasEmbeddedTabs(_actionBar, true);
    }


    // --------------------------------------------------------------------------------------------
    // Internal functions

    private void addViewPagerTabs(
        final ActionBar actionBar,
        List<ActionBar.Tab> tabs, final ViewPager viewPager)
    {
        // One shared listener serves all tabs. It moves the pager to the selected tab's position
        // and ignores unselect and reselect.
        ActionBar.TabListener tabListener = new ActionBar.TabListener()
        {
            @Override
            public void onTabSelected(ActionBar.Tab tab,
                                         FragmentTransaction fragmentTransaction)
            {
                viewPager.setCurrentItem(tab.getPosition());
            }


            @Override
            public void onTabUnselected(ActionBar.Tab tab,
                                           FragmentTransaction fragmentTransaction)
            {
            }


            @Override
            public void onTabReselected(ActionBar.Tab tab,
                                           FragmentTransaction fragmentTransaction)
            {
            }
        };

        for (ActionBar.Tab tab : tabs)
        {
            tab.setTabListener(tabListener);
            // Adding without selecting keeps each add from moving the pager. onAppear selects a
            // tab once, after all tabs are in place.
            actionBar.addTab(tab, false);
        }

        if (_pagerTabListener != null)
            viewPager.removeOnPageChangeListener(_pagerTabListener);
        _pagerTabListener = new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // This keeps the tab bar matched to swipes, while the tab listener keeps the pager
                // matched to taps, so the two follow each other both ways.
                actionBar.setSelectedNavigationItem(position);
                if (_pageChangeListener != null)
                    _pageChangeListener.onPageSelected(position);
            }
        };
        viewPager.addOnPageChangeListener(_pagerTabListener);

    }
}
