/*
 * A vertical number wheel: onDraw paints the current value in the middle row with its neighbours
 * above and below, shifted by the drag distance not yet turned into steps, and frames the middle
 * row with two divider lines. Touches go to a GestureDetector whose listener turns drags into
 * whole-row steps, and taps above or below the middle row into one step down or up. Both paths go
 * through changeValueBy, which clamps to the range and tells the listener. The setters clamp
 * silently and keep min no greater than max; before any setter runs, min, max and value are all 0.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Number wheel: shows the value between its neighbours and changes it by dragging or by tapping a
 * neighbour. A drawing delegate may draw the rows instead of the plain numbers.
 */
public class IfxNumberPicker extends View {

    /**
     * Told of value changes made by the user; setValue tells nobody.
     */
    public interface OnValueChangeListener {
        void onValueChange(IfxNumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Draws the row of one value; baseline is the y of the text baseline of that row.
     */
    public interface DrawingDelegate {
        void draw(Canvas canvas, int pickerValue, String preFormatText, int leftOfSelectedItem, int rightOfSelectedItem, int baseline);
    }

    private static final int TEXT_SIZE_SP = 20;
    private static final int VISIBLE_ROWS = 3;

    private final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _dividerPaint = new Paint();
    private final GestureDetector _gestureDetector;
    private int _rowHeight;

    private int _minValue;
    private int _maxValue;
    private int _value;
    /**
     * Drag distance in pixels not yet turned into a value change.
     */
    private float _scrollOffset;

    private OnValueChangeListener _onValueChangeListener;
    private DrawingDelegate _drawingDelegate;

    public IfxNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        _textPaint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        _textPaint.setTextAlign(Paint.Align.CENTER);
        _textPaint.setColor(0xff000000);
        _dividerPaint.setColor(0xff888888);
        // A row is twice the text size, e.g. 20sp at a scaled density of 2 gives 40px text and
        // 80px rows, so the default height is 240px plus padding.
        _rowHeight = Math.round(_textPaint.getTextSize() * 2);
        _gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        _onValueChangeListener = listener;
    }

    public void setDrawDelegate(DrawingDelegate drawingDelegate) {
        _drawingDelegate = drawingDelegate;
        invalidate();
    }

    /**
     * Paint of the plain numbers, for delegates that derive their paints from it.
     */
    public Paint getTextPaint() {
        return _textPaint;
    }

    public void setValue(int value) {
        // Clamps into [min, max] and drops any pending drag, e.g. 12 with range 1..10 becomes 10.
        _value = Math.max(_minValue, Math.min(value, _maxValue));
        _scrollOffset = 0;
        invalidate();
    }

    public void setMinValue(int minValue) {
        _minValue = minValue;
        // Raising min above max pulls max up with it, e.g. min 5 on range 0..3 gives 5..5 and the
        // value is clamped to 5.
        if (_maxValue < minValue) {
            _maxValue = minValue;
        }
        setValue(_value);
    }

    public void setMaxValue(int maxValue) {
        _maxValue = maxValue;
        if (_minValue > maxValue) {
            _minValue = maxValue;
        }
        setValue(_value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five text sizes of width and three rows of height; resolveSize lets the
        // parent's measure spec cap or replace these.
        int width = resolveSize(Math.round(_textPaint.getTextSize() * 5) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(_rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Centres the text of a row on the row's middle.
        float baselineOffset = -(_textPaint.ascent() + _textPaint.descent()) / 2;

        // VISIBLE_ROWS / 2 + 1 is 2, so five rows (-2..2) are drawn; the outer two only come into
        // view while the wheel is dragged.
        int rows = VISIBLE_ROWS / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            int value = _value + i;
            if (value < _minValue || value > _maxValue) {
                continue;
            }
            // Row i sits i row heights from the centre, minus the pending drag, so a drag of +30px
            // moves every row 30px up.
            int baseline = Math.round(centerY + i * _rowHeight - _scrollOffset + baselineOffset);
            String text = String.valueOf(value);
            if (_drawingDelegate != null) {
                _drawingDelegate.draw(canvas, value, text, left, right, baseline);
            } else {
                canvas.drawText(text, (left + right) / 2f, baseline, _textPaint);
            }
        }

        float top = centerY - _rowHeight / 2f;
        float bottom = centerY + _rowHeight / 2f;
        canvas.drawRect(left, top - 1, right, top + 1, _dividerPaint);
        canvas.drawRect(left, bottom - 1, right, bottom + 1, _dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        boolean handled = _gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The wheel comes to rest on the value in the middle.
            _scrollOffset = 0;
            invalidate();
        }
        // After a down event the view claims the rest of the gesture, so moves and ups keep
        // arriving even when the detector ignores them.
        return handled || action != MotionEvent.ACTION_DOWN;
    }

    private void changeValueBy(int steps) {
        int oldValue = _value;
        int newValue = Math.max(_minValue, Math.min(_value + steps, _maxValue));
        if (newValue != oldValue) {
            _value = newValue;
            if (_onValueChangeListener != null) {
                _onValueChangeListener.onValueChange(this, oldValue, newValue);
            }
        }
        // Redraws even when the value is clamped to the same number, because onScroll may have
        // changed the drag offset.
        invalidate();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive while the finger moves up. With 80px rows, a total of 100px
            // rounds to 1 step, the value rises by one, and 100 - 80 = 20px is kept for the next
            // move.
            _scrollOffset += distanceY;
            int steps = Math.round(_scrollOffset / _rowHeight);
            if (steps != 0) {
                int oldValue = _value;
                changeValueBy(steps);
                _scrollOffset -= (_value - oldValue) * _rowHeight;
                // At either end the wheel does not move past the last value.
                if (_value == oldValue) {
                    _scrollOffset = 0;
                }
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps in the upper row go one value down and taps in the lower row go one value up;
            // taps in the middle row change nothing.
            float centerY = getHeight() / 2f;
            if (e.getY() < centerY - _rowHeight / 2f) {
                changeValueBy(-1);
            } else if (e.getY() > centerY + _rowHeight / 2f) {
                changeValueBy(1);
            }
            return true;
        }
    }
}
