/*
 * Turns app views, events and transactions into AppView, Event and Transaction messages and hands
 * each to the TrackerEngine, stamping the shop id selected at send time. Search and
 * attribute-search results can be held back as one pending event. Later calls with the same
 * category and context overwrite it, and any other track call flushes it first, so rapid updates
 * send only their last state. Transaction amounts are scaled by a configured price divisor.
 * Transaction start, commit and rollback go to the engine unchanged.
 */
package com.pelmeria.android.service.analytics;

import android.content.Context;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.service.analytics.engine.TrackerEngine;
import com.pelmeria.android.service.analytics.model.AppView;
import com.pelmeria.android.service.analytics.model.Event;
import com.pelmeria.android.service.analytics.model.LoginErrorCode;
import com.pelmeria.android.service.analytics.model.Transaction;
import com.pelmeria.android.service.shopselection.ShopSelectionService;
import com.pelmeria.android.util.EqualsUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks app views, events and transactions and hands them to a {@link TrackerEngine}.
 */
public class Tracker {
    private TrackerEngine _engine;

    /**
     * Read once in the constructor, so later config changes are not seen.
     */
    private float _priceDivisor;

    private ShopSelectionService _shopSelectionService;

    /**
     * At most one event waits here. Only the two search methods set it, with commitNow false, and
     * only commitPendingEvent sends and clears it.
     */
    private Event _pendingEvent;

    /**
     * The shop selection service is kept rather than a shop id, so each message takes the id
     * selected when it is sent.
     */
    public Tracker(App app, Context context, TrackerEngine trackerEngine) {
        _engine = trackerEngine;
        _shopSelectionService = app.getShopSelectionService();
        _priceDivisor = app.getConfigInt(R.integer.priceDivisor);
    }

    /*
     * Simple track methods (track with minimal parameters)
     */

    public void trackAppView(TrackCategory category, TrackContext trackContext) {
        // Every track method except the two search ones flushes the pending event first, so it is
        // sent before the new message, not after.
        commitPendingEvent();
        AppView appView = new AppView(category, trackContext);
        sendAppView(appView);
    }

    public void trackAppView(TrackCategory category, TrackContext trackContext, String name) {
        commitPendingEvent();
        AppView appView = new AppView(category, trackContext);
        appView.setName(name);
        sendAppView(appView);
    }

    public void trackDepartmentView(TrackContext trackContext, int departmentId) {
        commitPendingEvent();
        AppView appView =
                new AppView(DefaultTrackCategory.Department, trackContext);
        appView.setDepartmentId(departmentId);
        sendAppView(appView);
    }

    public void trackArticleDetailView(TrackContext trackContext, int articleId) {
        commitPendingEvent();
        AppView appView =
                new AppView(DefaultTrackCategory.ArticleDetail, trackContext);
        appView.setArticleId(articleId);
        sendAppView(appView);
    }

    public void trackAppViewForArticle(TrackCategory category, TrackContext trackContext, int articleId) {
        commitPendingEvent();
        AppView appView = new AppView(category, trackContext);
        appView.setArticleId(articleId);
        sendAppView(appView);
    }
    
    public void trackAppViewForArticle(TrackCategory category, TrackContext trackContext, int articleId, String pageId) {
        commitPendingEvent();
    	AppView appView = new AppView(category, trackContext);
        appView.setArticleId(articleId);
        appView.setPageId(pageId);
        sendAppView(appView);
    }

    public void trackAppViewForDepartment(TrackCategory category, TrackContext trackContext, int departmentId) {
        commitPendingEvent();
        AppView appView = new AppView(category, trackContext);
        appView.setDepartmentId(departmentId);
        sendAppView(appView);
    }

    private void sendAppView(AppView appView) {
        appView.setShopId(_shopSelectionService.getSelectedShopId());
        _engine.sendMessage(appView);
    }

    // -------------------------------------------------------------------------
    // event tracking
    // -------------------------------------------------------------------------

    public void trackEvent(
            TrackCategory category, TrackContext trackContext, TrackAction action) {
        commitPendingEvent();
        Event event = new Event(category, trackContext, action);
        sendEvent(event);
    }

    /**
     * Sends the LoginErrorCode's ordinal, so reordering that enum's constants changes the numbers
     * sent. A null error throws NullPointerException.
     */
    public void trackEvent(TrackCategory category, TrackContext trackContext, TrackAction action, LoginErrorCode error) {
        commitPendingEvent();
        Event event = new Event(category, trackContext, action);
        event.setError(error.ordinal());
        sendEvent(event);
    }

    public void trackEvent(
            TrackCategory category, TrackContext trackContext, TrackAction action, String name) {
        commitPendingEvent();
        Event event = new Event(category, trackContext, action);
        event.setName(name);
        sendEvent(event);
    }

    /**
     * A null article id or quantity leaves that field unset on the event.
     */
    public void trackEvent(
            TrackCategory category, TrackContext trackContext, TrackAction action, Integer articleId, Integer quantity) {
        commitPendingEvent();
        Event event = new Event(category, trackContext, action);
        if (articleId != null) {
            event.setArticleId(articleId);
        }
        if (quantity != null) {
            event.setQuantity(quantity);
        }
        sendEvent(event);
    }

    public void trackPositionEvent(
            TrackCategory category, TrackContext trackContext, TrackAction action, Integer articleId, Integer quantity) {
        commitPendingEvent();
        // trackEvent commits again, which does nothing because the pending event was just cleared.
        trackEvent(category, trackContext, action, articleId, quantity);
    }

    public void trackListEvent(
            TrackCategory category, TrackContext trackContext, TrackAction action, List<Position> articlePositions) {
        commitPendingEvent();
        Event event = new Event(category, trackContext, action);
        setArticleIds(event, articlePositions);
        sendEvent(event);
    }

    public void trackSearchEvent(TrackCategory category, TrackContext context, TrackAction action, String pendingQuery, int results, boolean commitNow) {
        Log.d("IFXShop", "trackSearchEvent(): category=" + category + ", context=" + context + ", action=" + action + ", query=" + pendingQuery);
        // These are identity comparisons, which equal equality for enum constants. When both
        // match, the pending event is replaced without being sent. Example: queries "a", "ab",
        // "abc" with commitNow false leave only the "abc" event pending.
        if (_pendingEvent != null && (_pendingEvent.getTrackContext() != context || _pendingEvent.getCategory() != category)) {
            commitPendingEvent();
        }

        Event event = new Event(category, context, action);
        event.setSearchToken(pendingQuery);
        event.setQuantity(results);
        // sendEvent sets the shop id again, so for a held event the shop selected at send time
        // wins.
        event.setShopId(_shopSelectionService.getSelectedShopId());
        if (commitNow) {
            sendEvent(event);
        } else {
            _pendingEvent = event;
        }
    }

    public void trackAttributeSearchEvent(TrackCategory category, TrackContext context,
                                          TrackAction action, Integer selectedAttributeId,
                                          int results, boolean commitNow) {
        // A different attribute id also flushes, so each attribute selection sends its own last
        // result count.
        if (_pendingEvent != null && (
                _pendingEvent.getTrackContext() != context
                        || _pendingEvent.getCategory() != category
                        || !EqualsUtil.equals(_pendingEvent.getAttributeId(), selectedAttributeId))) {

            commitPendingEvent();
        }

        Event event = new Event(category, context, action);
        event.setAttributeId(selectedAttributeId);
        event.setShopId(_shopSelectionService.getSelectedShopId());
        event.setQuantity(results);
        if (commitNow) {
            sendEvent(event);
        } else {
            _pendingEvent = event;
        }
    }

    public void trackScanEvent(String barcode) {
        commitPendingEvent();
        Event event = new Event(DefaultTrackCategory.SoftwareScanner,
                DefaultTrackContext.SoftwareScanner, DefaultTrackAction.Scan);
        event.setName(barcode);
        sendEvent(event);
    }

    /**
     * Does nothing when no event is pending. It is called by every non-search track method and by
     * trackTransaction.
     */
    public void commitPendingEvent() {
        if (_pendingEvent != null) {
            sendEvent(_pendingEvent);
            _pendingEvent = null;
        }
    }

    private void sendEvent(Event event) {
        // the shop id is set at send time so it reflects the shop selected now
        event.setShopId(_shopSelectionService.getSelectedShopId());
        _engine.sendMessage(event);
    }

    // -------------------------------------------------------------------------
    // transactions
    // -------------------------------------------------------------------------

    /**
     * Amounts are divided by the configured price divisor before they are sent.
     */
    public void trackTransaction(int orderId, double sum, Double tax, Double deliveryCost) {
        // Example: with a divisor of 100, a sum of 1999 and tax of 380 are sent as 19.99 and 3.8.
        // A divisor of 0 gives infinite or NaN amounts, since floating-point division does not
        // throw.
        commitPendingEvent();
        Transaction transaction =
                new Transaction(
                        orderId, sum / _priceDivisor, divide(tax, _priceDivisor),
                        divide(deliveryCost, _priceDivisor));
        transaction.setShopId(_shopSelectionService.getSelectedShopId());
        _engine.sendMessage(transaction);
    }

    /**
     * Keeps null as null, so absent tax or delivery cost stays absent instead of becoming 0.
     */
    private Double divide(Double number, double divisor) {
        Double result = null;
        if (number != null) {
            result = number / divisor;
        }
        return result;
    }

    /**
     * This and the three transaction-control methods forward straight to the engine and do not
     * flush the pending event.
     */
    public boolean hasTransactionSupport() {
        return _engine.hasTransactionSupport();
    }

    public void startTransaction() {
        _engine.startTransaction();
    }

    public void commitTransaction() {
        _engine.commitTransaction();
    }

    public void rollbackTransaction() {
        _engine.rollbackTransaction();
    }

    // ////////////////////////////////////////////////////////////////////////////
    // privates
    // ////////////////////////////////////////////////////////////////////////////

    private void setArticleIds(Event event, List<Position> positions) {
        // Only StandardArticlePosition entries contribute. Example: positions [standard id 5,
        // other, standard id 9] give ids [5, 9].
        List<StandardArticlePosition> articlePositionList = new ArrayList<StandardArticlePosition>();
        for (Position position : positions) {
            if (position instanceof StandardArticlePosition) {
                articlePositionList.add((StandardArticlePosition) position);
            }
        }
        // With no standard positions, article ids stay unset rather than becoming an empty array.
        // A null list throws NullPointerException in the loop above.
        if (articlePositionList.size() > 0) {
            int[] articleIds = new int[articlePositionList.size()];
            for (int i = 0; i < articlePositionList.size(); i++) {
                articleIds[i] = articlePositionList.get(i).getArticleId();
            }
            event.setArticleIds(articleIds);
        }
    }
}
