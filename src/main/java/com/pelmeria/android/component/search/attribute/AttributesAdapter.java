/*
 * List adapter that mirrors the attribute list of an AttributeSearchModel. It registers itself as
 * a model observer in the constructor, and each model update replaces its own list and notifies
 * the list view. Rows show the attribute title coloured by state; active attributes also show
 * their selection description and a remove button that resets the selection and pushes the change
 * to the model with RemoveFilter tracking.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModelObserver;
import com.pelmeria.android.component.search.attribute.model.AttributeTrackingInformation;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class AttributesAdapter extends BaseAdapter implements AttributeSearchModelObserver {
    private Context _context;
    private AttributeSearchModel _model;
    private List<Attribute> _attributes;

    public AttributesAdapter(Context context, AttributeSearchModel model) {
        _context = context;
        _model = model;
        // Starts empty; rows appear once onAttributeSearchModelUpdated fills the list.
        _attributes = new ArrayList<Attribute>();
        model.addObserver(this, true);
    }

    @Override
    public int getCount() {
        return _attributes.size();
    }

    @Override
    public Object getItem(int position) {
        return _attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the attributes' own ids.
        return _attributes.get(position).getAttributeId();
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled attributes are still listed but cannot be clicked, because ListView skips items
        // the adapter reports as disabled.
        return _attributes.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View view, ViewGroup parentView) {
        TextView textView;
        TextView subView;
        View removeButton;
        // Rows are recycled, so both branches below set visibility explicitly; otherwise a row
        // reused from an active attribute would keep its subtitle and remove button.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            view = inflater.inflate(R.layout.list_item_attribute, null);
        }

        textView = (TextView)view.findViewById(R.id.text1);
        subView = (TextView)view.findViewById(R.id.text2);
        removeButton = view.findViewById(R.id.remove);

        final Attribute attr = (Attribute) getItem(position);
        boolean isActive = attr.isActive();
        if (isActive) {
            String desc = attr.getSelectionDescription();
            subView.setVisibility(View.VISIBLE);
            subView.setText(desc);
            // Configure delete icon.
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setClickable(true);
            // A new listener is set on each bind so that it captures the attribute at this
            // position, not the attribute from the row's earlier use.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is reset before the update, so the model receives the
                    // attribute already cleared.
                    attr.resetSelection();
                    TrackContext trackContext = _model.getTrackContext();
                    TrackCategory trackCategory = _model.getTrackCategory();
                    AttributeTrackingInformation trackingInfo =
                            new AttributeTrackingInformation(trackCategory, trackContext, DefaultTrackAction.RemoveFilter, attr, true);
                    _model.update(attr, trackingInfo);
                }
            });
        }
        else {
            subView.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
        }

        textView.setTextColor(getTextColor(attr.isEnabled(), isActive));
        textView.setText(attr.getTitle());

        return view;
    }

    @Override
    public void onAttributeSearchModelUpdated(AttributeSearchModel model) {
        List<Attribute> attributes = new ArrayList<Attribute>();
        // With this flag true, every attribute is copied, disabled ones included.
        boolean showDisabledAttributes = true;
        // A null attribute list from the model gives an empty adapter rather than an error.
        if (model.getAttributes() != null) {
            if (showDisabledAttributes) {
                attributes.addAll(model.getAttributes());
            }
            else {
                for (Attribute attribute : model.getAttributes()) {
                    if (attribute.isEnabled()) {
                        attributes.add(attribute);
                    }
                }
            }
        }
        // A fresh list is swapped in, and notifyDataSetChanged then makes the list view rebind its
        // rows.
        _attributes = attributes;
        notifyDataSetChanged();
    }

    /**
     * Active takes priority over enabled: an active attribute gets the accent colour, and any
     * other attribute gets the primary or disabled text colour.
     */
    private int getTextColor(boolean isEnabled, boolean isActive) {
        Context context = _context;
        int colorAttrId;
        if (isActive) {
            colorAttrId = R.attr.attributeAccentColor;
        }
        else {
            colorAttrId = isEnabled ? R.attr.attributeTextPrimaryColor : R.attr.attributeTextDisabledColor;
        }
        return ThemeUtil.resolveAttributeColor(context, colorAttrId);
    }
}
