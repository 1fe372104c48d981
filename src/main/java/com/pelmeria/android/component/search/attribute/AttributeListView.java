/*
 * Shows the search model's attributes as a full-size list without dividers, backed by an
 * AttributesAdapter bound to the same model. Tapping an item takes its attribute from the adapter
 * and hands an EditFilterEvent for the model and that attribute to the event handler.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.component.search.attribute.event.EditFilterEvent;
import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class AttributeListView extends ListView implements AdapterView.OnItemClickListener {

    private AttributeSearchModel _attributeSearchModel;
    private EventHandler _eventHandler;

    public AttributeListView(Context context, AttributeSearchModel attributeSearchModel, EventHandler eventHandler) {
        super(context);
        _attributeSearchModel = attributeSearchModel;
        _eventHandler = eventHandler;
        setBackgroundColor(ThemeUtil.resolveAttributeColor(context, R.attr.attributeMainBackgroundColor));
        setDivider(null);
        setOnItemClickListener(this);
        AttributesAdapter adapter = new AttributesAdapter(getContext(), _attributeSearchModel);
        setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long lid) {
        Adapter adapter = parent.getAdapter();
        // The item is taken from the clicked adapter by position; ListView does not deliver clicks
        // for items the adapter reports as disabled.
        Attribute attribute = (Attribute) adapter.getItem(position);
        EditFilterEvent event = new EditFilterEvent(_attributeSearchModel, attribute);
        _eventHandler.handleEvent(event);
    }
}
