/*
 * Base for a screen with swipeable tabs. onCreateView inflates a pager with a tab indicator, asks
 * the subclass for one ViewController per tab and hands the list to a ViewControllerPagerAdapter.
 * Appear, disappear and destroy calls are forwarded to the adapter, which passes them only to tab
 * controllers whose pages currently exist. Page selection and appearance both call trackAppView,
 * an empty hook that subclasses can override to receive the current tab index.
 */
package com.pelmeria.android.common.viewcontroller;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.ifxshop.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public abstract class TabbedViewController extends ViewController implements ViewPager.OnPageChangeListener
{
    private ViewPager _viewPager;
    private ViewControllerPagerAdapter _adapter;
    private TabPageIndicator _tabPageIndicator;

    protected List<ViewController> _viewControllers;

    protected ViewController _orderController;

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater layoutInflater)
    {
        View view = layoutInflater.inflate(R.layout.view_pager_with_tabs, null);
        _viewPager = (ViewPager) view.findViewById(R.id.pager);
        _tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);

        // setupTabs needs _viewPager, so it runs after the lookups and before the indicator is
        // bound to the pager at page 0.
        setupTabs();

        _tabPageIndicator.setViewPager(_viewPager, 0);

        _tabPageIndicator.setOnPageChangeListener(this);

        return view;
    }

    protected void setupTabs()
    {
        List<ViewController> viewControllers = onCreateTabViewControllers();
        _viewControllers = viewControllers;

        _adapter = new ViewControllerPagerAdapter(getApp(), getActivity(), getNavigationController(), viewControllers);
        _viewPager.setAdapter(_adapter);
    }

    protected void trackAppView(int index)
    {

    }

    /**
     * Called on each onCreateView; the order of the returned list is the tab order.
     */
    protected abstract List<ViewController> onCreateTabViewControllers();

    public void showController(int index)
    {
        _viewPager.setCurrentItem(index);
    }

    @Override
    public void onAppear(ViewControllerTransition transition)
    {
        // Tab controllers are told first, then this controller, and the visible page is tracked
        // last.
        _adapter.onAppear(transition);

        super.onAppear(transition);

        trackAppView(_viewPager.getCurrentItem());
    }

    @Override
    public void onDisappear(ViewControllerTransition transition)
    {
        _adapter.onDisappear(transition);

        super.onDisappear(transition);
    }

    @Override
    public void onDestroy()
    {
        // The adapter destroys only controllers with live pages; those already dropped by
        // destroyItem were destroyed there.
        _adapter.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int pageNum)
    {
        trackAppView(pageNum);
    }

    protected ViewPager getViewPager()
    {
        return _viewPager;
    }

    protected TabPageIndicator getTabPageIndicator()
    {
        return _tabPageIndicator;
    }
}
