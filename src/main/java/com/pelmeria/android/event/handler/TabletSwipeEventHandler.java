/*
 * Handles catalog events for view controllers inside a swipe navigation controller, turning each
 * event into an intent and adding it to that swipe controller on behalf of the view controller
 * given at construction. handleEvent dispatches by the event's runtime type; the three handlers
 * always return true, so the parent handler sees only other event types. The create*Intent methods
 * build the intents, and the article-detail path also compares its intent against those already on
 * the swipe controller before adding.
 */
package com.pelmeria.android.event.handler;

import android.content.Context;
import android.content.Intent;

import com.pelmeria.android.App;
import com.pelmeria.android.common.navigation.SwipeNavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.CatalogNavigator;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleListEvent;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.TrackContext;

public class TabletSwipeEventHandler implements EventHandler {
    private static final String CLASS_NAME = TabletSwipeEventHandler.class.getSimpleName();
    private static final boolean LOG_DEBUG = false;

    private Context _context;
    private SwipeNavigationController _navController;
    private EventHandler _parentEventHandler;
    protected ViewController _viewController;

    public TabletSwipeEventHandler(Context context, SwipeNavigationController navController, ViewController viewController, EventHandler parentEventHandler) {
        _context = context;
        _navController = navController;
        _parentEventHandler = parentEventHandler;
        _viewController = viewController;
    }

    @Override
    public boolean handleEvent(Event event) {
        boolean handled = false;
        if (event instanceof OpenArticleEvent) {
            handled = handleOpenArticleDetailEvent((OpenArticleEvent)event);
        } else if (event instanceof OpenArticleListEvent) {
            handled = handleOpenArticleListEvent((OpenArticleListEvent)event);
        } else if (event instanceof OpenDepartmentEvent) {
            handled = handleOpenDepartmentEvent((OpenDepartmentEvent)event);
        }

        if (!handled && _parentEventHandler != null) {
            handled = _parentEventHandler.handleEvent(event);
        }

        return handled;
    }

    /**
     * Builds the intent first so it can be compared with each existing view controller's intent
     * via CatalogNavigator.equalIntents. position counts every controller, matched or not, so it
     * equals the screen index, and every match scrolls, leaving the last match on screen. With
     * controllers [list, detail 42] and an event for article 42, position 1 matches, the swipe
     * controller scrolls to screen 1 and nothing is added. A null article adds nothing but still
     * returns true.
     */
    protected boolean handleOpenArticleDetailEvent(OpenArticleEvent event) {
        Article article = event.getArticle();
        if (article != null) {
            int articleId = article.getArticleId();
            Intent intent = createArticleDetailIntent(articleId, event.getTrackContext());
            SwipeNavigationController swipeController = _navController;

            int position = 0;
            boolean exists = false;
            for (ViewController viewController : swipeController.getViewControllers()) {
                Intent existingIntent = viewController.getIntent();
                if (CatalogNavigator.equalIntents(intent, existingIntent)) {
                    exists = true;
                    swipeController.scrollToScreen(position);
                }
                ++position;
            }

            if (!exists) {
                swipeController.addViewController(_viewController, intent);
            }

        }
        return true;
    }

    protected boolean  handleOpenArticleListEvent(OpenArticleListEvent event) {
        int[] articleIds = event.getArticleIds();
        Intent intent = createArticleListIntent(articleIds, event.getTitle(),event.getTrackContext());
        // Unlike the article-detail path, no check against existing view controllers is made here.
        _navController.addViewController(_viewController, intent);
        return true;
    }

    protected boolean handleOpenDepartmentEvent(OpenDepartmentEvent event) {
        Department department = event.getDepartment();
        if (department != null) {
            int departmentId = department.getDepartmentId();
            Intent intent = createDepartmentIntent(departmentId, event.getTrackContext());
            // Departments open in the catalog view controller class, keyed by departmentId rather
            // than by article ids.
            _navController.addViewController(_viewController, intent);
        }
        return true;
    }

    /**
     * Uses _context for the intent and takes the target class from the component factory of the
     * App singleton.
     */
    protected Intent createArticleDetailIntent(int articleId, TrackContext trackContext) {
        Intent intent = new Intent(_context, getApp().getComponentFactory().getArticleDetailViewControllerClass());
        intent.putExtra("articleId", articleId);
        intent.putExtra("trackContext", trackContext);
        return intent;
    }

    protected Intent createArticleListIntent(int[] articleIds, String title, TrackContext trackContext) {
        Intent intent = new Intent(_context, getApp().getComponentFactory().getCatalogViewControllerClass());
        intent.putExtra("articleIds", articleIds);
        intent.putExtra("title", title);
        intent.putExtra("trackContext", trackContext);
        return intent;
    }

    protected Intent createDepartmentIntent(int departmentId, TrackContext trackContext) {
        Intent intent = new Intent(_context, getApp().getComponentFactory().getCatalogViewControllerClass());
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("trackContext", trackContext);
        return intent;
    }

    private App getApp() {
        return App.getInstance();
    }
}
