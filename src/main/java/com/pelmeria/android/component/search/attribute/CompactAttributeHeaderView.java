/*
 * Shows the search text query and the active filter attributes of an AttributeSearchModel as a
 * flow of chips. The view registers itself as an observer of the model and rebuilds its chips on
 * each update. The search chip is built once, sits first and is hidden when there is no text
 * query; the attribute chips after it are thrown away and inflated again on every update. Tapping
 * a chip's remove control clears that filter, or the text query, through the model. Tapping the
 * chip itself sends an EditFilterEvent to the event handler.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.common.widget.FlowLayout;
import com.pelmeria.android.component.search.attribute.event.EditFilterEvent;
import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModelObserver;
import com.pelmeria.android.component.search.attribute.model.AttributeTrackingInformation;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

import java.util.List;

/**
 * Shows active filter attributes as flowing chips.
 */
public class CompactAttributeHeaderView extends FlowLayout implements AttributeSearchModelObserver {
    private AttributeSearchModel _attributeSearchModel;
    private EventHandler _eventHandler;
    private View _searchView;
    /**
     * Five dip in pixels, used as the gap between chips and as the padding around them while
     * anything is shown.
     */
    private int _padding;


    public CompactAttributeHeaderView(Context context, EventHandler eventHandler, AttributeSearchModel attributeSearchModel) {
        super(context);

        _eventHandler = eventHandler;
        _attributeSearchModel = attributeSearchModel;

        _padding = DisplayUtil.dipToPixel(context, 5);
        setHorizontalSpacing(_padding);
        setVerticalSpacing(_padding);

        // The search chip is added before the observer is registered so that it is always child 0,
        // which the update relies on when it removes the views from index 1 onward.
        _searchView = createSearchView(this);
        addView(_searchView);

        _attributeSearchModel.addObserver(this, true);
    }

    public void onAttributeSearchModelUpdated(AttributeSearchModel attributeSearchModel) {


        List<Attribute> attributes = attributeSearchModel.getActiveAttributes();
        int padding;

        // With no filters and no text query the search chip is hidden too, so padding drops to
        // zero and the empty header takes no space.
        if (attributes.isEmpty() && !attributeSearchModel.hasTextQuery()) {
            padding = 0;
        } else {
            padding = _padding;
        }

        this.setPadding(padding, padding, padding, padding);


        // remove active filter views, keeping the search view
        int viewCount = getChildCount();
        // Only the attribute chips go: with 4 children, removeViews(1, 3) drops the three chips
        // and keeps the search chip at index 0.
        if (viewCount > 1) {
            removeViews(1, viewCount - 1);
        }

        // The search chip reads the text query from the stored model field, not from the model
        // passed to this callback.
        updateSearchView();

        for(final Attribute attribute: attributes) {
            View view = createAttributeView(this, attribute);
            addView(view);
        }
    }


    /**
     * Inflates a chip without attaching it, since the caller adds it; the second text line is
     * hidden so the compact chip shows only the attribute title.
     */
    private View createAttributeView(ViewGroup parent, final Attribute attribute) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.attribute_active_filter_item, parent, false);
        TextView text1View = (TextView) view.findViewById(R.id.text1);
        text1View.setText(attribute.getTitle());

        TextView text2View = (TextView) view.findViewById(R.id.text2);
        text2View.setVisibility(View.GONE);

        View removeView = view.findViewById(R.id.remove);
        removeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The selection is cleared on the attribute first, and then the model is updated
                // with that attribute and tracking information for a RemoveFilter action.
                attribute.resetSelection();
                TrackContext trackContext = _attributeSearchModel.getTrackContext();
                TrackCategory trackCategory = _attributeSearchModel.getTrackCategory();
                AttributeTrackingInformation trackingInformation = new AttributeTrackingInformation(trackCategory, trackContext, DefaultTrackAction.RemoveFilter, attribute, true);
                _attributeSearchModel.update(attribute, trackingInformation);

            }
        });

        // Tapping the chip body asks the event handler to open this attribute for editing.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditFilterEvent event = new EditFilterEvent(_attributeSearchModel, attribute);
                _eventHandler.handleEvent(event);
            }
        });

        return view;
    }

    /**
     * Uses the same chip layout as the filters but starts hidden; its text is filled in by
     * updateSearchView once a text query exists.
     */
    private View createSearchView(ViewGroup parent) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.attribute_active_filter_item, parent, false);
        view.setVisibility(View.GONE);

        TextView text2View = (TextView) view.findViewById(R.id.text2);
        text2View.setVisibility(View.GONE);

        View removeView = view.findViewById(R.id.remove);
        removeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Removing the search chip clears the text query in the model rather than
                // resetting an attribute.
                _attributeSearchModel.setTextQuery(null);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Null is passed as the attribute because this chip stands for the text query, not
                // for a filter.
                EditFilterEvent event = new EditFilterEvent(_attributeSearchModel, null);
                _eventHandler.handleEvent(event);
            }
        });
        return view;
    }

    private void updateSearchView() {
        AttributeSearchModel attributeSearchModel = _attributeSearchModel;
        if (attributeSearchModel.hasTextQuery()) {
            String textQuery = attributeSearchModel.getTextQuery();
            TextView text1View = (TextView) _searchView.findViewById(R.id.text1);
            Context context = getContext();
            // The label is the search string resource, then ": ", then the query text.
            text1View.setText(context.getString(R.string.search) + ": " + textQuery);
            _searchView.setVisibility(View.VISIBLE);
        } else {
            _searchView.setVisibility(View.GONE);
        }
    }
}
