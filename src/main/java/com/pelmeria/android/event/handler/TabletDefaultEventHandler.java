/*
 * Routes catalog and news events on a tablet to navigation. Catalog events go into a single swipe
 * navigation controller on top of the root navigation controller. News events open in a modal
 * dialog that has its own navigation controller. handleEvent picks a handler by the event's
 * runtime type, and each specific handler returns true, so the parent handler is consulted only
 * for other event types. Every catalog path first calls addSwipeNavigationController, which reuses
 * the swipe controller on top of the root stack or pushes a new one, so repeated events land in
 * the same swipe controller.
 */
package com.pelmeria.android.event.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.dialog.ModalNavigationController;
import com.pelmeria.android.common.dialog.ViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.navigation.SwipeNavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.CatalogNavigator;
import com.pelmeria.android.component.catalog.CatalogSwipeNavigationController;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleListEvent;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.component.news.NewsEntryViewController;
import com.pelmeria.android.component.news.OpenNewsEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

public class TabletDefaultEventHandler implements EventHandler {
    private static final String CLASS_NAME = TabletDefaultEventHandler.class.getSimpleName();
    private static final boolean LOG_DEBUG = false;

    private Context _context;
    private NavigationController _navController;
    private EventHandler _parentEventHandler;
    /**
     * Set from the same constructor argument as _context; createSwipeNavigationController refuses
     * to run while it is null.
     */
    protected ActivityBase _activity;

    public TabletDefaultEventHandler(ActivityBase activity, NavigationController navController, EventHandler parentEventHandler) {
        _context = activity;
        _navController = navController;
        _parentEventHandler = parentEventHandler;
        _activity = activity;
    }

    @Override
    public boolean handleEvent(Event event) {
        // The instanceof chain is checked in order and only the first match runs; unmatched types
        // leave handled false and fall through to the parent.
        boolean handled = false;
        if (event instanceof OpenArticleEvent) {
            handled = handleOpenArticleDetailEvent((OpenArticleEvent)event);
        } else if (event instanceof OpenArticleListEvent) {
            handled = handleOpenArticleListEvent((OpenArticleListEvent)event);
        } else if (event instanceof OpenDepartmentEvent) {
            handled = handleOpenDepartmentEvent((OpenDepartmentEvent)event);
        } else if (event instanceof OpenNewsEvent) {
            handled = handleOpenNewsEvent((OpenNewsEvent)event);
        }

        if (!handled && _parentEventHandler != null) {
            handled = _parentEventHandler.handleEvent(event);
        }

        return handled;
    }

    protected boolean handleOpenDepartmentEvent(OpenDepartmentEvent event) {
        SwipeNavigationController swipeController = addSwipeNavigationController();
        Department department = event.getDepartment();
        TrackContext trackContext = event.getTrackContext();
        // A null department still makes sure a swipe controller is on the stack but navigates
        // nowhere; the event counts as handled either way.
        if (department != null) {
            CatalogNavigator catalogNavigator = getCatalogNavigator(swipeController);
            boolean ret = catalogNavigator.navigateToDepartment(department, trackContext);
            // When the navigator returns false, the swipe controller is scrolled to its right-most
            // screen instead.
            if (!ret) {
                swipeController.scrollToRightMostScreen();
            }
        }
        return true;
    }

    protected boolean handleOpenArticleDetailEvent(OpenArticleEvent event) {
        SwipeNavigationController swipeController = addSwipeNavigationController();
        Article article = event.getArticle();
        TrackContext trackContext = event.getTrackContext();
        if (article != null) {
            CatalogNavigator catalogNavigator = getCatalogNavigator(swipeController);
            boolean ret = catalogNavigator.navigateToArticle(article, trackContext);
            if (!ret) {
                swipeController.scrollToRightMostScreen();
            }
        }
        return true;
    }

    /**
     * Adds a catalog list view controller for the event's ids and, when a screen can hold more
     * than one child, a detail view controller for the first id. With getMaxChildrenPerScreen() of
     * 2 and ids {7, 9}, two controllers are added: the list and the detail for 7. The second
     * branch needs a non-empty id array.
     */
    protected boolean  handleOpenArticleListEvent(OpenArticleListEvent event) {
        SwipeNavigationController swipeController = addSwipeNavigationController();
        swipeController.setTitle(event.getTitle());
        App app=getApp();
        Intent listIntent = new Intent(_activity, app.getComponentFactory().getCatalogViewControllerClass());
        // These extra keys are the same ones TabletSwipeEventHandler.createArticleListIntent puts
        // on its list intents.
        listIntent.putExtra("articleIds", event.getArticleIds());
        listIntent.putExtra("title", event.getTitle());
        listIntent.putExtra("trackContext", event.getTrackContext());
        swipeController.addViewController(listIntent);
        if (swipeController.getMaxChildrenPerScreen() > 1) {
            Intent detailIntent = new Intent(_activity, app.getComponentFactory().getArticleDetailViewControllerClass());
            detailIntent.putExtra("articleId", event.getArticleIds()[0]);
            detailIntent.putExtra("trackContext", event.getTrackContext());
            swipeController.addViewController(detailIntent);
        }
        return true;
    }

    private boolean handleOpenNewsEvent(OpenNewsEvent event) {
        Context context = getContext();

        // The news intent carries the entry ids and the starting position. The dialog is built
        // over the root navigation controller and the new modal one, and the view controller is
        // added only after the dialog is shown.
        Intent intent = new Intent(context, NewsEntryViewController.class);
        intent.putExtra("newEntryIDs", event.getNewsEntryIds());
        intent.putExtra("newEntryInitialIndex", event.getPosition());

        NavigationController navController = new ModalNavigationController();
        navController.setHasNavigationBar(false);
        navController.setBackNavigationIconMode(1);

        Dialog dialog = new ViewControllerDialog(_activity, _navController, navController, R.style.NewsEntryTheme);
        dialog.show();

        navController.addViewController(intent);
        return true;
    }

    private CatalogNavigator getCatalogNavigator(SwipeNavigationController swipeController) {
        return new CatalogNavigator(getApp(), _activity, swipeController);
    }

    /**
     * Returns the root controller's current view controller when it is a
     * SwipeNavigationController. Otherwise it creates one and pushes it onto the root controller,
     * so a second catalog event reuses the controller the first one added as long as it stays on
     * top.
     */
    protected SwipeNavigationController addSwipeNavigationController() {
        NavigationController rootNavController = getNavController();
        SwipeNavigationController swipeController;
        ViewController currentController = rootNavController.getCurrentViewController();
        if (currentController != null && (currentController instanceof SwipeNavigationController)) {
            swipeController = (SwipeNavigationController)currentController;
        } else {
            swipeController = createSwipeNavigationController();
            rootNavController.addViewController(swipeController);
        }
        return swipeController;
    }

    protected SwipeNavigationController createSwipeNavigationController() {
        if (_activity == null) {
            throw new IllegalStateException("Activity not set");
        }

        // The new controller hides its navigation bar, shows a swipe indicator and takes this
        // handler as its event handler; pushing it is left to addSwipeNavigationController.
        SwipeNavigationController swipeController = new CatalogSwipeNavigationController();
        swipeController.setHasNavigationBar(false);
        swipeController.setSwipeIndicatorEnabled(true);
        swipeController.setEventHandler(this);
        swipeController.setBackNavigationIconMode(1);

        return swipeController;
    }

    public App getApp() {
        return App.getInstance();
    }

    public Context getContext() {
		return _context;
	}

    public NavigationController getNavController() {
        return _navController;
    }
}
