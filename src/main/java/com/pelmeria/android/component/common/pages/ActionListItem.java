/*
 * A list row that carries an optional Action and, when tapped, turns it into an Event for the
 * EventHandler given at construction. A null action disables the row and hides its arrow view.
 * onClick calls getEvent, which switches on the action type, casts to the matching action class
 * and builds the event that opens articles, pages, e-mail, phone numbers, URLs or maps. The track
 * context set through setTrackContext is attached only to events that open a single article.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.articleconfigurator.event.OpenConfigArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleListEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.event.events.OpenEMailEvent;
import com.pelmeria.android.event.events.OpenMapEvent;
import com.pelmeria.android.event.events.OpenPageEvent;
import com.pelmeria.android.event.events.OpenPhoneNumberEvent;
import com.pelmeria.android.event.events.OpenUrlEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.resources.action.ArticleAction;
import com.pelmeria.android.resources.action.ArticlesAction;
import com.pelmeria.android.resources.action.EMailAction;
import com.pelmeria.android.resources.action.MapAction;
import com.pelmeria.android.resources.action.PageAction;
import com.pelmeria.android.resources.action.TelephoneAction;
import com.pelmeria.android.resources.action.URLAction;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

public class ActionListItem extends ListItem {
    public static final boolean LOG_DEBUG = false;

    /**
     * Null until setTrackContext is called and passed on unchanged, so events built before that
     * carry null.
     */
    protected TrackContext _trackContext;
    protected Action _action;
    protected EventHandler _eventHandler;

    public ActionListItem(Context context, EventHandler eventHandler, Action action) {
        super(context);
        _action = action;
        _eventHandler = eventHandler;
        if (action == null) {
            setEnabled(false);
        }
    }

    @Override
    public View getView() {
        // The superclass builds _view, and updateArrow has to run after it because it searches
        // that view.
        View result = super.getView();
        updateArrow();
        return result;
    }

    public void setTrackContext(TrackContext trackContext) {
        _trackContext = trackContext;
    }

    protected void updateArrow() {
        // Layouts without an arrow id are allowed; the lookup then returns null and nothing
        // changes.
        View arrow = _view.findViewById(R.id.arrow);
        if (arrow != null) {
            arrow.setVisibility(_action != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onClick() {
        // The event from getEvent can be null, for example for an empty e-mail address, and is
        // passed to the handler unchanged.
        if (_action != null) {
            Event event = getEvent(_action);
            _eventHandler.handleEvent(event);
        }
    }

    /**
     * Returns null whenever no case builds an event: zero article ids, a null or empty e-mail,
     * phone or URL, a documents action, or an unknown type.
     */
    protected Event getEvent(Action action) {
        Event result = null;

        switch (action.getType()) {
        case Action.ARTICLES_ACTION: {
            // Articles
            ArticlesAction articlesAction = (ArticlesAction) action;

            int[] articleIds = articlesAction.getArticleIds();

            // One id opens that article, more than one opens a list with the action's title, and
            // an empty array gives no event. Unlike ARTICLE_ACTION, a single id here always
            // becomes an OpenArticleEvent, whatever class the loaded article has.
            if (articleIds.length == 1) {
                Article article = Article.loadSynchronously(articleIds[0]);
                OpenArticleEvent openArticleEvent = new OpenArticleEvent(article);
                openArticleEvent.setTrackContext(_trackContext);
                result = openArticleEvent;
            } else if (articleIds.length > 1) {
                OpenArticleListEvent openArticleListEvent = new OpenArticleListEvent(articleIds, articlesAction.getTitle());
                result = openArticleListEvent;
            }

            break;
        }
        case Action.ARTICLE_ACTION: {
            // Single article
            ArticleAction articleAction = (ArticleAction) action;

            int articleId = articleAction.getArticleId();

            Article article = Article.loadSynchronously(articleId);
            TrackableEvent event = null;
            // The event class follows the runtime class of the loaded article: standard articles
            // get the plain article event and config articles the configurator event. Any other
            // class is reported through IfxAssert.fail.
            if (article instanceof StandardArticle) {
                event = new OpenArticleEvent(article);
                event.setTrackContext(_trackContext);
            } else if (article instanceof ConfigArticle) {
                event = new OpenConfigArticleEvent((ConfigArticle) article);
                event.setTrackContext(_trackContext);
            } else {
                IfxAssert.fail("Unsupported article class: " + article.getClass().getName());
            }
            result = event;

            break;
        }
        // All three page kinds share one branch because each is a PageAction and OpenPageEvent
        // needs only the page.
        case Action.CELL_PAGE_ACTION:
        case Action.HTML_PAGE_ACTION:
        case Action.TEXT_PAGE_ACTION: {
            // Page actions
            Page page = ((PageAction) action).getPage();
            OpenPageEvent openPageEvent = new OpenPageEvent(page);
            result = openPageEvent;
            break;
        }
        case Action.DOCUMENTS_ACTION:
            IfxAssert.debugFail("Documents action is not supported");
            break;
        case Action.EMAIL_ACTION: {
            String emailAddress = ((EMailAction) action).getEmailAddress();
            // A null or empty address builds no event instead of opening with a blank target; the
            // phone and URL cases use the same check.
            if (emailAddress != null && emailAddress.length() > 0) {
                OpenEMailEvent openEMailEvent = new OpenEMailEvent(emailAddress);
                result = openEMailEvent;
            }
            break;
        }
        case Action.TELEPHONE_ACTION: {
            String phoneNumber = ((TelephoneAction) action).getNumber();
            if (phoneNumber != null && phoneNumber.length() > 0) {
                OpenPhoneNumberEvent openPhoneNumberEvent = new OpenPhoneNumberEvent(phoneNumber);
                result = openPhoneNumberEvent;
            }
            break;
        }
        case Action.URL_ACTION: {
            String url = ((URLAction) action).getUrl();
            if (url != null && url.length() > 0) {
                OpenUrlEvent openUrlEvent = new OpenUrlEvent(url);
                result = openUrlEvent;
            }
            break;
        }
        case Action.MAP_ACTION: {
            MapAction mapAction = (MapAction) action;
            GeoLocation geoLocation = mapAction.getGeoLocation();
            String address = mapAction.getAddress();
            // Unlike the string cases, there is no check here: the location and address are passed
            // on even when null.
            OpenMapEvent openMapEvent = new OpenMapEvent(geoLocation, address);
            result = openMapEvent;
            break;
        }
        default:
            Log.e("IFXShop", "CellItem.onClick(): unsupported action: " + action.getType());
            break;
        }

        return result;
    }
}
