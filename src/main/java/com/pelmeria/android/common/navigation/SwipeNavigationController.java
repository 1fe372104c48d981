/*
 * Shows the navigation stack as a horizontally swiping row of controller views rather than a
 * single screen. onCreateView builds the inner SwipeNavigationView and registers it as the
 * NavigationView, so the inherited push, pop and reset operations add and remove its children in
 * step with the controller stack. The intent-based add methods are overridden only to scroll to
 * the rightmost screen afterwards. Appear and disappear go to every stacked controller, and each
 * controller gets its own TabletSwipeEventHandler.
 */
package com.pelmeria.android.common.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.common.widget.SwipeLayout;
import com.pelmeria.android.common.widget.SwipeScrollIndicator;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.event.handler.TabletSwipeEventHandler;
import com.pelmeria.ifxshop.R;

import java.util.List;

public class SwipeNavigationController extends NavigationController {

    private static final boolean LOG_DEBUG = false;

    /**
     * Hides the base class field of the same name; onCreateView sets both to one object, the base
     * one through setNavigationView, so base stack operations and the swipe-specific calls here
     * reach the same view.
     */
    protected SwipeNavigationView _navigationView;

    /**
     * Read only in onCreateView, so setSwipeIndicatorEnabled has to be called before create() to
     * have any effect.
     */
    protected boolean _swipeIndicatorEnabled;

    public SwipeNavigationController() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        FrameLayout view = (FrameLayout) layoutInflater.inflate(R.layout.swipe_navigation, null);

        // create and add navigation view
        _navigationView = new SwipeNavigationView(getContext());
        setNavigationView(_navigationView);
        // Index 0 puts the swipe layout first in the FrameLayout, so it is drawn beneath the
        // inflated indicator.
        view.addView(_navigationView, 0);

        // setup swipe indicator
        SwipeScrollIndicator swipeScrollIndicator = (SwipeScrollIndicator) view.findViewById(R.id.swipe_scroll_indicator);
        if (_swipeIndicatorEnabled) {
            _navigationView.setOnScrollListener(swipeScrollIndicator);
        }
        else {
            swipeScrollIndicator.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);

        // A nested swipe controller also writes its title into the enclosing controller's toolbar.
        NavigationController parentNavigationController = getNavigationController();
        if (parentNavigationController != null) {
            Toolbar navigationBar = parentNavigationController.getNavigationBar();
            navigationBar.setTitle(title);
        }
    }

    @Override
    protected void doOnAppear(ViewControllerTransition transition) {
        // Unlike the base class, which forwards only to the top controller, every controller in
        // the stack is notified, bottom first.
        for (ViewController viewController : _controllerStack) {
            viewController.onAppear(transition);
        }
    }

    @Override
    public void doOnDisappear(ViewControllerTransition transition) {
        for (ViewController viewController : _controllerStack) {
            viewController.onDisappear(transition);
        }
    }

    @Override
    public ViewController addViewController(Intent intent) {
        ViewController viewController = super.addViewController(intent);

        // Only this single-argument overload scrolls; addViewController(intent, animated) and the
        // ViewController overloads are inherited unchanged and do not.
        scrollToRightMostScreen();

        return viewController;
    }

    @Override
    public ViewController addViewController(ViewController parentViewController, Intent intent) {
        ViewController viewController = super.addViewController(parentViewController, intent);

        scrollToRightMostScreen();

        return viewController;
    }

    @Override
    public void addViewControllers(List<Intent> intents) {
        // The base loop calls addViewController(Intent) per intent, which dispatches to the
        // override above, so it scrolls once per intent and again here.
        super.addViewControllers(intents);

        scrollToRightMostScreen();
    }

    @Override
    public void addViewControllers(ViewController parentViewController, List<Intent> intents) {
        super.addViewControllers(parentViewController, intents);

        scrollToRightMostScreen();
    }

    @Override
    protected EventHandler getEventHandler(ViewController viewController) {
        // support for swipe event handler
        return new TabletSwipeEventHandler(getContext(), this, viewController, this);
    }

    /**
     * Scroll navigation view to the rightmost screen
     */
    public void scrollToRightMostScreen() {
        _navigationView.scrollToRightMostScreen();
    }

    /**
     * Set swipe indicator enabled
     * 
     * @param enabled
     */
    public void setSwipeIndicatorEnabled(boolean enabled) {
        _swipeIndicatorEnabled = enabled;
    }

    /**
     * Scroll to screen with given position
     * 
     * @param pos
     */
    public void scrollToScreen(int pos) {
        // With 2 children per screen, pos 4 gives 4 - 2 + 1 = 3; a pos below
        // getMaxChildrenPerScreen() - 1 gives a negative value, which is passed to snapToScreen as
        // is.
        int screenPos = pos - _navigationView.getMaxChildrenPerScreen() + 1;
        _navigationView.snapToScreen(screenPos, true);
    }

    /**
     * Set a scroll listener to listen to scrolling events
     * 
     * @param scrollListener
     */
    public void setOnScrollListener(SwipeLayout.OnScrollListener scrollListener) {
        _navigationView.setOnScrollListener(scrollListener);
    }

    @Override
    public boolean isMultiViewMode() {
        return true;
    }

    /**
     * Get max number of children per screen
     * 
     * @return
     */
    public int getMaxChildrenPerScreen() {
        return _navigationView.getMaxChildrenPerScreen();
    }

    /**
     * Multi view navigation view
     * 
     */
    protected class SwipeNavigationView extends SwipeLayout implements NavigationView {

        public SwipeNavigationView(Context context) {
            super(context);
        }

        @Override
        public void pushView(View view, boolean animated) {
            // Appends as the last child, matching the controller just pushed on top of the stack.
            addView(view);
        }

        @Override
        public void pushView(View view, int pos, boolean animated) {
            int nChildren = getChildCount();
            // pos equal to the child count is allowed and simply appends.
            if ((pos < 0) || (pos > nChildren)) {
                throw (new IllegalArgumentException("Invalid index: " + pos + " (childCount=" + nChildren + ")"));
            }
            if (pos < nChildren) {
                // Drops the children from pos onward, e.g. 5 children and pos 2 removes children
                // 2, 3 and 4, so the new view lands at index 2. The base class passes the parent's
                // stack index + 1, keeping child and stack indexes aligned.
                removeViews(pos, nChildren - pos);
            }

            addView(view);
        }

        @Override
        public void popView(boolean animated) {
            int nChildren = getChildCount();
            if (nChildren > 0) {
                removeViewAt(nChildren - 1);
            }
        }

        @Override
        public void popToFirstView(boolean animated) {
            int nChildren = getChildCount();
            if (nChildren > 0) {
                // Keeps child 0, the view of the one controller that reset() leaves on the stack.
                removeViews(1, nChildren - 1);
            }
        }

        @Override
        public void popToViewAt(int pos, boolean animated) {
            int nChildren = getChildCount();
            if ((pos < 0) || (pos >= nChildren)) {
                throw (new IllegalArgumentException("Invalid index: " + pos + " (childCount=" + nChildren + ")"));
            }
            if (pos < (nChildren - 1)) {
                // Keeps children 0..pos, e.g. pos 1 with 4 children removes children 2 and 3; pos
                // on the last child removes nothing.
                removeViews(pos + 1, nChildren - pos - 1);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
        }
    }
}
