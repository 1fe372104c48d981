/*
 * Models a numeric search attribute whose values arrive as raw int codes in a CountedValues. They
 * are turned into long values by the number type and zero offset from its NumericAttributeMeta. It
 * has two selection modes: a continuous range set through setSelectedRange, and a set of picked
 * Value objects, entered whenever a Value's selection changes. Value objects are built lazily from
 * _values, _rawValues and the occurrence counts, all indexed alike, and are dropped and rebuilt
 * when the raw values or the range selection change. After each selection change, updateIsActive
 * recomputes the active flag from both modes.
 */
package com.pelmeria.android.component.search.attribute.model;

import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeScaleEntry;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeType;
import com.pelmeria.android.ifxcore.search.attribute.meta.NumericAttributeMeta;
import com.pelmeria.android.ifxcore.search.attribute.ranges.IntRanges;
import com.pelmeria.android.ifxcore.search.attribute.values.result.CountedValues;
import com.pelmeria.android.ifxcore.search.attribute.values.result.RangeCountedValues;
import com.pelmeria.android.ifxcore.util.FloatingIntUtil;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NumericAttribute extends Attribute {
    public static final int SELECTION_MODE_RANGE = 0;
    public static final int SELECTION_MODE_VALUES = 1;

    /**
     * Converted values, in the same order as _rawValues; index i in either refers to the same
     * value.
     */
    private long[] _values;
    private int[] _rawValues;
    private List<Value> _valueObjs;
    private NumericRange _range;
    /**
     * Null when no range is chosen or after switching to value mode; getSelectedRange then falls
     * back to the picked values.
     */
    private NumericRange _selectedRange;
    /**
     * Starts at 0, which is SELECTION_MODE_RANGE, as an unset int.
     */
    private int _selectionMode;
    private CountedValues _countedValues;
    private NumericAttributeMeta _meta;
    /**
     * Both stay 0 when meta is null, so raw values are then read as unsigned ints with no offset.
     */
    private int _zeroOffset;
    private byte _numberType;

    public NumericAttribute(int attributeId, String title, CountedValues countedValues,
            NumericAttributeMeta meta) {
        super(attributeId, title);
        // Counted values are required because setRawValues reads them at once.
        if (countedValues == null) {
            throw new IllegalArgumentException("must provide at least one value");
        }

        _meta = meta;
        if (meta != null) {
            _zeroOffset = meta.getZeroOffset();
            _numberType = meta.getNumberType();
        }
        setRawValues(countedValues);
    }

    /**
     * Converts every raw value, keeps a private copy of the raw codes, and takes the full range
     * from the first and last converted values. With no values the range is 0 to 0. Existing value
     * objects are rebuilt with their selection kept, and observers are then notified.
     */
    public void setRawValues(CountedValues countedValues) {
        _countedValues = countedValues;
        int[] rawValues = countedValues.getValues();
        int count = rawValues.length;
        _values = new long[count];
        for (int i = 0; i < count; ++i) {
            _values[i] = fromRawValue(rawValues[i]);
        }
        _rawValues = rawValues.clone();

        if (count > 0) {
            _range = new NumericRange(_values[0], _values[_values.length - 1]);
        } else {
            _range = new NumericRange(0, 0);
        }
        updateValueObjects();
        postNotifyObservers();
    }

    /**
     * Only touches value objects that already exist; counts line up with them by index through
     * _rawValues. If none exist yet, the next getValueObjects reads the counts from the new
     * values.
     */
    public void updateOccurrenceCounts(CountedValues countedValues) {
        _countedValues = countedValues;
        if (_valueObjs != null) {
            int[] counts = countedValues.getOccurrenceCounts(_rawValues);
            for (int i = 0; i < _valueObjs.size(); ++i) {
                Value value = _valueObjs.get(i);
                value.setOccurrences(counts[i]);
            }
        }
    }

    @Override
    public void setUseExtendedTitle() {
        // Example: title "Weight" with unit "kg" becomes "Weight (kg)"; with no unit the title
        // stays as it is.
        String unit = _meta.getUnitName();
        if (unit != null) {
            setTitle(getTitle() + " (" + unit + ")");
        }
    }

    @Override
    public boolean isEnabled() {
        // Enabled with more than two values, or while active, so an active attribute stays usable
        // even after its values shrink.
        return _countedValues.getValues().length > 2 || isActive();
    }

    public boolean isRange() {
        int id = getAttributeId();
        // Compares the type code derived from the attribute id with 2.
        return (AttributeType.getType(id) == 2);
    }

    public int[] getOccurrenceCounts() {
        int[] ret;
        // Range-based counts are merged first, then each raw value is counted by how many merged
        // ranges overlap it; other counts are read per raw value directly.
        if (_countedValues instanceof RangeCountedValues) {
            IntRanges ranges = ((RangeCountedValues) _countedValues).getRanges();
            ranges = ranges.merge();
            ret = ranges.getOverlapCounts(_rawValues);
        } else {
            ret = _countedValues.getOccurrenceCounts(_rawValues);
        }
        return ret;
    }

    public long[] getValues() {
        return _values;
    }

    /**
     * Built on first use and cached until setRawValues, updateValueObjects or setSelectedRange
     * drops the cache. Each Value reports its selection changes back to this attribute. In range
     * mode, values inside the selected range start out selected.
     */
    public List<Value> getValueObjects() {
        if (_valueObjs == null) {
            _valueObjs = new ArrayList<Value>();
            int[] counts = _countedValues.getOccurrenceCounts(_rawValues);
            for (int i = 0; i < _values.length; i++) {
                long value = _values[i];
                String name = valueWithUnit(value);
                int rawValue = _rawValues[i];
                int occurrenceCount = counts[i];
                Value valueObj = new Value(rawValue, name, occurrenceCount);
                valueObj.getSelectionModel().addSelectionChangedListener(this, false);
                if ((_selectionMode == SELECTION_MODE_RANGE)
                        && _selectedRange != null
                        && _selectedRange.contains(value)) {
                    valueObj.setSelected(true, false);
                }
                _valueObjs.add(valueObj);
            }
        }
        return _valueObjs;
    }

    // Rebuilds the value objects, keeping the current selection by value id.
    private void updateValueObjects() {
        if (_valueObjs != null) {
            HashSet<Integer> selectedIds = new HashSet<>();
            for (Value value : _valueObjs) {
                if (value.isSelected()) {
                    selectedIds.add(value.getValueId());
                }
            }
            _valueObjs = null;
            // Called only when a list existed before, so an attribute whose values were never
            // shown builds no objects here.
            List<Value> values = getValueObjects();
            for (Value value : values) {
                // Matching is by raw value id, so a selected value missing from the new raw values
                // drops out of the selection.
                if (selectedIds.contains(value.getValueId())) {
                    value.setSelected(true, false);
                }
            }
        }
    }

    /**
     * Returns an empty list when value objects were never built, even if a range is selected.
     */
    public List<Value> getSelectedValues() {
        List<Value> selectedValues = new ArrayList<>();
        if (_valueObjs != null) {
            for (Value value : _valueObjs) {
                if (value.isSelected()) {
                    selectedValues.add(value);
                }
            }
        }
        return selectedValues;
    }

    public NumericRange getRange() {
        return _range;
    }

    public NumericRange getSelectedRange() {
        NumericRange selectedRange = _selectedRange;
        if (selectedRange == null) {
            selectedRange = getSelectedValuesAsRange();
        }
        return selectedRange;
    }

    public int getSelectionMode() {
        return _selectionMode;
    }

    /**
     * Spans the smallest to the largest selected raw id, converted back. Example with type 0 and
     * offset 0: selected ids 5, 9 and 7 give min 5 and max 9, so the range is 5 to 9. Returns null
     * when nothing is picked.
     */
    private NumericRange getSelectedValuesAsRange() {
        NumericRange selectedRange = null;
        List<Value> selectedValues = getSelectedValues();
        if (!selectedValues.isEmpty()) {
            int min = Integer.MAX_VALUE, max = 0;
            for (Value value : selectedValues) {
                int v = value.getValueId();
                if (v < min) {
                    min = v;
                }
                if (v > max) {
                    max = v;
                }
            }
            long from = fromRawValue(min);
            long to = fromRawValue(max);
            selectedRange = new NumericRange(from, to);
        }
        return selectedRange;
    }

    /**
     * selectedRange must not be null, because equals is called on it. An equal range already in
     * range mode changes nothing; otherwise the value objects are dropped so that they rebuild
     * with the new range pre-selected.
     */
    public void setSelectedRange(NumericRange selectedRange) {
        if (!selectedRange.equals(_selectedRange) || _selectionMode != SELECTION_MODE_RANGE) {
            _selectedRange = selectedRange;
            _selectionMode = SELECTION_MODE_RANGE;
            _valueObjs = null;
            updateIsActive();
        }
    }

    /**
     * A range covering the whole span counts as no filter. Example: with range 0 to 100, selecting
     * 0 to 100 leaves the attribute inactive unless some value is picked, while 10 to 100 makes it
     * active.
     */
    private void updateIsActive() {
        setActive((_selectedRange != null && !_selectedRange.equals(_range)) ||
                !getSelectedValues().isEmpty(), true);
    }

    @Override
    public void onSelectionChanged(SelectionModel<Value> model, boolean selected) {
        _selectionMode = SELECTION_MODE_VALUES;
        _selectedRange = null;
        updateIsActive();
    }

    /**
     * Clears the range and deselects every built value, then leaves notification to the parent
     * class. The selection mode itself is left unchanged.
     */
    @Override
    public void resetSelection(boolean notify) {
        _selectedRange = null;
        if (_valueObjs != null) {
            for (Value value : _valueObjs) {
                value.setSelected(false, false);
            }
        }
        super.resetSelection(notify);
    }

    @Override
    public String getSelectionDescription() {
        String description = null;
        // Example: a range 10 to 20 with no scale entries reads "10 – 20", with thin spaces around
        // the dash. In value mode the names of the picked values are joined with ", ".
        if (_selectionMode == SELECTION_MODE_RANGE && _selectedRange != null) {
            String fromStr = valueWithUnit(_selectedRange.getFrom());
            String toStr = valueWithUnit(_selectedRange.getTo());
            String separator = "\u2009\u2013\u2009"; // U+2009 THIN SPACE, U+2013 EN DASH
            description = fromStr + separator + toStr;
        } else if (_selectionMode == SELECTION_MODE_VALUES) {
            List<Value> values = getSelectedValues();
            List<String> valueNames = new ArrayList<>();
            for (Value value : values) {
                valueNames.add(value.getName());
            }
            description = StringUtil.join(valueNames, ", ");
        }
        return description;
    }

    /**
     * Type 0 reads the raw int as unsigned: raw -1 becomes 4294967295, then the offset is added.
     * Example with offset -10: raw 25 gives 15. Type 1 decodes through FloatingIntUtil. Any other
     * type throws.
     */
    public long fromRawValue(int rawValue) {
        long ret;
        switch (_numberType) {
        case 0:
            ret = uintToLong(rawValue) + _zeroOffset;
            break;
        case 1:
            ret = FloatingIntUtil.fromFloatingInt(rawValue) + _zeroOffset;
            break;
        default:
            throw new RuntimeException("Unsupported number type: " + _numberType);
        }
        return ret;
    }

    /**
     * Inverse of fromRawValue: the offset is removed first. Example with offset -10: 15 becomes 25
     * again. Type 0 keeps the low 32 bits, so 4294967295 maps back to -1.
     */
    public int toRawValue(long value) {
        int ret;
        switch (_numberType) {
        case 0:
            ret = longToUint(value - _zeroOffset);
            break;
        case 1:
            ret = FloatingIntUtil.toFloatingInt(value - _zeroOffset);
            break;
        default:
            throw new RuntimeException("Unsupported number type: " + _numberType);
        }
        return ret;
    }

    /**
     * The entry chosen is the last one in list order whose scale the value exceeds, or else the
     * first. Example with scales 1 and 1000: 2500 gives 2.5 on the second entry; 500 and exactly
     * 1000 stay on the first, since 1000/1000 is not above 1. The number gets at most two fraction
     * digits in the default locale.
     */
    public String valueWithUnit(long value) {
        String result;
        if (_meta == null) {
            result = String.valueOf(value);
        } else {
            List<AttributeScaleEntry> scaleEntries = _meta.getUnitScaleEntries();
            if (scaleEntries.size() > 0) {
                AttributeScaleEntry bestScaleEntry = scaleEntries.get(0);
                for (AttributeScaleEntry scaleEntry : scaleEntries) {
                    if ((float) value / scaleEntry.getScale() > 1.0F) {
                        bestScaleEntry = scaleEntry;
                    }
                }
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(0);
                String formattedValue = numberFormat.format((double) value / bestScaleEntry.getScale());
                result = formattedValue + " " + bestScaleEntry.getDisplayUnit();
            } else {
                result = String.valueOf(value);
            }
        }
        return result;
    }

    /**
     * Masking with 0xFFFFFFFFL keeps the 32 bits but drops the sign: -1 gives 4294967295.
     */
    public static long uintToLong(int i) {
        return i & 0xFFFFFFFFL;
    }

    /**
     * The cast keeps only the low 32 bits, which inverts uintToLong for values from 0 to
     * 4294967295.
     */
    public static int longToUint(long l) {
        return (int) l;
    }
}
