package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class KeyValueLayout extends ViewGroup {

    private static final boolean LOG_DEBUG = false;
    private static final int EXTRA_VALUE_PADDING = 2;

    public KeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the key and value children and sizes this view to hold them, either on one line
     * or with the value below the key.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both methods index children 0 and 1 directly; the first is the key, the second the
        // value.
        if ( getChildCount() != 2 ) {
            throw new IllegalArgumentException("KeyValueLayout must have exactly two children");
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Space left for the children inside this view's padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();

        // Measure each view and determine the overall size for this view group
        View keyValue = getChildAt(0);
        View valueValue = getChildAt(1);
        int keyWidth, keyHeight, valueWidth, valueHeight;

        // Measure the key value
        {
            LayoutParams childLayoutParams = keyValue.getLayoutParams();

            int childWidthMeasureSpec = createChildMeasureSpec(childLayoutParams.width, maxWidth, widthMode);
            int childHeightMeasureSpec = createChildMeasureSpec(childLayoutParams.height, maxHeight, heightMode);
            keyValue.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            keyWidth = keyValue.getMeasuredWidth();
            keyHeight = keyValue.getMeasuredHeight();
        }

        // Measure the "value" value
        {
            LayoutParams childLayoutParams = valueValue.getLayoutParams();

            int childWidthMeasureSpec = createChildMeasureSpec(childLayoutParams.width, maxWidth, widthMode);
            int childHeightMeasureSpec = createChildMeasureSpec(childLayoutParams.height, maxHeight, heightMode);
            valueValue.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            valueWidth = valueValue.getMeasuredWidth();
            valueHeight = valueValue.getMeasuredHeight();

            // Extra space below the "value" value
            valueHeight += EXTRA_VALUE_PADDING;
        }

        // Layout the key value and "value" value fields in this view
        int selfWidth;
        int selfHeight;
        if ( widthMode == MeasureSpec.EXACTLY ) {

            selfWidth = MeasureSpec.getSize(widthMeasureSpec);
            if ( heightMode == MeasureSpec.EXACTLY ) {

                selfHeight = MeasureSpec.getSize(heightMeasureSpec);

            } else if ( keyWidth + valueWidth > maxWidth ){

                // The key value "value" value won't fit in the space available. Put the key value
                // on a line above the "value" value
                selfHeight = keyHeight + valueHeight + getVerticalPadding();
            } else {
                // Both the key and "value" values will fit on one line
                selfHeight = Math.max(keyHeight, valueHeight) + getVerticalPadding();
            }
        } else if ( widthMode == MeasureSpec.AT_MOST && keyWidth + valueWidth > maxWidth ) {

            // The key value and "value" value won't fit on one line within the limit. Put the
            // key value on a line above the "value" value
            selfWidth = MeasureSpec.getSize(widthMeasureSpec);
            selfHeight = keyHeight + valueHeight + getVerticalPadding();
        } else {

            // The key value and "value" value will fit on the same line
            selfWidth = keyWidth + valueWidth + getHorizontalPadding();
            // The height is the larger of the two children, with no check against maxHeight.
            selfHeight = Math.max(keyHeight, valueHeight) + getVerticalPadding();
        }

        setMeasuredDimension(selfWidth, selfHeight);
    }

    /**
     * Creates a child's measure spec from its layout parameter, limited to the given maximum size
     */
    private int createChildMeasureSpec(int childSize, int maxSize, int mode) {
        int childWidthMeasureSpec;

        if (childSize == LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
        } else if (childSize == LayoutParams.WRAP_CONTENT) {
            // WRAP_CONTENT is limited to the available size unless the parent itself is
            // unconstrained.
            int parentMode = (mode == MeasureSpec.UNSPECIFIED) ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;

            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxSize, parentMode);
        } else {
            // A fixed child size is used exactly, even when it is larger than maxSize.
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        }

        return childWidthMeasureSpec;
    }

    @Override
    protected void onLayout(boolean hasChange, int l, int t, int r, int b) {

        int targetRight = (getMeasuredWidth() - getPaddingRight());

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        // GONE children are skipped here but not in onMeasure; with fewer than two visible
        // children, each is placed at the top left.
        List<View> layoutChildren = getLayoutChildren();
        if (layoutChildren.size() < 2) {
            for (View child : layoutChildren) {
                child.layout(xpos, ypos, xpos + child.getMeasuredWidth(), ypos + child.getMeasuredHeight());
            }
            return;
        }

        // The key value first
        View keyValue = layoutChildren.get(0);
        int keyWidth = keyValue.getMeasuredWidth();
        int keyHeight = keyValue.getMeasuredHeight();

        // The "value" value
        View valueValue = layoutChildren.get(1);
        int valueWidth = valueValue.getMeasuredWidth();
        int valueHeight = valueValue.getMeasuredHeight() + EXTRA_VALUE_PADDING;

        int keyXPos = xpos;
        int keyYPos = ypos;
        // The value is right-aligned inside the padding.
        int valueXPos = getMeasuredWidth() - getPaddingRight() - valueWidth;
        int valueYPos = keyYPos;

        // Put the "value" value below the key if both don't fit on one line
        if (xpos + keyWidth + valueWidth > targetRight) {
            valueYPos += keyHeight;
        } else if (keyHeight > valueHeight) {
            // Center the "value" value
            valueYPos += (keyHeight - valueHeight) / 2;
        } else if (keyHeight < valueHeight) {
            // Center the "key" value
            keyYPos += (valueHeight - keyHeight) / 2;
        }

        // Layout the key value and value value
        keyValue.layout(keyXPos, keyYPos, keyXPos + keyWidth, keyYPos + keyHeight);
        valueValue.layout(valueXPos, valueYPos, valueXPos + valueWidth, valueYPos + valueHeight);
    }

    /**
     * Gets the "visible" children of this view, returning them as a list
     */
    private List<View> getLayoutChildren() {
        List<View> children = new ArrayList<View>();
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                children.add(child);
            }
        }
        return children;
    }

    protected int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }
}
