/*
 * Hosts the article configurator as a navigation stack and routes its events. The root is a
 * DefaultConfigArticleController, which receives the article, position and track context passed
 * in. Events from the stack come back through handleEvent. Editing a slot pushes either one
 * article group screen or a list of groups. Choosing a group pushes that group's screen. Picking
 * an article fills the slot and returns to the configurator via an Intent. Quantity dialogs go to
 * a fresh OpenQuantityDialogEventHandler. Any event it does not recognise goes to the event
 * handler built for this controller from the caller's handler.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.DefaultNavigationController;
import com.pelmeria.android.component.articleconfigurator.event.CloseConfigArticleEvent;
import com.pelmeria.android.component.articleconfigurator.event.EditConfigArticleSlotEvent;
import com.pelmeria.android.component.articleconfigurator.event.FillConfigArticleSlotEvent;
import com.pelmeria.android.component.articleconfigurator.event.OpenArticleGroupEvent;
import com.pelmeria.android.component.articleconfigurator.event.OpenQuantityDialogEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.CloseEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleGroup;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.service.analytics.TrackContext;

public class ArticleConfigurationController extends DefaultNavigationController implements ConfigArticleController {

    private static final boolean LOG_DEBUG = false;
    private static final String CLASS_NAME = ArticleConfigurationController.class.getSimpleName();

    private EventHandler _eventHandler;
    private DefaultConfigArticleController _configArticleController;

    public ArticleConfigurationController(ActivityBase activity, EventHandler eventHandler) {
        super(false);
        setBackNavigationIconMode(1);
        App app = App.getInstance();
        // The component factory builds a handler around the activity, this controller and the
        // caller's handler; handleEvent falls back to it for non-configurator events.
        _eventHandler = app.getComponentFactory().createEventHandler(activity, this, eventHandler);
        // Created here but only added to the stack in onCreateView, so the setters below can be
        // called before the view exists.
        _configArticleController = new DefaultConfigArticleController();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = super.onCreateView(layoutInflater);
        // Pushed after the base view exists, making the configurator the first screen of the
        // stack.
        addViewController(_configArticleController);
        return view;
    }

    @Override
    public void setConfigArticle(Article.Observable observable, ConfigArticlePosition position) {
        _configArticleController.setConfigArticle(observable, position);
    }

    @Override
    public void setTrackContext(TrackContext trackContext) {
        _configArticleController.setTrackContext(trackContext);
    }

    /**
     * Each configurator event is handled here and reports true; a close event goes to the host,
     * any other event to the delegate handler, and its result is returned.
     */
    @Override
    public boolean handleEvent(Event event) {
        boolean eventHandled = false;
        if (event instanceof EditConfigArticleSlotEvent) {
            eventHandled = handleEditConfigArticleSlotEvent((EditConfigArticleSlotEvent) event);
        } else if (event instanceof OpenArticleGroupEvent) {
            eventHandled = handleOpenArticleGroupEvent((OpenArticleGroupEvent) event);
        } else if (event instanceof FillConfigArticleSlotEvent) {
            eventHandled = handleFillConfigArticleSlotEvent((FillConfigArticleSlotEvent) event);
        } else if (event instanceof CloseConfigArticleEvent) {
            eventHandled = handleCloseConfigArticleEvent((CloseConfigArticleEvent) event);
        } else if (event instanceof OpenQuantityDialogEvent) {
            eventHandled = handleOpenQuantityDialogEvent((OpenQuantityDialogEvent) event);
        } else if (event instanceof CloseEvent) {
            // Closing the configurator is up to its host, the handler set on it.
            eventHandled = super.handleEvent(event);
        } else {
            eventHandled = _eventHandler.handleEvent(event);
        }
        return eventHandled;
    }

    protected boolean handleEditConfigArticleSlotEvent(EditConfigArticleSlotEvent event) {
        ConfigArticlePositionSlot slot = event.getConfigArticlePositionSlot();
        // With one group id the group is loaded and shown directly. With several ids, or an empty
        // array, the slot's group list is shown instead. With null nothing is pushed, yet the
        // event still counts as handled.
        int[] articleGroupIds = slot.getConfigArticleSlot().getArticleGroupIds();
        if (articleGroupIds != null) {
            if (articleGroupIds.length == 1) {
                ArticleGroupController viewController = new ArticleGroupController();
                addViewController(viewController);
                ArticleGroup.Observable articleGroupObservable = ArticleGroup.load(articleGroupIds[0]);
                viewController.setArticleGroup(articleGroupObservable, slot);
            } else {
                ArticleGroupListController viewController = new ArticleGroupListController();
                addViewController(viewController);
                EntityList<ArticleGroup> articleGroupList = slot.getConfigArticleSlot().getArticleGroupEntityList();
                viewController.setArticleGroups(articleGroupList, slot);
            }
        }
        return true;
    }

    protected boolean handleOpenArticleGroupEvent(OpenArticleGroupEvent event) {
        ConfigArticlePositionSlot slot = event.getConfigArticlePositionSlot();
        ArticleGroup articleGroup = event.getArticleGroup();
        // A null group pushes nothing but still reports the event handled.
        if (articleGroup != null) {
            ArticleGroupController viewController = new ArticleGroupController();
            addViewController(viewController);
            viewController.setArticleGroup(articleGroup.getObservable(), slot);
        }
        return true;
    }

    protected boolean handleFillConfigArticleSlotEvent(FillConfigArticleSlotEvent event) {
        StandardArticle article = event.getArticle();
        ConfigArticlePositionSlot slot = event.getConfigArticlePositionSlot();
        // The slot is updated before navigating, so the configurator shows the chosen article when
        // it is reached again.
        slot.setArticle(article.getObservable());
        Intent intent;
        // Navigates with an Intent naming the delegate's class rather than pushing a new
        // controller instance.
        intent = new Intent(getContext(), _configArticleController.getClass());
        intent.setFlags(1);
        addViewController(intent);
        return true;
    }

    protected boolean handleCloseConfigArticleEvent(CloseConfigArticleEvent event) {
        // Leaves the whole configurator stack.
        leave();
        return true;
    }

    protected boolean handleOpenQuantityDialogEvent(OpenQuantityDialogEvent event) {
        // A new handler per event, given this controller so that its own events flow back through
        // handleEvent.
        OpenQuantityDialogEventHandler handler = new OpenQuantityDialogEventHandler(getContext(), this);
        return handler.handleEvent(event);
    }

}
