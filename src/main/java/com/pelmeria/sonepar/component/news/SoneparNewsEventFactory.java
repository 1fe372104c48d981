/*
 * Turns news actions into events. Paper catalog actions become events that open a catalog by its
 * id, and every other action type goes to the base factory.
 */
package com.pelmeria.sonepar.component.news;

import android.content.Context;

import com.pelmeria.android.component.news.NewsEventFactory;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.resources.action.PaperCatalogAction;
import com.pelmeria.papercatalog.event.OpenPaperCatalogEvent;

public class SoneparNewsEventFactory extends NewsEventFactory {
    public SoneparNewsEventFactory(Context context) {
        super(context);
    }

    @Override
    protected Event eventForAction(Action action) {
        Event event;
        // The cast to PaperCatalogAction is safe only because of this type check, and any other
        // type falls through to super.
        if (action.getType() == Action.PAPER_CATALOG_ACTION) {
            event = getPaperCatalogEvent((PaperCatalogAction) action);
        } else {
            event = super.eventForAction(action);
        }
        return event;
    }

    private Event getPaperCatalogEvent(PaperCatalogAction action) {
        int paperCatalogId = action.getPaperCatalogId();
        return new OpenPaperCatalogEvent(paperCatalogId);
    }
}
