/*
 * Turns a news entry action into the app event that performs it. Article, article list, URL and
 * department actions each map to their own event; a URL action with a null or empty URL yields
 * null, and unknown types are logged and yield null. createEvent additionally tags trackable
 * events with the News tracking context so analytics can attribute them.
 */
package com.pelmeria.android.component.news;

import android.content.Context;
import android.util.Log;

import com.pelmeria.android.component.catalog.event.OpenArticleListEvent;
import com.pelmeria.android.component.catalog.event.ReconstructArticleEvent;
import com.pelmeria.android.component.catalog.event.ReconstructDepartmentEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.event.events.OpenUrlEvent;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.resources.action.ArticleAction;
import com.pelmeria.android.resources.action.ArticlesAction;
import com.pelmeria.android.resources.action.DepartmentAction;
import com.pelmeria.android.resources.action.URLAction;
import com.pelmeria.android.service.analytics.DefaultTrackContext;

public class NewsEventFactory {
	private Context _context;
	
	public NewsEventFactory(Context context) {
		_context = context;
	}
	
	/**
	 * Callers must handle a null result, which means there is nothing to do.
	 */
	public Event createEvent(Action action) {
        Event event = eventForAction(action);
        if (event instanceof TrackableEvent) {
            ((TrackableEvent)event).setTrackContext(DefaultTrackContext.News);
        }
		return event;
	}
	
	/**
	 * Each case casts to the action subclass matching the type code, so an action whose type and
	 * class disagree would throw ClassCastException.
	 */
	protected Event eventForAction(Action action) {
		Event event = null;
		switch (action.getType()) {
		case Action.ARTICLE_ACTION: {
			ArticleAction articleAction = (ArticleAction) action;
			event = new ReconstructArticleEvent(articleAction.getArticleId());
			break;
		}
		case Action.ARTICLES_ACTION: {
			ArticlesAction articlesAction = (ArticlesAction) action;
			event = new OpenArticleListEvent(articlesAction.getArticleIds(), articlesAction.getTitle());
			break;
		}
		case Action.URL_ACTION: {
			URLAction urlAction = (URLAction) action;
			String url = urlAction.getUrl();
			// A null or empty URL produces no event rather than an event without a target.
			if (url != null && url.length() > 0) {
				event = new OpenUrlEvent(url);
			}
			break;
		}
		case Action.DEPARTMENT_ACTION: {
			DepartmentAction departmentAction = (DepartmentAction) action;
			event = new ReconstructDepartmentEvent(departmentAction.getDepartmentId());
			break;
		}
		default:
			Log.e("IFXShop", "Unsupported Action type: " + action.getType());
			break;
		}
        return event;
	}
	
	protected Context getContext() {
		return _context;
	}
}
