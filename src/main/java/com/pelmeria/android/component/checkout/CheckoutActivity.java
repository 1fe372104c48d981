/*
 * Runs the checkout screen flow. onCreate first asks the app whether it can start; only then does
 * it register an SD card state listener (when external storage is in use), set the back navigation
 * icon mode and have the component factory build a checkout manager that it starts at once.
 * onStart repeats the canStart check to switch the navigation controller on or off. onDestroy
 * unregisters the listener if one exists. The navigation controller built by the superclass gets
 * an event handler made by the same component factory.
 */
package com.pelmeria.android.component.checkout;

import android.os.Bundle;

import com.pelmeria.android.App;
import com.pelmeria.android.common.navigation.NavigationActivity;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.space.SDCardStateChangedListener;

/**
 * The standard checkout activity. Initializes the checkout manager and handles the view flows.
 */
public class CheckoutActivity extends NavigationActivity {
    // constants ===================================================================================
    /** the checkout identifier */
    public static final String CHECKOUT_EVENT = "checkoutEvent";

    public static final int MENU_ABORT = 0;

    // fields ======================================================================================
    private CheckoutManager _checkoutManager;
    private SDCardStateChangedListener _sdcardListener;

    // activity handling ===========================================================================
    /** Initializes the activity. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base activity setup has to come first, because the inherited _navigationController is
        // used further down.
        super.onCreate(savedInstanceState);

        App app = getApp();
        // When this check fails, the rest of onCreate is skipped, so no listener is registered and
        // _checkoutManager stays null.
        if (app.canStart(this)) {
            if (app.isUsingExternalStorage()) {
                // Kept in a field so onDestroy can unregister it. It stays null when external
                // storage is not used, which is why onDestroy tests for null.
                _sdcardListener = new SDCardStateChangedListener(this);
                _sdcardListener.register();
            }

            _navigationController.setBackNavigationIconMode(1);

            startCheckout();
        }
    }

    /** Starts the checkout. */
    protected void startCheckout() {
        // The factory chooses the concrete manager and receives this activity. start() is called
        // right away, so the checkout begins as soon as the activity is created.
        _checkoutManager = getApp().getComponentFactory().createCheckoutManager(this);
        _checkoutManager.start();
    }

    /** Cleans up listeners. */
    @Override
    protected void onDestroy() {
        if (_sdcardListener != null) {
            _sdcardListener.unregister();
        }

        super.onDestroy();
    }

    /** Enables the navigation controller only if the app can start. */
    @Override
    protected void onStart() {
        // Checked again on every start, so the navigation controller's enabled state follows the
        // current result even though onCreate checked only once.
        if (!getApp().canStart(this)) {
            setNavigationControllerEnabled(false);
        }
        else {
            setNavigationControllerEnabled(true);
        }

        super.onStart();
    }

    // NavigationActivity ==========================================================================
    /**
     * Creates the navigation controller.
     * @return the {@link NavigationController}
     */
    @Override
    protected NavigationController createNavigationController() {
        // The superclass builds the controller. The factory's event handler receives this activity
        // twice and the controller once, and is attached before the controller is returned.
        NavigationController navController = super.createNavigationController();
        EventHandler eventHandler = getApp()
                .getComponentFactory()
                .createEventHandler(this, navController, this);
        navController.setEventHandler(eventHandler);
        return navController;
    }
}
