/*
 * Handles OpenQuantityDialogEvent by choosing one of three position dialogs, and passes every
 * other event to the parent handler. The choice depends on whether the basket holds a position
 * with the same id and whether the edited position differs from its original model. It is also the
 * dialogs' listener: once a position is edited, it sends a CloseConfigArticleEvent through its own
 * handleEvent, which forwards it to the parent.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.articleconfigurator.event.CloseConfigArticleEvent;
import com.pelmeria.android.component.articleconfigurator.event.OpenQuantityDialogEvent;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.component.common.positionedit.PositionEditedListener;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenQuantityDialogEventHandler implements EventHandler, PositionEditedListener {

    private Context _context;
    private EventHandler _parentEventHandler;

    public OpenQuantityDialogEventHandler(Context context, EventHandler parentEventHandler) {
        _context = context;
        _parentEventHandler = parentEventHandler;
    }

    @Override
    public boolean handleEvent(Event event) {

        if (event instanceof OpenQuantityDialogEvent) {
            return handleOpenQuantityDialogEvent((OpenQuantityDialogEvent) event);
        }

        // Any event that is not a quantity-dialog event goes to the parent, and the parent's
        // result is returned.
        return _parentEventHandler.handleEvent(event);
    }

    private boolean handleOpenQuantityDialogEvent(OpenQuantityDialogEvent event) {

        App app = App.getInstance();

        Basket basket = app.getBasket();
        Position position = event.getPosition();
        PositionDialogFactory dialogFactory = app.getComponentFactory().createPositionDialogFactory();
        TrackContext trackContext = event.getTrackContext();

        boolean isContainedInBasket;
        // Basket membership is decided by position id alone.
        if (basket.getPosition(position.getId()) != null) {
            isContainedInBasket = true;
        }
        else {
            isContainedInBasket = false;
        }

        boolean isDirty;
        // With no original model, the position counts as dirty. With one, it is dirty when
        // isReferenceEqual reports a difference.
        Position originalPosition = (Position) position.getOriginalModel();
        if (originalPosition != null) {
            if (!position.isReferenceEqual(originalPosition)) {
                isDirty = true;
            }
            else {
                isDirty = false;
            }
        }
        else {
            isDirty = true;
        }

        // Case by case: in basket and dirty gives the add-or-replace dialog; in basket and
        // unchanged gives the edit dialog, which gets no track context; not in basket gives the
        // copy-to-basket dialog whether dirty or not.
        if (isContainedInBasket) {
            if (isDirty) {
                // position in basket; changed
                dialogFactory.showPositionAddOrReplaceDialog(
                        getContext(), position, DefaultTrackCategory.ArticleConfigurator, trackContext, this);
            }
            else {
                // position in basket; unchanged
                dialogFactory.showPositionEditDialog(getContext(), position,
                        DefaultTrackCategory.ArticleConfigurator, this);
            }
        }
        else {
            // position not in basket
            dialogFactory.showCopyToBasketDialog(getContext(), position, DefaultTrackCategory.ArticleConfigurator,
                    trackContext, this);
        }

        // Reports the event as handled whichever dialog was shown.
        return true;
    }

    public Context getContext() {
        return _context;
    }

    @Override
    public void onPositionEdited(Position position) {

        // The close event takes the normal route through handleEvent, which forwards it to the
        // parent handler.
        Event event = new CloseConfigArticleEvent();
        handleEvent(event);
    }
}
