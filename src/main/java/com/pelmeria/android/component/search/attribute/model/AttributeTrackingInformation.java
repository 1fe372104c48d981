/*
 * Mutable holder for the analytics details of one search request: category, context, action, an
 * optional attribute and whether the event is committed at once. AttributeSearchModel creates one
 * per user action and its TrackingResultListener reads it back when the result arrives, sending an
 * attribute event when an attribute is set and a text search event otherwise.
 */
package com.pelmeria.android.component.search.attribute.model;

import com.pelmeria.android.service.analytics.TrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

public class AttributeTrackingInformation {
    private TrackCategory _trackCategory;
    private TrackContext _trackContext;
    private TrackAction _trackAction;
    private Attribute _attribute;
    /**
     * Set only by the constructor, since no setter exists for it.
     */
    private boolean _commitNow;

    public AttributeTrackingInformation(TrackCategory trackCategory, TrackContext trackContext,
            TrackAction trackAction, Attribute attribute, boolean commitNow) {
        _trackCategory = trackCategory;
        // Goes through the setter, which here only assigns the field.
        setTrackContext(trackContext);
        _trackAction = trackAction;
        _attribute = attribute;
        _commitNow = commitNow;
    }

    public TrackCategory getTrackCategory() {
        return _trackCategory;
    }

    public void setTrackCategory(TrackCategory trackCategory) {
        _trackCategory = trackCategory;
    }

    public TrackAction getTrackAction() {
        return _trackAction;
    }

    public void setTrackAction(TrackAction trackAction) {
        _trackAction = trackAction;
    }

    public Attribute getAttribute() {
        return _attribute;
    }

    public void setAttribute(Attribute attribute) {
        _attribute = attribute;
    }

    public TrackContext getTrackContext() {
        return _trackContext;
    }

    public void setTrackContext(TrackContext trackContext) {
        _trackContext = trackContext;
    }

    public boolean isCommitNow() {
        return _commitNow;
    }
}
