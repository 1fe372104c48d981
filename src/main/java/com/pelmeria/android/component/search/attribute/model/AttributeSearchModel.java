/*
 * Holds the state of one attribute search: the sorted attribute list, the article and department
 * ids found, match counts, the text query and the filter settings. Each user action (picking an
 * attribute, changing the text query, clearing filters, loading the list) picks one engine call:
 * searchAndUpdateAttributeList, searchText or search. Every result comes back through
 * updateSearchResults, which stores it and posts a notification to registered observers. Results
 * of user actions pass through TrackingResultListener, which reports an analytics event before
 * storing them. _textOnlyMode marks that the last search was text-only, so a result without
 * attributes keeps the current list.
 */
package com.pelmeria.android.component.search.attribute.model;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.search.attribute.criteria.SearchCriterion;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.TrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.service.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The Observable is built with this model as its Notifier, and notifyObserver is the callback it
 * is given for reaching each observer.
 */
public class AttributeSearchModel implements Observable.Notifier<AttributeSearchModelObserver> {
    private static final boolean LOG_DEBUG = false;

    private List<Attribute> _attributes;

    /**
     * Latest result from the engine, replaced as a whole on every updateSearchResults call and
     * handed out as the same array by the getters.
     */
    private int[] _foundArticleIds;
    private int[] _foundDepartmentIds;
    private int _totalMatches;
    private int _excessKeysCount;

    /**
     * These filter ids are passed only to searchText, so they narrow text-only searches but not
     * attribute searches.
     */
    private int[] _filterArticleIds;
    private int[] _filterDepartmentIds;

    private String _textQuery;
    private Observable<AttributeSearchModelObserver> _observable;
    private AttributeSearch _engine;
    private TrackCategory _trackCategory;
    private TrackContext _trackContext;
    private List<SearchCriterion> _criteria;
    private Integer _departmentId;
    /**
     * Set true only in update when a text query exists and no attribute is active, and cleared by
     * any attribute-driven search or by clearing the text query.
     */
    private boolean _textOnlyMode;

    public AttributeSearchModel(TrackCategory trackCategory, TrackContext trackContext) {
        _trackCategory = trackCategory;
        _trackContext = trackContext;
        // Each model gets its own engine instance from the app's component factory.
        _engine = App.getInstance().getComponentFactory().createAttributeSearch();
        _observable = new Observable<AttributeSearchModelObserver>(this);
    }

    /**
     * Single sink for all search results, whether from loadAttributeList or from a
     * TrackingResultListener, so every search ends in one observer notification.
     */
    public void updateSearchResults(List<Attribute> attributes,
            int[] articleIds, int[] departmentIds, int totalMatches, int excessKeysCount) {
        // The incoming list is copied before sorting, so the caller's list keeps its order.
        if (attributes != null) {
            _attributes = new ArrayList<>();
            _attributes.addAll(attributes);
            Collections.sort(_attributes, _attributeComparator);
        } else if (!_textOnlyMode) {
            _attributes = null;
        }
        _foundArticleIds = articleIds;
        _foundDepartmentIds = departmentIds;
        _totalMatches = totalMatches;
        _excessKeysCount = excessKeysCount;
        // The 0 is the notification code, which notifyObserver ignores.
        _observable.postNotifyObservers(0);
    }

    public void addObserver(AttributeSearchModelObserver observer, boolean notifyNow) {
        _observable.addObserver(observer);
        // A new observer is only called at once when a list is loaded, so it never sees a model
        // with null attributes on that first call.
        if (notifyNow && _attributes != null) {
            notifyObserver(observer, 0, null);
        }
    }

    public void removeObserver(AttributeSearchModelObserver observer) {
        _observable.removeObserver(observer);
    }

    /**
     * Both what and message are ignored; every notification simply hands the model to the
     * observer.
     */
    public void notifyObserver(AttributeSearchModelObserver observer, int what,
            Object message) {
        observer.onAttributeSearchModelUpdated(this);
    }

    public Integer getDepartmentId() {
        return _departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        _departmentId = departmentId;
    }

    public int[] getFilterArticleIds() {
        return _filterArticleIds;
    }

    public void setFilterArticleIds(int[] filterArticleIds) {
        _filterArticleIds = filterArticleIds;
    }

    public int[] getFilterDepartmentIds() {
        return _filterDepartmentIds;
    }

    public void setFilterDepartmentIds(int[] filterDepartmentIds) {
        _filterDepartmentIds = filterDepartmentIds;
    }

    /**
     * Queries the engine only when no list is loaded yet or the last search was text-only;
     * otherwise it does nothing and no notification follows. The result is stored without
     * tracking.
     */
    public void loadAttributeList() {
        if (_attributes == null || _textOnlyMode) {
            _engine.searchAndUpdateAttributeList(_departmentId, null, null,
                    _textQuery, _criteria, new AttributeSearch.ResultListener() {
                        @Override
                        public void onAttributeSearchFinished(List<Attribute> attributes,
                                int[] articleIds, int[] departmentIds, int totalMatches,
                                int excessKeysCount) {
                            updateSearchResults(attributes, articleIds, departmentIds,
                                    totalMatches, excessKeysCount);
                        }
                    });
        }
    }

    /**
     * Clears every active attribute, reports one RemoveAllFilters event whose value is the number
     * cleared (0 if none were active), then asks the engine to refresh the list with the now-empty
     * selections.
     */
    public void removeAttributeFilters() {
        int attrCount = 0;
        for (Attribute attribute : getActiveAttributes()) {
            // false keeps the reset silent, so clearing several attributes does not fire one
            // change per attribute.
            attribute.resetSelection(false);
            attrCount++;
        }
        Tracker tracker = App.getInstance().getTracker();
        tracker.trackAttributeSearchEvent(DefaultTrackCategory.FilterSelection,
                _trackContext, DefaultTrackAction.RemoveAllFilters, null, attrCount, true);
        // A null tracking info makes the listener skip tracking, since the event was already sent
        // above.
        _engine.searchAndUpdateAttributeList(_departmentId, getAttributes(), null,
                _textQuery, _criteria, new TrackingResultListener(null));
    }

    /**
     * A master attribute changes which attributes apply, so the whole list is refreshed and
     * text-only mode ends. Any other attribute only reruns the search through the private update.
     */
    public void update(Attribute attribute, AttributeTrackingInformation trackingInfo) {
        if (attribute.isMaster()) {
            _textOnlyMode = false;
            _engine.searchAndUpdateAttributeList(_departmentId, getAttributes(), null,
                    _textQuery, _criteria, new TrackingResultListener(trackingInfo));
        } else {
            update(trackingInfo);
        }
    }

    private void update(AttributeTrackingInformation trackingInfo) {
        // Example: query "red" with no active attribute runs searchText with the filter ids; the
        // same query with one active attribute runs search over _attributes with the query
        // included.
        if (hasTextQuery() && !hasActiveAttributes()) {
            _textOnlyMode = true;
            _engine.searchText(_departmentId, _textQuery, _criteria,
                    _filterArticleIds, _filterDepartmentIds,
                    new TrackingResultListener(trackingInfo));
        } else {
            _textOnlyMode = false;
            _engine.search(_departmentId, _attributes, null,
                    _textQuery, _criteria, new TrackingResultListener(trackingInfo));
        }
    }

    public List<Attribute> getAttributes() {
        return _attributes;
    }

    public int[] getArticleIds() {
        return _foundArticleIds;
    }

    public int[] getDepartmentIds() {
        return _foundDepartmentIds;
    }

    /**
     * Returns a new list each call, empty when no list is loaded, so callers can iterate it even
     * while resetting attributes.
     */
    public List<Attribute> getActiveAttributes() {
        List<Attribute> activeAttrs = new ArrayList<Attribute>();
        if (_attributes != null) {
            for (Attribute attr : _attributes) {
                if (attr.isActive()) {
                    activeAttrs.add(attr);
                }
            }
        }
        return activeAttrs;
    }

    public boolean hasActiveAttributes() {
        if (_attributes != null) {
            for (Attribute attr : _attributes) {
                if (attr.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A non-empty query is stored and searched with SearchText tracking. An empty or null query
     * clears a previous one and refreshes the list with RemoveFilter tracking. An empty query
     * while none is set does nothing.
     */
    public void setTextQuery(String query) {
        if (!isEmpty(query)) {
            _textQuery = query;
            AttributeTrackingInformation trackingInfo = new AttributeTrackingInformation(
                    _trackCategory, _trackContext, DefaultTrackAction.SearchText, null, false);
            update(trackingInfo);
        } else if (!isEmpty(_textQuery)) {
            _textQuery = null;
            _textOnlyMode = false;
            AttributeTrackingInformation trackingInfo = new AttributeTrackingInformation(
                    _trackCategory, _trackContext, DefaultTrackAction.RemoveFilter, null, false);
            // The query is passed as null here, matching the field just cleared.
            _engine.searchAndUpdateAttributeList(_departmentId, getAttributes(), null,
                    null, _criteria, new TrackingResultListener(trackingInfo));
        }
    }

    public String getTextQuery() {
        return _textQuery;
    }

    public boolean hasTextQuery() {
        return !isEmpty(_textQuery);
    }

    private static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public int getTotalMatches() {
        return _totalMatches;
    }

    public int getExcessKeysCount() {
        return _excessKeysCount;
    }

    public TrackContext getTrackContext() {
        return _trackContext;
    }

    public TrackCategory getTrackCategory() {
        return _trackCategory;
    }

    public void setCriteria(List<SearchCriterion> criteria) {
        _criteria = criteria;
    }

    public void setTrackContext(TrackContext trackContext) {
        _trackContext = trackContext;
    }

    /**
     * Wraps one engine request with its tracking info, so the event is reported with the match
     * count that the request actually produced.
     */
    private class TrackingResultListener implements AttributeSearch.ResultListener {
        private AttributeTrackingInformation _trackingInfo;

        public TrackingResultListener(AttributeTrackingInformation trackingInfo) {
            _trackingInfo = trackingInfo;
        }

        @Override
        public void onAttributeSearchFinished(List<Attribute> attributes,
                int[] articleIds, int[] departmentIds, int totalMatches, int excessKeysCount) {
            // Tracking runs before the results are stored, so it sees the result's totalMatches
            // and not the model's older value.
            track(totalMatches);
            updateSearchResults(attributes, articleIds, departmentIds, totalMatches,
                    excessKeysCount);
        }

        private void track(int totalMatches) {
            if (_trackingInfo != null) {
                Tracker tracker = App.getInstance().getTracker();
                TrackCategory trackCategory = _trackingInfo.getTrackCategory();
                TrackContext trackContext = _trackingInfo.getTrackContext();
                TrackAction trackAction = _trackingInfo.getTrackAction();
                Attribute attribute = _trackingInfo.getAttribute();
                boolean commitNow = _trackingInfo.isCommitNow();
                // With an attribute the event carries its id and the commitNow flag; without one
                // it is reported as a text search event.
                if (attribute != null) {
                    tracker.trackAttributeSearchEvent(trackCategory, trackContext,
                            trackAction, attribute.getAttributeId(), totalMatches, commitNow);
                } else {
                    // The query is read when the result arrives, so a query changed in the
                    // meantime is the one reported.
                    String query = getTextQuery();
                    tracker.trackSearchEvent(trackCategory, trackContext, trackAction,
                            query, totalMatches, false);
                }
            }
        }
    }

    /**
     * Orders by priority, then by attribute id. Example: priorities 1 and 3 give -2, so priority 1
     * comes first; equal priorities with ids 7 and 4 give 3, so id 4 comes first.
     */
    private Comparator<Attribute> _attributeComparator = new Comparator<Attribute>() {
        @Override
        public int compare(Attribute lhs, Attribute rhs) {
            int ret = lhs.getPriority() - rhs.getPriority();
            if (ret == 0) {
                ret = lhs.getAttributeId() - rhs.getAttributeId();
            }
            return ret;
        }
    };
}
