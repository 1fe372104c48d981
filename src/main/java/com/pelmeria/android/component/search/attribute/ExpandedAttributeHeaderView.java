/*
 * Stacks an editable SearchView above a flow of filter chips, both driven by an
 * AttributeSearchModel. Text typed into the SearchView is written to the model's text query unless
 * the SearchViewInputFilter's reset returns true for it. On each model update the query text is
 * copied back into the SearchView, but only while it lacks focus, and the chips are rebuilt. Each
 * chip shows the attribute title and its selection description. The chip's remove control resets
 * the attribute through the model, and a tap on the chip sends an EditFilterEvent. The constructor
 * must build the SearchView before it registers as an observer, because the update callback uses
 * that widget.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.android.common.widget.FlowLayout;
import com.pelmeria.android.component.search.SearchViewInputFilter;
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
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.ifxshop.R;

import java.util.List;

/**
 * Shows active filter attributes as flowing chips.
 */
public class ExpandedAttributeHeaderView extends LinearLayout implements AttributeSearchModelObserver {
    private AttributeSearchModel _attributeSearchModel;
    private EventHandler _eventHandler;
    /**
     * Assigned inside createSearchView; the layout holds the inflated container, not this widget
     * directly.
     */
    private SearchView _searchView;
    private SearchViewInputFilter _searchViewInputFilter;
    /**
     * Holds the chips; it is hidden while no filter is active.
     */
    private FlowLayout _flowLayout;


    public ExpandedAttributeHeaderView(Context context, EventHandler eventHandler, AttributeSearchModel attributeSearchModel) {
        super(context);

        _eventHandler = eventHandler;
        _attributeSearchModel = attributeSearchModel;

        setOrientation(LinearLayout.VERTICAL);

        // Must run before addObserver: it sets _searchView and _searchViewInputFilter, which the
        // query listener and the update callback both use.
        View searchView = createSearchView(this);
        addView(searchView);

        _flowLayout = new FlowLayout(context);

        int padding = DisplayUtil.dipToPixel(getContext(), 5);
        _flowLayout.setPadding(padding, padding, padding, padding);
        _flowLayout.setHorizontalSpacing(padding);
        _flowLayout.setVerticalSpacing(padding);

        _flowLayout.setVisibility(View.GONE);
        addView(_flowLayout);

        _attributeSearchModel.addObserver(this, true);
    }

    /**
     * Returns the SearchView widget itself, not the container that was added to this layout.
     */
    public View getSearchView() {
        return _searchView;
    }

    public void onAttributeSearchModelUpdated(AttributeSearchModel attributeSearchModel) {

        List<Attribute> attributes = attributeSearchModel.getActiveAttributes();

        // Skipped while the field has focus so that a model update cannot overwrite text the user
        // is typing; the false argument sets the text without submitting it.
        if (!_searchView.hasFocus()) {
            _searchView.setQuery(attributeSearchModel.getTextQuery(), false);
        }

        // Chips are rebuilt from scratch, so no chip survives from an earlier update.
        _flowLayout.removeAllViews();

        _flowLayout.setVisibility(attributes.isEmpty() ? View.GONE : View.VISIBLE);

        for(final Attribute attribute: attributes) {
            View view = createAttributeView(this, attribute);
            _flowLayout.addView(view);
        }
    }


    private View createAttributeView(ViewGroup parent, final Attribute attribute) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.attribute_active_filter_item, parent, false);
        TextView text1View = (TextView) view.findViewById(R.id.text1);
        text1View.setText(attribute.getTitle());

        // The second line of the chip shows the attribute's current selection description.
        String valuesStr = attribute.getSelectionDescription();
        TextView text2View = (TextView) view.findViewById(R.id.text2);
        text2View.setText(valuesStr);

        View removeView = view.findViewById(R.id.remove);
        removeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The selection is reset before the model update so that the model sees the
                // attribute already cleared, tagged as a RemoveFilter action.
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

    private View createSearchView(ViewGroup parent) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.attribute_search_view, parent, false);

        _searchView = (SearchView) view.findViewById(R.id.search);
        _searchViewInputFilter = new SearchViewInputFilter(context, _searchView);
        // Not iconified, so the search field shows expanded as an input rather than as an icon.
        _searchView.setIconified(false);

        _searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // When reset returns true for the new text, the change is not forwarded to the
                // model; otherwise every edit updates the text query.
                if (!_searchViewInputFilter.reset(newText)) {
                    _attributeSearchModel.setTextQuery(newText);
                }
                // True marks the text change as handled by this listener.
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // hide keyboard
                SoftKeyboardUtil.hideKeyboard(getContext(), _searchView);
                // Returning false leaves the submit to the SearchView's default handling after the
                // keyboard is hidden.
                return false;
            }
        });

        AttributeSearchModel attributeSearchModel = _attributeSearchModel;
        // Prefills the field with any text query the model already holds when the view is built.
        if (attributeSearchModel.hasTextQuery()) {
            String query = attributeSearchModel.getTextQuery();
            _searchView.setQuery(query, false);
        }

        return view;
    }
}
