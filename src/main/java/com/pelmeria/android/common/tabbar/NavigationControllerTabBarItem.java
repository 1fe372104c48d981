package com.pelmeria.android.common.tabbar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.DefaultNavigationController;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.tabs.TabHost;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.util.CompatibilityUtil;

/**
 * A tab item for a tab bar controller which creates its own
 * navigation controller to switch between view controllers in its tab.
 *
 */
public class NavigationControllerTabBarItem extends TabBarItemBase implements View.OnClickListener {

    /**
     * Created once in the constructor and kept for the item's lifetime; reset() clears it rather
     * than replacing it.
     */
    private NavigationController _navController;
    private Class<? extends ViewController> _initialViewControllerClass;

    /**
     * Create NavigationControllerTabBarItem via localized label and icon.
     */
    public NavigationControllerTabBarItem(
            ActivityBase activity, String id, int labelResId, int iconResId, EventHandler eventHandler) {
        // Resolves the label and icon resources here, then delegates to the constructor taking
        // already localized values.
        this(activity, id, activity.getString(labelResId), CompatibilityUtil.getDrawable(activity, iconResId), eventHandler);
    }

    /**
     * Create NavigationControllerTabBarItem
     */
    public NavigationControllerTabBarItem(
            ActivityBase activity, String id, String label, Drawable icon, EventHandler eventHandler) {
        super(activity, id, label, icon, eventHandler);
        // Runs after super() so getActivity() and getEventHandler(), which
        // createNavigationController() reads, are already set.
        _navController = createNavigationController();
    }

    /**
     * Set an initial view controller (constructed via its intent) that should be added
     * to content area as soon as the content view for this tab switch is created.
     */
    public void setInitialViewControllerClass(
            Class<? extends ViewController> initialViewControllerClass) {
        _initialViewControllerClass = initialViewControllerClass;
    }

    @Override
    public View addTo(TabHost tabs) {
        // The listener is set after super.addTo(), so it goes on the indicator view that the tab
        // host has just created.
        View indicator = super.addTo(tabs);
        // Make sure indicator can handle clicks when it's already selected
        indicator.setOnClickListener(this);
        return indicator;
    }

    /**
     * Each call adds another initial view controller when a class is set, so the tab host is
     * expected to ask for this content only once per tab.
     */
    public View createTabContent(String tag) {
        NavigationController navController = getNavigationController();

        if (_initialViewControllerClass != null) {
            Intent initialIntent = new Intent(getActivity(), _initialViewControllerClass);
            navController.addViewController(initialIntent);
        }

        return navController.getView();
    }

    public ViewController getViewController() {
        return _navController;
    }

    @Override
    public void reset() {
        _navController.reset();
    }

    public NavigationController getNavigationController() {
        return _navController;
    }

    /**
     * Subclasses may override this; it runs from the constructor, so an override must not depend
     * on subclass fields, which are not yet initialized.
     */
    protected NavigationController createNavigationController() {
        App application = App.getInstance();

        ActivityBase activity = getActivity();
        // The navigation controller's event handler is built on top of the tab item's handler, so
        // events it does not consume can reach the handler passed in.
        NavigationController navController = new DefaultNavigationController(false);
        navController.create(application, activity, activity);

        // Create event handler for navigation controller
        EventHandler eventHandler =
                application.getComponentFactory().createEventHandler(activity, navController, getEventHandler());

        // Assign event handler to controller
        navController.setEventHandler(eventHandler);
        return navController;
    }

    // ---------------------------------- IMPLEMENTATION OF ONCLICKLISTENER ----------------------------------

    public void onClick(View indicator) {
        // Tapping the indicator of the tab already showing resets its navigation stack; any other
        // tap selects this tab normally.
        if (getTabHost().getCurrentTabTag().equals(getId())) {
            // Tab selected, reset navigation controller
            _navController.reset();
        }
        else {
            // Perform setCurrentTabByTag with normal behaviour
            getTabHost().setCurrentTabByTag(getId());
        }
    }

}
