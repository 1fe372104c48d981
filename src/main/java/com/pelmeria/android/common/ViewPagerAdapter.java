/*
 * Supplies a ViewPager with pages from a list of views given up front: each page object is the
 * view itself, added to the container when the pager asks for that position and removed again when
 * the pager drops it.
 */
package com.pelmeria.android.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages through a fixed list of views, one page per view.
 */
public class ViewPagerAdapter extends PagerAdapter
{
    private List<View> _views;

    public ViewPagerAdapter(List<View> views)
    {
        _views = views;
    }

    @Override
    public int getCount()
    {
        return _views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = _views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }
}
