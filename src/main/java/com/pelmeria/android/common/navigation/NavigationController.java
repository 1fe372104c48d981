package com.pelmeria.android.common.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.event.events.CloseEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Base for controllers that keep a stack of child ViewControllers and mirror it in a
 * NavigationView. The stack and the view hierarchy are kept in step: every push or pop on
 * _controllerStack is matched by a push or pop on _navigationView, so index i in the stack matches
 * child i of the navigation view. Subclasses must supply onCreateView and call setNavigationView
 * before any controller is added.
 */
public abstract class NavigationController extends ViewController {

    private static final boolean LOG_DEBUG = false;

    public static final String CATEGORY_VIEW = "com.pelmeria.intent.category.VIEW";

    public static final int FLAG_CLEAR_TOP = 0x01;

    public static final int BACK_NAVIGATION_ICON_DISABLED = 0;
    public static final int BACK_NAVIGATION_ICON_ENABLED = 1;
    public static final int BACK_NAVIGATION_ICON_ENABLED_FROM_LEVEL_2 = 2;
    public static final int BACK_NAVIGATION_ICON_ENABLED_WITH_X = 3;
    public static final int BACK_NAVIGATION_ICON_CUSTOM = 4;
    public static final int BACK_NAVIGATION_ICON_DEFAULT = BACK_NAVIGATION_ICON_ENABLED_FROM_LEVEL_2;

    protected int _backNavigationIconMode = BACK_NAVIGATION_ICON_DEFAULT;

    protected boolean _hasNavigationBar = true;

    protected Stack<ViewController> _controllerStack = new Stack<ViewController>();

    protected int _backIconResId = R.drawable.abc_ic_ab_back_material;
    protected int _clearIconResId = R.drawable.abc_ic_clear_material;

    protected Toolbar _toolbar;
    protected NavigationView _navigationView;

    protected boolean _appeared;

    /**
     * Create the NavigationController view. The parameter
     * <tt>hasNavigationBar</tt> is set to the specified value if you are only creating a NavigationController, for example when
     * creating a new Intent. The parameter is set to false if you are creating a NavigationController nested within another parent
     * NavigationController.
     * 
     * @param app
     * @param activity
     * @param context
     * @param hasNavigationBar
     * @return
     */
    public View create(App app, ActivityBase activity, Context context, boolean hasNavigationBar) {
        setHasNavigationBar(hasNavigationBar);
        return create(app, activity, context);
    }

    @Override
    public View create(App app, ActivityBase activity, Context context) {
        setApp(app);
        setActivity(activity);
        setContext(context);

        View navigationBarView = null;
        if (_hasNavigationBar) {
            navigationBarView = onCreateNavigationBar(context);
        }

        onCreate();

        LinearLayout view = new LinearLayout(activity);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setOrientation(LinearLayout.VERTICAL);

        if (navigationBarView != null) {
            view.addView(navigationBarView);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View contentView = onCreateView(layoutInflater);
        if (contentView == null) {
            throw new RuntimeException("onCreateView() returned null in class " + getClass().getName());
        }

        setView(view);

        LinearLayout.LayoutParams navigationViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(navigationViewLayoutParams);
        view.addView(contentView);

        return view;
    }

    @Override
    public void onCreate() {
        // NOOP
    }

    /**
     * Add a ViewController to the top of this NavigationController and push the corresponding View on top of the navigation view
     * hierarchy. Return the added ViewController.
     * 
     * @param intent
     * @return
     */
    public ViewController addViewController(Intent intent) {
        return addViewController(intent, true);
    }

    /**
     * Add a ViewController to the top of this NavigationController, with animation
     * 
     * @param viewController
     */
    public void addViewController(ViewController viewController) {
        addViewController(viewController, true);
    }

    /**
     * Add a ViewController to the top of this NavigationController and push the corresponding View on top of the navigation view
     * hierarchy. Return the added ViewController.
     * 
     * @param intent
     * @param animated
     * @return
     */
    public ViewController addViewController(Intent intent, boolean animated) {
        ViewController viewController = null;

        boolean addNewViewController = true;

        // clear top: go back to an existing instance of the same class, if any
        if ((intent.getFlags() & FLAG_CLEAR_TOP) != 0) {
            String className = intent.getComponent().getClassName();
            int n = _controllerStack.size();
            // backToIdx counts how many controllers sit above the match, so back(backToIdx) pops
            // exactly those. With stack [A, B, C] and a clear-top intent for A, the loop steps
            // over C and B, backToIdx becomes 2, and back(2) leaves A on top. A match on the top
            // controller gives back(0), which does nothing.
            int backToIdx = 0;

            for (int idx = n - 1; idx >= 0; idx--) {
                viewController = _controllerStack.get(idx);

                if (viewController.getClass().getName().equals(className)) {
                    // On a match the existing instance is reused and returned, and the intent is
                    // not passed to it. If nothing matches, viewController still holds the last
                    // one examined, but it is replaced just below.
                    back(backToIdx);
                    addNewViewController = false;
                    break;
                }
                backToIdx += 1;
            }
        }

        if (addNewViewController) {
            viewController = instantiateViewController(intent);
            addViewController(viewController, animated);
        }

        return viewController;
    }

    /**
     * Add a ViewController to the top of this NavigationController and push the corresponding View on top of the navigation view
     * hierarchy.
     * 
     * @param viewController
     * @param animated
     */
    public void addViewController(ViewController viewController, boolean animated) {
        ViewControllerTransition transition = ViewControllerTransition.ADDING;

        // The covered controller is only told it disappears while this controller is visible;
        // before onAppear, children get no lifecycle calls and doOnAppear later brings the top one
        // up.
        if (!_controllerStack.isEmpty() && _appeared) {
            ViewController currentViewController = _controllerStack.peek();
            currentViewController.onDisappear(ViewControllerTransition.COVERING);
        }

        _controllerStack.push(viewController);
        // The controller is pushed before its view is created, so during create()
        // getViewControllers() and getCurrentViewController() already include it.
        View view = createView(viewController);

        // A view that still has a parent cannot be added to another ViewGroup, so a reused view is
        // detached first.
        removeFromParent(view);

        // The bar is updated before the view is pushed; it reads the stack size for the back icon
        // mode, so the stack must already hold the new controller.
        updateNavigationBar(viewController);

        _navigationView.pushView(view, animated);

        if (_appeared) {
            viewController.onAppear(transition);
        }
    }

    /**
     * Add a ViewController to the stack of this NavigationController, with the specified parent. The action replaces any ViewController that
     * has been previously added after specified parent ViewController (and the corresponding Views). Return the added ViewController.
     * 
     * @param parentViewController
     * @param intent
     * @return
     */
    public ViewController addViewController(ViewController parentViewController, Intent intent) {
        return addViewController(parentViewController, intent, true);
    }

    /**
     * Add a ViewController to the stack of this NavigationController, with the specified parent. The action replaces any ViewController that
     * has been previously added after specified parent ViewController (and the corresponding Views). Return the added ViewController.
     * 
     * @param parentViewController
     * @param intent
     * @param animated
     * @return
     */
    public ViewController addViewController(ViewController parentViewController, Intent intent, boolean animated) {
        ViewController viewController = instantiateViewController(intent);
        addViewController(parentViewController, viewController, animated);

        return viewController;
    }

    /**
     * Add a ViewController to the stack of this NavigationController, with the specified parent. The action replaces any ViewController that
     * has been previously added after specified parent ViewController (and the corresponding Views).
     * 
     * @param parentViewController
     * @param viewController
     * @param animated
     */
    public void addViewController(ViewController parentViewController, ViewController viewController, boolean animated) {
        List<ViewController> viewControllers = new ArrayList<ViewController>();
        viewControllers.add(viewController);

        addViewControllersInternally(parentViewController, viewControllers, animated);
    }

    /**
     * Replace the top ViewController of the stack with a new ViewController, using a given Intent.
     * 
     * @param intent
     * @param animated
     * @return
     */
    public ViewController replaceViewController(Intent intent, boolean animated) {
        ViewController viewController = instantiateViewController(intent);
        replaceViewController(viewController, animated);

        return viewController;
    }

    /**
     * Replace the top ViewController of the stack with a new ViewController
     * 
     * @param viewController
     * @param animated
     */
    public void replaceViewController(ViewController viewController, boolean animated) {
        List<ViewController> viewControllers = new ArrayList<ViewController>();

        int n = _controllerStack.size();
        ViewController parentViewController = null;

        // With zero or one controller the parent is null. indexOf(null) then returns -1, so
        // addViewControllersInternally removes the whole stack and inserts at position 0. With
        // stack [A, B, C], the parent is B, so only C is replaced.
        if (n > 1) {
            parentViewController = _controllerStack.elementAt(n - 2);
        }
        viewControllers.add(viewController);

        addViewControllersInternally(parentViewController, viewControllers, animated);
    }

    /**
     * Add a list of ViewControllers to the corresponding List of Views to the top of the navigation view hierarchy. The action replaces any
     * ViewController that has been previously added after specified parent ViewController (and the corresponding Views).
     * 
     * @param viewControllers
     */
    protected void addViewControllersInternally(ViewController parentViewController, List<ViewController> viewControllers, boolean animated) {
        // idx is -1 when the parent is null or not in the stack, which makes the removal count the
        // full stack size.
        int idx = _controllerStack.indexOf(parentViewController);
        // When the parent is already on top, nothing has to be removed and this is a plain push of
        // each controller.
        if (idx == (_controllerStack.size() - 1)) {
            for (ViewController viewController : viewControllers) {
                addViewController(viewController, animated);
            }
        }
        else {
            if (_appeared) {
                ViewController currentViewController = _controllerStack.peek();
                currentViewController.onDisappear(ViewControllerTransition.COVERING);
            }

            // remove previous view controllers that are no more in the stack
            int nControllersToRemove = _controllerStack.size() - idx - 1;
            for (int i = 0; i < nControllersToRemove; i++) {
                ViewController viewController = _controllerStack.pop();
                viewController.onDestroy();
            }

            // add new view controllers (and corresponding views)
            boolean isFirst = true;
            for (ViewController viewController : viewControllers) {
                View view = createView(viewController);

                removeFromParent(view);

                _controllerStack.push(viewController);

                if (isFirst) {
                    // Only the first new view is placed at idx + 1, which also drops every view
                    // after that position so the hierarchy matches the trimmed stack; the rest go
                    // to the end.
                    _navigationView.pushView(view, idx + 1, animated);
                    isFirst = false;
                }
                else {
                    _navigationView.pushView(view, animated);
                }

                if (_appeared) {
                    viewController.onAppear(ViewControllerTransition.ADDING);
                }
            }

            // The bar is refreshed once after all insertions, so the icon mode sees the final
            // stack size.
            updateNavigationBar(getCurrentViewController());
        }
    }

    /**
     * Add a list of ViewControllers to the corresponding List of Views to the top of the navigation view hierarchy.
     * 
     * @param intents
     */
    public void addViewControllers(List<Intent> intents) {
        for (Intent intent : intents) {
            addViewController(intent);
        }
    }

    /**
     * Add a list of ViewControllers to the corresponding List of Views to the top of the navigation view hierarchy, with given parent. The
     * action replaces any ViewController that has been previously added after specified parent ViewController (and the corresponding Views).
     * 
     * @param intents
     */
    public void addViewControllers(ViewController parentViewController, List<Intent> intents) {
        List<ViewController> viewControllers = new ArrayList<ViewController>();

        for (Intent intent : intents) {
            ViewController viewController = instantiateViewController(intent);
            viewControllers.add(viewController);
        }

        addViewControllersInternally(parentViewController, viewControllers, true);
    }

    /**
     * Back to previous ViewController if possible, pop the current ViewController and the corresponding View, with animation by default
     */
    public void back() {
        back(true);
    }

    /**
     * Back to previous ViewController if possible, pop the current ViewController and the corresponding View
     * 
     * @param animated
     */
    public void back(boolean animated) {
        // peek() throws EmptyStackException on an empty stack, so callers must only use this while
        // at least one controller is present. onDisappear is called even when the stack holds a
        // single controller and the activity is closed instead.
        ViewController oldViewController = _controllerStack.peek();
        oldViewController.onDisappear(ViewControllerTransition.REMOVING);

        if (_controllerStack.size() > 1) {

            // The view is popped before the controller so the uncovered controller appears against
            // the updated hierarchy.
            _navigationView.popView(animated);

            _controllerStack.pop();
            oldViewController.onDestroy();

            ViewController currentViewController = _controllerStack.peek();
            currentViewController.onAppear(ViewControllerTransition.UNCOVERING);

            updateNavigationBar(currentViewController);
        }
        else {
            // Close activity (send CloseEvent)
            handleEvent(new CloseEvent());
        }
    }

    /**
     * Back to previous ViewController if possible, pop the current ViewController and the corresponding View. Works only with always
     * animated=true.
     * 
     * @param nItems
     */
    public void back(int nItems) {
        // Zero or a negative count does nothing. Pops are capped by the stack size, so a count
        // larger than the stack empties it and closes the activity. Unlike back(boolean), onAppear
        // and onDisappear are called regardless of _appeared.
        if (nItems > 0) {

            ViewController oldViewController = _controllerStack.peek();
            oldViewController.onDisappear(ViewControllerTransition.REMOVING);

            for (int idx = 0; idx < nItems; idx++) {
                if (_controllerStack.size() > 0) {

                    _navigationView.popView(true);
                    oldViewController = _controllerStack.pop();
                    oldViewController.onDestroy();
                }
            }

            if (_controllerStack.size() > 0) {
                ViewController currentViewController = _controllerStack.peek();
                currentViewController.onAppear(ViewControllerTransition.UNCOVERING);

                updateNavigationBar(currentViewController);
            }
            else {
                // Close activity (send CloseEvent)
                handleEvent(new CloseEvent());
            }
        }
    }

    /**
     * Reset stack of this NavigationController, removing all ViewControllers and Views but the first one(s).
     */
    public void reset() {
        int n = _controllerStack.size();

        // The first controller is always kept, so with one or zero controllers this is a no-op.
        if (n > 1) {

            if (_appeared) {
                ViewController viewController = _controllerStack.peek();
                viewController.onDisappear(ViewControllerTransition.REMOVING);
            }

            while (_controllerStack.size() > 1) {
                ViewController oldViewController = _controllerStack.pop();
                oldViewController.onDestroy();
            }

            // Animation follows visibility: an off-screen reset is not animated.
            _navigationView.popToFirstView(_appeared);

            ViewController currentViewController = _controllerStack.peek();
            if (_appeared) {
                currentViewController.onAppear(ViewControllerTransition.UNCOVERING);
            }
            // The bar is refreshed off screen too, as it shows the kept controller when it appears.
            updateNavigationBar(currentViewController);
        }
    }

    /**
     * Leave this NavigationController, removing all ViewControllers and Views. SendClose()
     * 
     */
    public void leave() {
        int n = _controllerStack.size();

        // Every controller is destroyed, top first; only the top one gets onDisappear. The close
        // event is sent even when the stack was already empty.
        if (n > 0) {
            ViewController oldViewController = _controllerStack.peek();
            oldViewController.onDisappear(ViewControllerTransition.REMOVING);

            while (_controllerStack.size() > 0) {
                ViewController viewController = _controllerStack.pop();
                viewController.onDestroy();
            }
        }

        // Close activity (send CloseEvent)
        handleEvent(new CloseEvent());
    }

    /**
     * Get the stack of ViewControllers contained in this NavigationController
     * 
     * @return
     */
    public Stack<ViewController> getViewControllers() {
        // This is the live stack, not a copy; changing it bypasses the view hierarchy and
        // lifecycle calls.
        return _controllerStack;
    }

    /**
     * Get the current ViewController on top of the stack
     * 
     * @return
     */
    public ViewController getCurrentViewController() {
        return ((_controllerStack != null) && !_controllerStack.isEmpty()) ? _controllerStack.peek() : null;
    }

    /**
     * Get the navigation bar view
     * 
     * @return
     */
    @Override
    public Toolbar getNavigationBar() {
        return _toolbar;
    }

    /**
     * Handle the @onBackPressed event, i.e. back key pressed on Android
     */
    @Override
    public boolean onBackPressed() {
        boolean consumed = false;

        // n is read before the child handles the key, so a child that changes the stack inside
        // onBackPressed does not change which branch runs below.
        int n = _controllerStack.size();

        if (n > 0) {
            ViewController viewController = _controllerStack.peek();
            consumed = viewController.onBackPressed();
        }

        if (!consumed) {
            // At the root, closing is left to the event handler; its return value decides whether
            // the key counts as consumed.
            if (n > 1) {            
                back();
                consumed = true;
            }
            else {
                // else Send event to close activity
                consumed = handleEvent(new CloseEvent());
            }
        }

        return consumed;
    }

    /**
     * Set the back navigation icon mode. Possible values are <br>
     * BACK_NAVIGATION_ICON_DISABLED <br>
     * BACK_NAVIGATION_ICON_ENABLED <br>
     * BACK_NAVIGATION_ICON_ENABLED_FROM_LEVEL_2 <br>
     * BACK_NAVIGATION_ICON_ENABLED_WITH_X <br>
     * BACK_NAVIGATION_ICON_DEFAULT <br>
     */
    public void setBackNavigationIconMode(int mode) {
        _backNavigationIconMode = mode;

        ViewController viewController = getCurrentViewController();
        if (viewController != null) {
            updateNavigationBar(viewController);
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        updateNavigationBar(getCurrentViewController());
    }

    /**
     * Update the navigation bar with given ViewController
     * 
     * @param viewController
     */
    protected void updateNavigationBar(ViewController viewController) {
        if (_toolbar != null) {

            // In custom mode the icon is left as the caller set it; only the title and menu are
            // refreshed.
            if (_backNavigationIconMode != BACK_NAVIGATION_ICON_CUSTOM) {
                int nStack = _controllerStack.size();

                // ENABLED_WITH_X shows the clear icon at the root and the back icon deeper.
                // FROM_LEVEL_2 shows back only from two controllers on. DISABLED, and any unknown
                // value, removes the icon.
                if ((nStack == 1) && (_backNavigationIconMode == BACK_NAVIGATION_ICON_ENABLED_WITH_X)) {
                    _toolbar.setNavigationIcon(_clearIconResId);
                }
                else if (((nStack > 1) && (_backNavigationIconMode == BACK_NAVIGATION_ICON_ENABLED_FROM_LEVEL_2))
                        || (_backNavigationIconMode == BACK_NAVIGATION_ICON_ENABLED)
                        || (_backNavigationIconMode == BACK_NAVIGATION_ICON_ENABLED_WITH_X)) {
                    _toolbar.setNavigationIcon(_backIconResId);
                }
                else {
                    _toolbar.setNavigationIcon(null);
                }
            }

            // A null controller leaves the previous title on the toolbar.
            if (viewController != null) {
                String title = viewController.getTitle();
                _toolbar.setTitle(title);
            }

            // setup the menu for the specified ViewController
            Menu menu = _toolbar.getMenu();
            // The menu is rebuilt from scratch each time, so items from a previous top controller
            // never remain.
            menu.clear();

            onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = true;

        if (_controllerStack.size() > 0) {
            ViewController viewController = _controllerStack.peek();
            result = viewController.onPrepareOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The home item acts like the back key, including closing the activity at the root.
        if (item.getItemId() == android.R.id.home) {
            result = onBackPressed();
        }
        else {
            if (_controllerStack.size() > 0) {
                ViewController viewController = _controllerStack.peek();
                result = viewController.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    public void onAppear(ViewControllerTransition transition) {
        // doOnAppear runs before _appeared is set, so children added from within a child's
        // onAppear are not given a second onAppear by addViewController.
        super.onAppear(transition);
        doOnAppear(transition);
        _appeared = true;
    }

    /**
     * Do appear
     * 
     * @param transition
     */
    protected void doOnAppear(ViewControllerTransition transition) {
        if (!_controllerStack.isEmpty()) {
            ViewController viewController = _controllerStack.peek();
            viewController.onAppear(transition);
        }
    }

    @Override
    public void onDisappear(ViewControllerTransition transition) {
        super.onDisappear(transition);
        doOnDisappear(transition);
        // _appeared is cleared after the children are notified, for the same reason as in
        // onAppear.
        _appeared = false;
    }

    /**
     * Do disappear
     * 
     * @param transition
     */
    protected void doOnDisappear(ViewControllerTransition transition) {
        if (!_controllerStack.isEmpty()) {
            ViewController viewController = _controllerStack.peek();
            viewController.onDisappear(transition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Children are destroyed top first after this controller's own onDestroy.
        while (_controllerStack.size() > 0) {
            ViewController viewController = _controllerStack.pop();
            viewController.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        for (ViewController viewController : _controllerStack) {
            viewController.onConfigurationChanged(newConfig);
        }
    }

    public boolean isMultiViewMode() {
        return false;
    }

    /**
     * Remove a View from its parent
     * 
     * @param view
     */
    private void removeFromParent(View view) {
        ViewParent oldParent = view.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(view);
        }
    }
    
    /**
     * Create view of specified ViewController
     * 
     * @param viewController
     * @return
     */
    protected View createView(ViewController viewController) {
        // create an event handler for ViewController
        viewController.setEventHandler(getEventHandler(viewController));

        // set current navigation controller as navigation controller
        viewController.setNavigationController(this);

        // create view for ViewController
        return viewController.create(getApp(), getActivity(), getContext());
    }

    /**
     * Get event handler for specified ViewController
     * 
     * @param viewController
     * @return
     */
    protected EventHandler getEventHandler(ViewController viewController) {
        // the default implementation always returns this NavigationController
        // but you can override this method to support a different event handler for every ViewController
        return this;
    }

    /**
     * Set whether to display navigation bar
     * 
     * @param hasNavigationBar
     */
    public void setHasNavigationBar(boolean hasNavigationBar) {
        this._hasNavigationBar = hasNavigationBar;
    }

    /**
     * Set the navigation view
     * 
     * @param navigationView
     */
    protected void setNavigationView(NavigationView navigationView) {
        this._navigationView = navigationView;
    }

    /**
     * Returns the navigation view
     * 
     * @return
     */
    public NavigationView getNavigationView() {
        return _navigationView;
    }
    
    /**
     * Set the specified back icon
     * 
     * @param backIconResId 
     */
    public void setBackIcon(int backIconResId) {
        _backIconResId = backIconResId;
    }

    /**
     * Set the specified clearicon
     * 
     * @param clearIconResId 
     */
    public void setClearIcon(int clearIconResId) {
        _clearIconResId = clearIconResId;
    }

    
    /**
     * Create a ViewController from className set in Intent
     * 
     * @param intent
     * @return
     */
    protected ViewController instantiateViewController(Intent intent) {
        String className = intent.getComponent().getClassName();
        ViewController viewController;
        try {
            // The class must be a ViewController with a public no-argument constructor; any
            // failure, including a wrong type, is rethrown as IllegalArgumentException.
            // intent.getComponent() must be set, or a NullPointerException is thrown before the
            // try.
            viewController = (ViewController) Class.forName(className).newInstance();
            viewController.setIntent(intent);
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Could not instantiate view controller: " + className + ": " + e.getMessage(), e);
        }

        return viewController;
    }

    protected View onCreateNavigationBar(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View toolbarView = layoutInflater.inflate(R.layout.navigation_toolbar, null);
        
        Toolbar toolbar = (Toolbar) toolbarView.findViewById(R.id.toolbar_actionbar);

        // The back icon is set up front; updateNavigationBar replaces it by the mode once a
        // controller is added.
        toolbar.setNavigationIcon(_backIconResId);

        // add back navigation support of navigation bar button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // add support for menu options
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onOptionsItemSelected(menuItem);
            }
        });

        // _toolbar stays null without a navigation bar, which turns updateNavigationBar into a
        // no-op.
        _toolbar = toolbar;

        return toolbarView;
    }
}
