/*
 * Draws a horizontal track with a coloured span between two round thumbs, and turns drags on the
 * thumbs into a selected range. The selection is held as two normalized fractions, with min never
 * above max. normalizedToScreen and screenToNormalized map these fractions to pixels inside a
 * margin of one thumb radius, and normalizedToValue and valueToNormalized map them to values of
 * the absolute minimum's type. A touch picks a thumb on down and moves it on each move; on up,
 * both thumbs snap to values that can be represented and the listener is told. Subclasses can
 * change the margin and the drawing of the span through the protected methods.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with two thumbs that select a range between an absolute minimum and maximum. Values are
 * Integer, Long or Double; positions inside the widget are kept normalized between 0 and 1.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told the selected values when a drag ends, or on every move if notifying while dragging.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int THUMB_RADIUS_DP = 12;
    private static final int LINE_COLOR = 0xffbbbbbb;
    private static final int DEFAULT_ACTIVE_RANGE_COLOR = 0xff33b5e5;

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    /**
     * Kept only for its runtime type, which decides whether normalizedToValue rounds to Integer,
     * rounds to Long or keeps a Double.
     */
    private final T _absoluteMinValue;
    private final double _absoluteMin;
    private final double _absoluteMax;

    /**
     * Fractions of the absolute range: 0 is the absolute minimum and 1 the absolute maximum.
     */
    private double _normalizedMinValue = 0d;
    private double _normalizedMaxValue = 1d;

    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF _lineRect = new RectF();
    private final float _thumbRadius;
    private int _lineHeight;
    private int _activeRangeColor = DEFAULT_ACTIVE_RANGE_COLOR;

    /**
     * The thumb the current gesture drags; THUMB_NONE outside a drag.
     */
    private int _pressedThumb = THUMB_NONE;
    private boolean _notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> _listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) throws IllegalArgumentException {
        super(context);
        // Only the minimum's type is checked; the maximum is used only through doubleValue.
        if (!(absoluteMinValue instanceof Integer || absoluteMinValue instanceof Long || absoluteMinValue instanceof Double)) {
            throw new IllegalArgumentException("Unsupported value type: " + absoluteMinValue.getClass());
        }
        _absoluteMinValue = absoluteMinValue;
        _absoluteMin = absoluteMinValue.doubleValue();
        _absoluteMax = absoluteMaxValue.doubleValue();

        float density = context.getResources().getDisplayMetrics().density;
        _thumbRadius = THUMB_RADIUS_DP * density;
        // The track is 2 dp thick by default, e.g. 3 px at density 1.5 after rounding.
        _lineHeight = Math.round(2 * density);
    }

    public int getActiveRangeColor() {
        return _activeRangeColor;
    }

    public void setActiveRangeColor(int activeRangeColor) {
        _activeRangeColor = activeRangeColor;
        invalidate();
    }

    /**
     * Height of the track, in pixels.
     */
    public void setLineHeight(int lineHeight) {
        _lineHeight = lineHeight;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        _notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        _listener = listener;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(_normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(_normalizedMaxValue);
    }

    /**
     * Clamped to the absolute range and to the selected maximum.
     */
    public void setSelectedMinValue(T value) {
        // valueToNormalized can return a fraction outside 0..1 for out-of-range values, so it is
        // clamped here; e.g. with a range of 0..100, a value of -20 gives -0.2 and ends at 0.
        _normalizedMinValue = Math.max(0d, Math.min(valueToNormalized(value), _normalizedMaxValue));
        invalidate();
    }

    /**
     * Clamped to the absolute range and to the selected minimum.
     */
    public void setSelectedMaxValue(T value) {
        _normalizedMaxValue = Math.min(1d, Math.max(valueToNormalized(value), _normalizedMinValue));
        invalidate();
    }

    /**
     * Space left and right of the track, so the thumbs fit at its ends.
     */
    protected float getPadding() {
        return _thumbRadius;
    }

    protected double getNormalizedMinValue() {
        return _normalizedMinValue;
    }

    protected double getNormalizedMaxValue() {
        return _normalizedMaxValue;
    }

    protected float normalizedToScreen(double normalized) {
        float padding = getPadding();
        // E.g. with a width of 300 px and a padding of 24 px, 0.5 maps to 24 + 0.5 * 252 = 150.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float x) {
        float padding = getPadding();
        float width = getWidth() - 2 * padding;
        // Before layout, or when the view is narrower than two thumb radii, there is no track to
        // map onto.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - padding) / width));
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // E.g. an Integer range of 10..20 at 0.44 gives 14.4, which rounds to 14.
        double value = _absoluteMin + normalized * (_absoluteMax - _absoluteMin);
        Number number;
        if (_absoluteMinValue instanceof Integer) {
            number = (int) Math.round(value);
        } else if (_absoluteMinValue instanceof Long) {
            number = Math.round(value);
        } else {
            number = value;
        }
        return (T) number;
    }

    private double valueToNormalized(T value) {
        // An empty range would divide by zero, so every value maps to the left end.
        if (_absoluteMax == _absoluteMin) {
            return 0d;
        }
        return (value.doubleValue() - _absoluteMin) / (_absoluteMax - _absoluteMin);
    }

    /**
     * Draws the selected part of the track; progressBar holds the whole track.
     */
    protected void drawActiveRange(Canvas canvas, RectF progressBar, Paint paint) {
        // Only left and right change, so the span keeps the track's height and vertical position;
        // the caller's rect is modified in place.
        progressBar.left = normalizedToScreen(_normalizedMinValue);
        progressBar.right = normalizedToScreen(_normalizedMaxValue);
        paint.setColor(_activeRangeColor);
        canvas.drawRect(progressBar, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width given, asks for ten thumb radii. The height is one thumb diameter plus the
        // vertical padding, capped by a given size limit but never stretched to fill it.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(10 * _thumbRadius) : MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(2 * _thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical centre of the padded area, shared by the track and the thumbs.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        _lineRect.set(getPadding(), centerY - _lineHeight / 2f, getWidth() - getPadding(), centerY + _lineHeight / 2f);
        _paint.setStyle(Paint.Style.FILL);
        _paint.setColor(LINE_COLOR);
        canvas.drawRect(_lineRect, _paint);

        drawActiveRange(canvas, _lineRect, _paint);

        drawThumb(canvas, normalizedToScreen(_normalizedMinValue), centerY, _pressedThumb == THUMB_MIN);
        drawThumb(canvas, normalizedToScreen(_normalizedMaxValue), centerY, _pressedThumb == THUMB_MAX);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        _paint.setColor(_activeRangeColor);
        // A pressed thumb is drawn at full radius and an idle one at three quarters; the white dot
        // on top marks its centre.
        canvas.drawCircle(x, y, pressed ? _thumbRadius : _thumbRadius * 0.75f, _paint);
        _paint.setColor(0xffffffff);
        canvas.drawCircle(x, y, _thumbRadius * 0.3f, _paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down away from both thumbs goes to View's own handling, and this gesture then
                // drags nothing.
                _pressedThumb = thumbAt(x);
                if (_pressedThumb == THUMB_NONE) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (_pressedThumb != THUMB_NONE) {
                    trackTouch(x);
                    if (_notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (_pressedThumb != THUMB_NONE) {
                    trackTouch(x);
                    _pressedThumb = THUMB_NONE;
                    setPressed(false);
                    // The thumbs snap to the values that they select.
                    setSelectedMinValue(getSelectedMinValue());
                    setSelectedMaxValue(getSelectedMaxValue());
                    // The listener always hears the final values, whether or not it was told
                    // during the drag.
                    notifyListener();
                }
                break;
        }
        // Every handled event redraws, so the pressed thumb's size follows the gesture.
        invalidate();
        return true;
    }

    /**
     * The thumb within reach of x; when both are, the nearer one, and from one spot the one that
     * can move towards x.
     */
    private int thumbAt(float x) {
        float minX = normalizedToScreen(_normalizedMinValue);
        float maxX = normalizedToScreen(_normalizedMaxValue);
        float minDistance = Math.abs(x - minX);
        float maxDistance = Math.abs(x - maxX);
        // A touch counts as a hit within two thumb radii of a thumb's centre.
        float reach = 2 * _thumbRadius;
        if (minDistance > reach && maxDistance > reach) {
            return THUMB_NONE;
        }
        if (minDistance == maxDistance) {
            // E.g. with both thumbs at x = 100, a touch at 90 takes the min thumb, and a touch at
            // 110 or exactly at 100 takes the max thumb.
            return x < minX ? THUMB_MIN : THUMB_MAX;
        }
        return minDistance < maxDistance ? THUMB_MIN : THUMB_MAX;
    }

    private void trackTouch(float x) {
        double normalized = screenToNormalized(x);
        if (_pressedThumb == THUMB_MIN) {
            // Each thumb stops at the other, so min never exceeds max during a drag.
            _normalizedMinValue = Math.min(normalized, _normalizedMaxValue);
        } else if (_pressedThumb == THUMB_MAX) {
            _normalizedMaxValue = Math.max(normalized, _normalizedMinValue);
        }
    }

    private void notifyListener() {
        if (_listener != null) {
            _listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
