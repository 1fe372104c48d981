/*
 * Routes navigation events raised inside a modal to the given NavigationController, building most
 * targets as an Intent aimed at a view controller class and showing the article configurator full
 * screen. handleEvent tests the event type in a fixed order, runs the matching private handler,
 * and passes anything still unhandled to the parent handler when one was given. Component-specific
 * controllers and classes come from the App's component factory, and the activity serves as the
 * Intent context.
 */
package com.pelmeria.android.common.dialog;

import android.content.Context;
import android.content.Intent;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.event.OpenAppInfoEvent;
import com.pelmeria.android.component.account.event.OpenDeliveryAddressListEvent;
import com.pelmeria.android.component.account.event.OpenShopSelectionEvent;
import com.pelmeria.android.component.account.event.OpenSyncInfoEvent;
import com.pelmeria.android.component.account.shopselection.ShopSelectionViewController;
import com.pelmeria.android.component.articleconfigurator.ConfigArticleController;
import com.pelmeria.android.component.articleconfigurator.event.EditConfigArticlePositionEvent;
import com.pelmeria.android.component.common.pages.PageViewController;
import com.pelmeria.android.component.info.AppInfoViewController;
import com.pelmeria.android.component.info.SyncInformationViewController;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.IntentEvent;
import com.pelmeria.android.event.events.OpenPageEvent;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;

public class ModalEventHandler implements EventHandler {

    private ActivityBase _activity;
    private NavigationController _navigationController;
    private EventHandler _parentEventHandler;

    public ModalEventHandler(ActivityBase activity, NavigationController navigationController, EventHandler parentEventHandler){
        _activity = activity;
        _navigationController = navigationController;
        _parentEventHandler = parentEventHandler;
    }

    @Override
    public boolean handleEvent(Event event) {
        boolean handled = false;
        // This is an else-if chain, so an event matching several types is handled only by the
        // first matching branch.
        if(event instanceof IntentEvent){
            handled = this.handleIntentEvent((IntentEvent)event);
        } else if(event instanceof EditConfigArticlePositionEvent){
            handled = this.handleEditConfigArticlePositionEvent((EditConfigArticlePositionEvent)event);
        } else if(event instanceof OpenDeliveryAddressListEvent){
            handled = this.handleOpenDeliveryAddressListEvent((OpenDeliveryAddressListEvent)event);
        } else if(event instanceof OpenAppInfoEvent){
            handled = this.handleOpenAppInfoEvent((OpenAppInfoEvent)event);
        } else if(event instanceof OpenSyncInfoEvent){
            handled = handleOpenSyncInfoEvent((OpenSyncInfoEvent)event);
        } else if(event instanceof OpenPageEvent){
            handled = handleOpenPageEvent((OpenPageEvent)event);
        } else if(event instanceof OpenShopSelectionEvent){
            handled = handleOpenShopSelectionEvent((OpenShopSelectionEvent)event);
        } else if(event instanceof TabBarEvent){
            // TabBarEvents are marked handled without any action, which keeps them from reaching
            // the parent handler.
            handled = true;
        }

        // With a null parent the chain ends here and the event is reported unhandled.
        if(!handled && _parentEventHandler != null){
            handled = _parentEventHandler.handleEvent(event);
        }
        return handled;
    }

    private boolean handleIntentEvent(IntentEvent event){
        boolean handled = false;
        Intent intent = event.getIntent();
        // Only intents with this view category are pushed; any other intent returns false and
        // falls through to the parent handler.
        if (intent.hasCategory("com.pelmeria.intent.category.VIEW")) {
            _navigationController.addViewController(intent);
            handled = true;
        }
        return handled;
    }

    private boolean handleEditConfigArticlePositionEvent(EditConfigArticlePositionEvent event){
        boolean handled = false;
        ConfigArticlePosition configArticlePosition = event.getConfigArticlePosition();
        Article.Observable configArticle = configArticlePosition.getConfigArticle();
        // The activity fills both leading arguments and this handler is passed as the third, so it
        // is given to the new configurator along with the activity.
        ConfigArticleController viewController = getApp().getComponentFactory().createConfigArticleViewController(_activity, _activity, this);
        // The cast assumes the factory's result is also a ViewController; the controller is shown
        // first and only afterwards given its tracking context and article.
        _navigationController.showFullscreen((ViewController) viewController);
        viewController.setTrackContext(event.getTrackContext());
        viewController.setConfigArticle(configArticle, configArticlePosition);
        handled = true;
        return handled;
    }

    private boolean handleOpenDeliveryAddressListEvent(OpenDeliveryAddressListEvent event){
        boolean handled = false;
        // Unlike the other open handlers, the target class is looked up from the component factory
        // rather than named here.
        Intent intent = new Intent(getContext(), getApp().getComponentFactory().getDeliveryAddressViewControllerClass());
        _navigationController.addViewController(intent);
        handled = true;
        return handled;
    }

    private boolean handleOpenAppInfoEvent(OpenAppInfoEvent event){
        boolean handled = false;
        Intent intent = new Intent(getContext(), AppInfoViewController.class);
        _navigationController.addViewController(intent);
        handled = true;
        return handled;
    }

    private boolean handleOpenSyncInfoEvent(OpenSyncInfoEvent event){
        boolean handled = false;
        Intent intent = new Intent(getContext(), SyncInformationViewController.class);
        _navigationController.addViewController(intent);
        handled = true;
        return handled;
    }
    private boolean handleOpenPageEvent(OpenPageEvent event){
        boolean handled = false;
        Intent intent = new Intent(getContext(), PageViewController.class);
        // The page rides in the intent under the "page" key next to the PageViewController target
        // class.
        intent.putExtra("page", event.getPage());
        _navigationController.addViewController(intent);
        handled = true;
        return handled;
    }

    /**
     * Protected, unlike the other handlers, so a subclass can override how shop selection opens.
     */
    protected boolean handleOpenShopSelectionEvent(OpenShopSelectionEvent event){
        Intent intent = new Intent(getContext(), ShopSelectionViewController.class);
        _navigationController.addViewController(intent);
        return true;
    }


    private App getApp(){
        return App.getInstance();
    }

    /**
     * Every Intent built here uses the activity as its Context.
     */
    private Context getContext(){
        return _activity;
    }

}
