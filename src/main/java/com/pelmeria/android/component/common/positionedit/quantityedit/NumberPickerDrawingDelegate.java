/*
 * Draws each row of an IfxNumberPicker for a quantity config, where the quantity is the picker
 * position times the config step. Text and paint for each position are computed lazily on first
 * draw and cached. A config update clears that cache and invalidates the picker, so rows are
 * rebuilt with the new step, colours and packaging text. Paints are shared by colour across
 * positions. When the config shows packaging units, the quantity is drawn left-aligned with a
 * smaller right-aligned packaging label; otherwise the quantity alone is centred.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.resources.article.Unit;
import com.pelmeria.android.util.DisplayUtil;

import org.apache.commons.lang.IntHashMap;

@SuppressWarnings("deprecation")
public class NumberPickerDrawingDelegate implements IfxNumberPicker.DrawingDelegate, QuantityEditConfigObserver {

    private IfxNumberPicker _numberPicker;

    private QuantityEditConfig _config;

    private Quantity _quantity;

    /**
     * Paints are keyed by colour so that all positions with one colour share a Paint; unlike the
     * per-position cache, these maps persist across config updates.
     */
    private IntHashMap<Paint> _primaryPaintMap;

    private IntHashMap<Paint> _secondaryPaintMap;

    private NumberPickerInputCache _numberPickerInputCache;

    /**
     * A 16dp inset in pixels, used on both sides when the packaging label is shown.
     */
    private int _hPadding;

    public NumberPickerDrawingDelegate(Context context, IfxNumberPicker numberPicker) {
        _numberPicker = numberPicker;
        _primaryPaintMap = new IntHashMap<Paint>();
        _secondaryPaintMap = new IntHashMap<Paint>();
        _numberPickerInputCache = new NumberPickerInputCache();
        _hPadding = DisplayUtil.dipToPixel(context, 16);
    }

    public void setConfig(QuantityEditConfig config) {
        _config = config;
        // Registering with an immediate update clears the cache and invalidates the picker as soon
        // as the config is attached.
        config.addObserver(this, true);
    }

    @Override
    public void onQuantityEditConfigUpdated(QuantityEditConfig config) {
        _numberPickerInputCache.clear();
        _numberPicker.invalidate();
    }

    private int pickerValueToQuantity(int pickerValue) {
        // Without a config the step is 1, so picker position 3 shows 3; with a step of 5 it shows
        // 15.
        int step = _config != null ? _config.getStep() : 1;
        return pickerValue * step;
    }

    @Override
    public void draw(Canvas canvas, int pickerValue, String preFormatText, int leftOfSelectedItem, int rightOfSelectedItem, int baseline) {
        // Retrieve input
        String primaryText = _numberPickerInputCache.getPrimaryText(pickerValue);
        Paint primaryTextPaint = _numberPickerInputCache.getPrimaryPaint(pickerValue);
        boolean hasSecondaryText = hasSecondaryText();
        if (hasSecondaryText) {
            // The primary paint is left-aligned in this mode, so x is the row's left edge plus the
            // padding.
            float secondaryTextX = _hPadding;
            canvas.drawText(primaryText, secondaryTextX + leftOfSelectedItem, baseline, primaryTextPaint);
            // Retrieve input
            String secondaryText = _numberPickerInputCache.getSecondaryText(pickerValue);
            Paint secondaryTextPaint = _numberPickerInputCache.getSecondaryPaint(pickerValue);
            if (secondaryText != null) {
                // The smaller label's baseline is raised by half the difference in line heights:
                // heights of 40 and 30 raise it by 5 pixels.
                float primaryTextHeight = primaryTextPaint.descent() - primaryTextPaint.ascent();
                float secondaryTextHeight = secondaryTextPaint.descent() - secondaryTextPaint.ascent();
                float textHeightDifference = primaryTextHeight - secondaryTextHeight;
                float baseLineOffset = textHeightDifference / 2f;
                // The secondary paint is right-aligned, so x is the row's right edge minus the
                // padding.
                float textRightX = rightOfSelectedItem - _hPadding;
                canvas.drawText(secondaryText, textRightX, baseline - baseLineOffset, secondaryTextPaint);
            }
        } else {
            // This x is the width halved plus leftOfSelectedItem, so the centred text
            // sits at the centre of the selected item.
            float x = leftOfSelectedItem + (rightOfSelectedItem - leftOfSelectedItem) / 2;
            canvas.drawText(primaryText, x, baseline, primaryTextPaint);
        }
    }

    private void provideNumberPickerInput(NumberPickerInputCache inputCache, int pickerValue) {
        // The label and colour use the real quantity, while the cache stays keyed by picker
        // position.
        int value = pickerValueToQuantity(pickerValue);
        String label = String.valueOf(value);
        inputCache.setPrimaryText(pickerValue, label);
        Paint[] paints = getPaint(value);
        Paint paint = paints[0];
        inputCache.setPrimaryPaint(pickerValue, paint);
        if (hasSecondaryText()) {
            String packagingUnitText = getPackgingUnitText(value);
            inputCache.setSecondaryText(pickerValue, packagingUnitText);
            Paint secondaryPaint = paints[1];
            inputCache.setSecondaryPaint(pickerValue, secondaryPaint);
        }
    }

    private boolean hasSecondaryText() {
        return _config != null && _config.isPackagingUnitVisible();
    }

    private String getPackgingUnitText(int value) {
        String result = null;
        if (_config != null) {
            Unit unit = _config.getPackagingUnit();
            if (unit != null) {
                int unitQuantity = unit.getQuantity();
                // Only exact multiples get a packaging label: with a unit of 6, 18 reads "3 x"
                // plus the unit name, while 20 falls back to the bullet; a unit quantity of 0 or
                // less skips the division entirely.
                if (unitQuantity > 0 && value % unitQuantity == 0) {
                    int qty = value / unitQuantity;
                    result = qty + " x " + unit.getName();
                }
            }
        }
        if (result == null) {
            result = "\u2022";
        }
        return result;
    }

    private Paint[] getPaint(int value) {
        Paint primaryPaint;
        Paint secondaryPaint = null;
        // Opaque black is used when no config supplies a colour.
        int color = 0xff000000;
        if (_config != null) {
            color = _config.getColor(value);
        }
        boolean hasSecondaryText = hasSecondaryText();
        primaryPaint = _primaryPaintMap.get(color);
        // Create primary paint
        if (primaryPaint == null) {
            primaryPaint = new Paint(_numberPicker.getTextPaint());
            primaryPaint.setAntiAlias(true);
            primaryPaint.setColor(color);
            // The alignment is fixed when the paint is first created for a colour.
            if (hasSecondaryText) {
                primaryPaint.setTextAlign(Paint.Align.LEFT);
            } else {
                primaryPaint.setTextAlign(Paint.Align.CENTER);
            }
            _primaryPaintMap.put(color, primaryPaint);
        }
        // Create secondary paint
        if (hasSecondaryText) {
            secondaryPaint = _secondaryPaintMap.get(color);
            if (secondaryPaint == null) {
                secondaryPaint = new Paint(_numberPicker.getTextPaint());
                secondaryPaint.setAntiAlias(true);
                // The packaging label is drawn at three quarters of the picker's text size.
                secondaryPaint.setTextSize(secondaryPaint.getTextSize() * .75f);
                secondaryPaint.setTextAlign(Paint.Align.CENTER);
                secondaryPaint.setColor(color);
                // The right alignment is set last, so it is the one kept, matching the right-edge
                // x used in draw.
                secondaryPaint.setTextAlign(Paint.Align.RIGHT);
                _secondaryPaintMap.put(color, secondaryPaint);
            }
        }
        return new Paint[]{primaryPaint, secondaryPaint};
    }

    /**
     * Holds per-position text and paint; provideNumberPickerInput fills it on first access, and
     * clear empties it when the config changes.
     */
    private class NumberPickerInputCache {

        private IntHashMap<String> _primaryTextCache;

        private IntHashMap<Paint> _primaryPaintCache;

        private IntHashMap<String> _secondaryTextCache;

        private IntHashMap<Paint> _secondaryPaintCache;

        public NumberPickerInputCache() {
            _primaryTextCache = new IntHashMap<String>();
            _primaryPaintCache = new IntHashMap<Paint>();
            _secondaryTextCache = new IntHashMap<String>();
            _secondaryPaintCache = new IntHashMap<Paint>();
        }

        public String getPrimaryText(int pickerValue) {
            ensureCached(pickerValue);
            return _primaryTextCache.get(pickerValue);
        }

        public void setPrimaryText(int pickerValue, String primaryText) {
            _primaryTextCache.put(pickerValue, primaryText);
        }

        public String getSecondaryText(int pickerValue) {
            ensureCached(pickerValue);
            return _secondaryTextCache.get(pickerValue);
        }

        public void setSecondaryText(int pickerValue, String secondaryText) {
            _secondaryTextCache.put(pickerValue, secondaryText);
        }

        public Paint getPrimaryPaint(int pickerValue) {
            ensureCached(pickerValue);
            return _primaryPaintCache.get(pickerValue);
        }

        public void setPrimaryPaint(int pickerValue, Paint primaryPaint) {
            _primaryPaintCache.put(pickerValue, primaryPaint);
        }

        public Paint getSecondaryPaint(int pickerValue) {
            ensureCached(pickerValue);
            return _secondaryPaintCache.get(pickerValue);
        }

        public void setSecondaryPaint(int pickerValue, Paint secondaryPaint) {
            _secondaryPaintCache.put(pickerValue, secondaryPaint);
        }

        public void clear() {
            _primaryTextCache.clear();
            _primaryPaintCache.clear();
            _secondaryTextCache.clear();
            _secondaryPaintCache.clear();
        }

        private void ensureCached(int pickerValue) {
            // Primary text is written every time a position is provided, so its presence marks
            // that position as already filled.
            if (!_primaryTextCache.containsKey(pickerValue)) {
                provideNumberPickerInput(this, pickerValue);
            }
        }
    }
}
