/*
 * Chooses the editor for a numeric attribute. When it has few values (at most 2 for a range
 * attribute, at most 5 otherwise), it shows a list of values. Otherwise it shows the range slider.
 * For the list, the numeric attribute's value objects are wrapped in a ValuesAttribute, and any
 * selection change on that wrapper is passed back to the numeric attribute. getView returns
 * whichever view was built.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.view.View;

import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSelectionChangedListener;
import com.pelmeria.android.component.search.attribute.model.NumericAttribute;
import com.pelmeria.android.component.search.attribute.model.Value;
import com.pelmeria.android.component.search.attribute.model.ValuesAttribute;

import java.util.List;

/**
 * A NumericAttribute can become a list of values if there are too
 * few values to show a slider widget for it.
 *
 * This class maps a NumericAttribute to a ValuesAttribute instance.
 */
public class NumericAttributeView {
    private static final int LIST_VALUES_RANGE_LIMIT = 2;
    private static final int LIST_VALUES_LIMIT = 5;
    private ValuesAttributeView _valuesView;

    private AttributeSearchModel _attributeSearchModel;
    private View _view;
    private NumericAttributeSeekBarView _seekBarView;

    public NumericAttributeView(Context context, final AttributeSearchModel attributeSearchModel, final NumericAttribute numericAttribute) {

        _attributeSearchModel = attributeSearchModel;

        // A range attribute with 3 values exceeds its limit of 2 and gets the slider; a non-range
        // attribute with 3 values stays under 5 and gets the list.
        int valuesLimit = numericAttribute.isRange() ? LIST_VALUES_RANGE_LIMIT : LIST_VALUES_LIMIT;
        if (numericAttribute.getValues().length <= valuesLimit) {
            ValuesAttribute valuesAttribute = numericToValuesAttribute(numericAttribute);
            // Any change in the list is reported to the numeric attribute as
            // onSelectionChanged(null, true); which attribute changed and the count of changed
            // values are not passed on.
            valuesAttribute.setSelectionChangedListener(new AttributeSelectionChangedListener() {
                public void onSelectionChanged(Attribute attribute, int valuesChanged) {
                    numericAttribute.onSelectionChanged(null, true);
                }
            });
            _valuesView = new ValuesAttributeView(context, attributeSearchModel, valuesAttribute, false);
            _view = _valuesView.getView();
        } else {
            _seekBarView = new NumericAttributeSeekBarView(context, attributeSearchModel, numericAttribute);
            _view = _seekBarView.getView();
        }
    }

    public View getView() {
        return _view;
    }


    /**
     * Builds the ValuesAttribute from the numeric attribute's id, title and value objects, with
     * the model's total match count.
     */
    private ValuesAttribute numericToValuesAttribute(final NumericAttribute numericAttribute) {
        // create temporary ValuesAttribute copy
        int attributeId = numericAttribute.getAttributeId();
        String title = numericAttribute.getTitle();
        List<Value> usedValueObjects = numericAttribute.getValueObjects();

        return new ValuesAttribute(attributeId, title, usedValueObjects, false,
                _attributeSearchModel.getTotalMatches());
    }


}
