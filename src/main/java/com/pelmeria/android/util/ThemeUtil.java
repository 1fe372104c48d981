package com.pelmeria.android.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;

/**
 * Reads values of theme attributes from a context's theme.
 */
public final class ThemeUtil {
	private ThemeUtil() { }

	/**
	 * @return Returns the resource id that the theme attribute refers to (for example a style, a
	 *         drawable or a color resource), 0 if it is not set or holds a plain value.
	 */
	public static int resolveAttributeResourceId(Context context, int attrId) {
		TypedValue value = new TypedValue();
		// With resolveRefs true, references are followed to the final resource, so resourceId
		// names that resource. It is 0 for a plain value.
		context.getTheme().resolveAttribute(attrId, value, true);
		return value.resourceId;
	}

	/**
	 * @return Returns the color of the theme attribute, whether it holds a color value or refers to
	 *         a color resource; 0 (transparent) if it is not set.
	 */
	public static int resolveAttributeColor(Context context, int attrId) {
		TypedArray array = context.obtainStyledAttributes(new int[] { attrId });
		int color = array.getColor(0, 0);
		// A TypedArray must be recycled after use, because it comes from a shared pool.
		array.recycle();
		return color;
	}

	/**
	 * Loads the drawable with the context's theme and tints it with the color (or color state
	 * list) of the theme attribute. The drawable is mutated, so other users of the same resource
	 * keep their colors.
	 */
	public static Drawable getThemedTintedDrawable(Context context, int drawableId, int tintAttrId) {
		// mutate comes before tinting, so the constant state shared by other drawables of the same
		// resource keeps its color.
		Drawable drawable = DrawableCompat.wrap(CompatibilityUtil.getDrawable(context, drawableId).mutate());
		TypedArray array = context.obtainStyledAttributes(new int[] { tintAttrId });
		ColorStateList tint = array.getColorStateList(0);
		array.recycle();
		// Without a tint in the theme the drawable is returned untinted.
		if (tint != null) {
			DrawableCompat.setTintList(drawable, tint);
		}
		return drawable;
	}
}
