/*
 * Extends the Integer RangeSeekBar to paint, under the selected range, translucent bars over the
 * slider positions whose occurrence count is not zero. Runs of neighbouring nonzero positions are
 * merged into one bar. The selected range is then painted over them with a stronger alpha. Counts
 * come from setOccurrenceCounts; without them only the selection is drawn.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.pelmeria.android.common.widget.RangeSeekBar;

import java.util.Arrays;

public class NumericRangeSeekBar  extends RangeSeekBar<Integer>{

    /**
     * Turns the debug logging of counts and drawn rectangles on or off.
     */
    private static boolean LOG_DEBUG = false;

    /**
     * One count per slider position; null means no occurrence bars are drawn.
     */
    private int[] _occurrenceCounts;

    public void setOccurrenceCounts(int[] occurrenceCounts) {
        _occurrenceCounts = occurrenceCounts;
    }

    public NumericRangeSeekBar(Integer absoluteMinValue, Integer absoluteMaxValue, Context context) throws IllegalArgumentException {
        super(absoluteMinValue, absoluteMaxValue, context);
    }

    @Override
    protected void drawActiveRange(Canvas canvas, RectF progressBar, Paint paint) {
        if (_occurrenceCounts != null) {
            paint.setColor(getActiveRangeColor());
            paint.setAlpha(120);
            float width = progressBar.width();

            // draw active segments where we have occurrence values > 0
            boolean active = false;
            int rangeStart = 0;
            int rangeEnd = 0;
            int arraySize = _occurrenceCounts.length;


            float sliceWidth;
            // Positions sit one slice apart: 5 counts on a 400 px track give slices of 100. A
            // single count covers the whole width, which also avoids dividing by zero.
            if (arraySize == 1) {
                sliceWidth = progressBar.width();
            } else {
                sliceWidth = progressBar.width() / (arraySize - 1);
            }

            if (LOG_DEBUG) Log.d("IFXShop", "occurrence counts: " + Arrays.toString(_occurrenceCounts));

            // Finds runs of nonzero counts: {0,2,3,0,1} gives one run over positions 1..2 and
            // another over 4..4.
            for (int i = 0; i < arraySize; i++) {
                int occurrenceCount = _occurrenceCounts[i];
                if (active) {
                    if (occurrenceCount == 0) {
                        // draw and end active range
                        drawRange(canvas, progressBar, width, paint, rangeStart, rangeEnd, sliceWidth);
                        active = false;
                    } else {
                        // continue with current range
                        rangeEnd = i;
                    }
                } else {
                    if (occurrenceCount > 0) {
                        // start new active range
                        rangeStart = rangeEnd = i;
                        active = true;
                    }
                }
            }

            // A run that lasts to the last position has no zero after it to close it, so it is
            // drawn here.
            if (active) {
                // draw until end
                drawRange(canvas, progressBar, width, paint, rangeStart, rangeEnd, sliceWidth);
            }
        }

        // The same rectangle is reused for the selection, keeping its top and bottom and moving
        // its ends to the thumbs; alpha is put back to 255 afterwards so later drawing with this
        // paint is opaque.
        progressBar.left = normalizedToScreen(getNormalizedMinValue());
        progressBar.right = normalizedToScreen(getNormalizedMaxValue());
        paint.setColor(getActiveRangeColor());
        paint.setAlpha(150);
        canvas.drawRect(progressBar, paint);
        paint.setAlpha(255);
    }

    /**
     * A run covers (end - start + 1) slices starting at padding + start * slice: run 1..2 with
     * slices of 100 spans padding+100 to padding+300, and the right edge is cut at the track end,
     * width + padding.
     */
    private void drawRange(Canvas canvas, RectF progressBar, float width, Paint paint, int rangeStart, int rangeEnd, float sliceWidth) {
        float padding = getPadding();
        float actualWidth = (rangeEnd - rangeStart + 1) * sliceWidth;
        progressBar.left = padding + rangeStart * sliceWidth;
        progressBar.right = Math.min(width + padding, progressBar.left + actualWidth);
        if (LOG_DEBUG) {
            Log.d("IFXShop", "draw range: " + rangeStart + "..." + rangeEnd + ", rect: " + progressBar);
        }
        canvas.drawRect(progressBar, paint);
    }

}
