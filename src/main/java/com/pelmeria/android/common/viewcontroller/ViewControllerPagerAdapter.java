/*
 * Pages ViewControllers into a ViewPager, using each controller's root view as the page object:
 * the view is created in instantiateItem and torn down in destroyItem. Controllers with live pages
 * are tracked in _activeViewControllers, so the owning screen can pass appear, disappear and
 * destroy calls only to them. The controller list is kept as given and indexed by page position.
 */
package com.pelmeria.android.common.viewcontroller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;

import java.util.ArrayList;
import java.util.List;

public class ViewControllerPagerAdapter extends PagerAdapter
{
    private static final boolean LOG_DEBUG = false;

    private App _app;
    private ActivityBase _activity;
    private NavigationController _navController;
    private List<ViewController> _viewControllers;
    private List<ViewController> _activeViewControllers;

    public ViewControllerPagerAdapter(App app, ActivityBase activity, NavigationController navController, List<ViewController> viewControllers)
    {
        _app = app;
        _activity = activity;
        _navController = navController;
        _viewControllers = viewControllers;

        _activeViewControllers = new ArrayList<ViewController>();
    }

    @Override
    public int getCount()
    {
        return _viewControllers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
        ViewController viewController = getItem(position);
        viewController.setNavigationController(_navController);
        // Events given to a tab controller are passed straight on to the navigation controller.
        viewController.setEventHandler(_navController);

        // The activity serves as both activity and context.
        View view = viewController.create(_app, _activity, _activity);
        // A page is told it appears as soon as it is built, including pages the pager creates
        // offscreen next to the current one.
        viewController.onAppear(ViewControllerTransition.ADDING);

        collection.addView(view);

        // Added once per instantiation; destroyItem removes one occurrence.
        _activeViewControllers.add(viewController);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object)
    {
        ViewController viewController = getItem(position);
        // The no-argument onDisappear is called here, so overrides of the transition overload are
        // not reached.
        viewController.onDisappear();

        collection.removeView((View) object);

        _activeViewControllers.remove(viewController);

        viewController.onDestroy();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        ViewController viewController = getItem(position);
        // Titles can be requested before a page is instantiated, so the controller gets an
        // activity and context first, for getTitle implementations that use them.
        if (viewController.getActivity() == null)
        {
            viewController.setActivity(_activity);
            viewController.setContext(_activity);
        }

        return viewController.getTitle();
    }

    public void onAppear(ViewControllerTransition transition)
    {
        for (ViewController viewController : _activeViewControllers)
        {
            viewController.onAppear(transition);
        }
    }

    public void onDisappear(ViewControllerTransition transition)
    {
        for (ViewController viewController : _activeViewControllers)
        {
            viewController.onDisappear(transition);
        }
    }

    public void onDestroy()
    {
        // Only the controllers are destroyed; their views stay in the pager.
        for (ViewController viewController : _activeViewControllers)
        {
            viewController.onDestroy();
        }
    }

    private ViewController getItem(int position)
    {
        return _viewControllers.get(position);
    }
}
