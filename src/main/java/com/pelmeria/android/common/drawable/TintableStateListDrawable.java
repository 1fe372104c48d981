/*
 * Wraps one drawable resource as the only entry of a state list and recolors it whenever its state
 * changes. The constructor requires a color list and adds the drawable under an empty state set.
 * onStateChange looks up the color for the new states and applies it as an SRC_IN color filter,
 * then does the normal state handling.
 */
package com.pelmeria.android.common.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.pelmeria.android.util.CompatibilityUtil;

public class TintableStateListDrawable extends StateListDrawable
{
    private static final boolean LOG_DEBUG = false;

    private ColorStateList _colors;

    public TintableStateListDrawable(Context context, int drawableResId, ColorStateList colors)
    {
        if (colors == null)
        {
            throw new IllegalArgumentException("Colors must not be null");
        }
        _colors = colors;

        Drawable drawable = CompatibilityUtil.getDrawable(context, drawableResId);
        // An empty state array matches every state set, so this single drawable is the one that
        // gets drawn.
        addState(new int[0], drawable);
    }

    @Override
    protected boolean onStateChange(int[] states)
    {
        if (_colors != null)
        {
            // Falls back to 0, which is fully transparent, when the list has no entry for these
            // states; SRC_IN then paints the drawable's shape in that color.
            int colorForState = _colors.getColorForState(states, 0);

            setColorFilter(colorForState, PorterDuff.Mode.SRC_IN);
        }

        return super.onStateChange(states);
    }
}
