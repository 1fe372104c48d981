/*
 * Builds a range slider for a numeric attribute whose positions stand only for values that
 * actually occur, meaning that their occurrence count is not zero. The constructor inflates the
 * layout and then calls setAttribute. setAttribute works out the occurring values, creates a
 * RangeSeekBar from 0 to n-1 and places the thumbs on the attribute's selected range, snapped to
 * occurring values. It then adds the slider to the layout. While the user drags, each slider
 * position is turned back into a value, the min and max labels are updated and the range is stored
 * on the attribute. If no value occurs, no slider is built.
 */
package com.pelmeria.android.component.search.attribute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.common.widget.RangeSeekBar;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.NumericAttribute;
import com.pelmeria.android.component.search.attribute.model.NumericRange;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

import java.util.Arrays;

/**
 * Asks the user for a range filter, using a range slider.
 */
public class NumericAttributeSeekBarView implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
    private AttributeSearchModel _attributeSearchModel;
    private RangeSeekBar<Integer> _seekBar;
    private NumericAttribute _attribute;
    private TextView _minView;
    private TextView _maxView;
    private Context _context;
    /**
     * Inflated once; the slider is added into its seekBarContainer by setAttribute.
     */
    private View _view;

    /**
     * Values with occurrence count > 0, indexed by seek bar position
     */
    private long[] _occurringValues;

    /**
     * Mapping from seek bar position to index in the attribute's values
     */
    private int[] _occurringIndices;


    public NumericAttributeSeekBarView(Context context, AttributeSearchModel searchModel, NumericAttribute attribute) {
        _context = context;
        _attributeSearchModel = searchModel;

        // createView must run first: setAttribute writes into _minView, _maxView and the container
        // inside _view.
        _view = createView();
        setAttribute(attribute);
    }

    public View getView() {
        return _view;
    }

    @SuppressLint("InflateParams")
    private View createView() {
        LayoutInflater inflater = LayoutInflater.from(_context);

        // Inflated with no parent because none exists yet; the caller attaches the view obtained
        // from getView.
        View view = inflater.inflate(R.layout.attribute_numeric_seekbar, null);

        _minView = (TextView) view.findViewById(R.id.min);
        _maxView = (TextView) view.findViewById(R.id.max);

        return view;
    }

    private void setAttribute(NumericAttribute attribute) {

        _attribute = attribute;

        long[] values = attribute.getValues();

        // Besides returning the indices, this call fills _occurringValues, which getIndex and the
        // drag callback read, so it must come before both.
        int[] occurringIndices = getOccurringIndices(attribute);

        // With no occurring values there is nothing to show, so no slider is built.
        if (occurringIndices.length == 0) {
            Log.w("IFXShop", "no values with occurrence count > 0");
            return;
        }

        // The first and last occurring positions give the full range: values {10,20,30,40} with
        // counts {0,3,5,0} give indices {1,2} and range 20..30.
        int minValueIndex = occurringIndices[0];
        int maxValueIndex = occurringIndices[occurringIndices.length - 1];

        NumericRange range = new NumericRange(values[minValueIndex], values[maxValueIndex]);

        // Slider positions are indices into _occurringValues, not raw values; in the example above
        // the slider runs from 0 to 1.
        _seekBar = new RangeSeekBar<Integer>(0, occurringIndices.length - 1, _context);
        int activeRangeColor = ThemeUtil.resolveAttributeColor(_context, R.attr.attributeAccentColor);
        _seekBar.setActiveRangeColor(activeRangeColor);
        _seekBar.setLineHeight(DisplayUtil.dipToPixel(_context, 4));
        // Notifying while dragging updates the labels and the attribute's range live, not only on
        // release.
        _seekBar.setNotifyWhileDragging(true);
        _seekBar.setOnRangeSeekBarChangeListener(this);

        NumericRange selectedRange = attribute.getSelectedRange();
        // With no stored selection the labels show the full occurring range and the thumbs are
        // left where the slider puts them.
        if (selectedRange == null) {
            selectedRange = range;
        } else {
            // Stored bounds are snapped to occurring values: from = 25 against {20,30} gives
            // binarySearch -2, insertion point 1, so the thumb sits on 30.
            int fromIndex = getIndex(selectedRange.getFrom());
            int toIndex = getIndex(selectedRange.getTo());
            _seekBar.setSelectedMinValue(fromIndex);
            _seekBar.setSelectedMaxValue(toIndex);
        }

        // The labels show selectedRange as given, so after snapping they keep the stored bounds
        // while the thumbs sit on occurring values.
        updateMinMaxText(selectedRange);

        ViewGroup seekBarContainer = (ViewGroup) _view.findViewById(R.id.seekBarContainer);
        seekBarContainer.addView(_seekBar);
    }

    /**
     * Both labels are formatted by the attribute's valueWithUnit.
     */
    private void updateMinMaxText(NumericRange range) {
        String fromStr = _attribute.valueWithUnit(range.getFrom());
        String toStr = _attribute.valueWithUnit(range.getTo());
        _minView.setText(fromStr);
        _maxView.setText(toStr);
    }


    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer fromIndex, Integer toIndex) {
        // clamp indices to the last occurring value
        long maxIndex = _occurringValues.length - 1;
        // Positions above the last occurring value are pulled back to it before indexing
        // _occurringValues.
        if (fromIndex > maxIndex) fromIndex = (int) maxIndex;
        if (toIndex > maxIndex) toIndex = (int) maxIndex;

        long from = _occurringValues[fromIndex];
        long to = _occurringValues[toIndex];

        NumericRange range = new NumericRange(from, to);

        updateMinMaxText(range);

        // The new range goes straight onto the attribute on every change, including during a drag.
        _attribute.setSelectedRange(range);
    }


    /**
     * Collects the indices of all values with an occurrence count other
     * than zero and stores the matching values in {@code _occurringValues}.
     */
    private int[] getOccurringIndices(NumericAttribute attribute) {
        // Indices taken from the occurrence counts are used on values, so values must be at least
        // as long as the counts.
        long[] values = attribute.getValues();
        int[] occurrenceCounts = attribute.getOccurrenceCounts();
        int[] occurringIndices = new int[occurrenceCounts.length];
        int j = 0;
        for (int i = 0; i < occurrenceCounts.length; i++) {
            int occurrenceCount = occurrenceCounts[i];
            if (occurrenceCount != 0) {
                occurringIndices[j] = i;
                j += 1;
            }
        }

        // Trims the array to the j positions that were filled.
        _occurringIndices = Arrays.copyOf(occurringIndices, j);


        // make a map from index to values
        _occurringValues = new long[_occurringIndices.length];
        for (int i = 0; i < _occurringIndices.length; i++) {
            int rangeValueIndex = _occurringIndices[i];
            _occurringValues[i] = values[rangeValueIndex];
        }

        return _occurringIndices;
    }


    /**
     * Returns index of closest value in {@code _occurringValues}
     */
    private int getIndex(long value) {
        // binarySearch needs _occurringValues sorted ascending; a miss returns the first larger
        // value, or the last value when the target is above all of them, so 45 against {20,30}
        // gives index 1.
        int index = Arrays.binarySearch(_occurringValues, value);
        if (index < 0) {
            index = -index - 1; // retrieve insertion point
            if (index == _occurringValues.length) {
                index -= 1;
            }
        }
        return index;
    }
}
