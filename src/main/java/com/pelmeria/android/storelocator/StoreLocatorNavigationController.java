/*
 * Navigation controller for the store locator. When its view is created it pushes a map view
 * controller that carries the track context. It intercepts OpenStoreEvent to show a store's
 * details and passes every other event to the default handling. On tablets the detail screen opens
 * in a modal dialog with its own navigation controller; otherwise it is pushed onto this
 * controller's own stack.
 */
package com.pelmeria.android.storelocator;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.dialog.ModalNavigationController;
import com.pelmeria.android.common.dialog.ViewControllerDialog;
import com.pelmeria.android.common.navigation.DefaultNavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.storelocator.StoreDetailViewController;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.OpenStoreEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.TrackContext;

public class StoreLocatorNavigationController extends DefaultNavigationController {

    private static final String CLASS_NAME =
            StoreLocatorNavigationController.class.getSimpleName();
    private static final boolean LOG_DEBUG = false;

    /**
     * Assigned in onCreateView from createStoreLocatorViewController, so subclasses that override
     * the factory get their own controller stored here.
     */
    protected ViewController _storeLocatorViewController;
    private ActivityBase _activity;
    protected TrackContext _trackContext;

    public StoreLocatorNavigationController(ActivityBase activity,
                                            EventHandler eventHandler,
                                            TrackContext trackContext) {
        super(false);
        _activity = activity;
        setEventHandler(eventHandler);
        setBackNavigationIconMode(1);
        _trackContext = trackContext;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = super.onCreateView(layoutInflater);
        _storeLocatorViewController = createStoreLocatorViewController();
        addViewController(_storeLocatorViewController);
        return view;
    }

    /**
     * Gives the new view controller an intent whose EXTRA_TRACK_CONTEXT is this controller's track
     * context, because StoreLocatorViewController reads the value from its intent in onCreate
     * rather than taking it as a constructor argument.
     */
    protected ViewController createStoreLocatorViewController() {
        ViewController viewController = new StoreLocatorViewController();

        Intent intent = new Intent(getContext(), StoreLocatorViewController.class);
        intent.putExtra(StoreLocatorViewController.EXTRA_TRACK_CONTEXT, _trackContext);
        viewController.setIntent(intent);
        return viewController;
    }

    @Override
    public boolean handleEvent(Event event) {
        if (event instanceof OpenStoreEvent) {
            return handleOpenStoreEvent((OpenStoreEvent)event);
        }
        return super.handleEvent(event);
    }

    /**
     * Builds a detail intent keyed by "storeId" from the event's store and always reports the
     * event as handled, so it never reaches super.handleEvent. On tablets the dialog is built with
     * this controller and shown before the intent is added to the modal controller.
     */
    private boolean handleOpenStoreEvent(OpenStoreEvent event) {
        Intent intent = new Intent(_activity, StoreDetailViewController.class);
        intent.putExtra("storeId", event.getStore().getStoreId());
        if (App.getInstance().isTablet()) {
            ModalNavigationController navController = new ModalNavigationController();
            Dialog dialog = ViewControllerDialog.build(_activity, this, navController);
            dialog.show();
            navController.addViewController(intent);
        }
        else {
            addViewController(intent);
        }
        return true;
    }



}
