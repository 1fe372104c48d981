/*
 * Chooses between a newer call and its deprecated older form by the running API level in
 * Build.VERSION.SDK_INT, for loading drawables, setting view backgrounds and removing global
 * layout listeners; @TargetApi and @SuppressWarnings silence the lint warnings that each branch
 * would raise.
 */
package com.pelmeria.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls whose form differs between API levels.
 */
public final class CompatibilityUtil {
	private CompatibilityUtil() { }

	/**
	 * Loads a drawable with the context's theme where the API level offers it.
	 */
	@TargetApi(21)
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, int drawableId) {
		if (Build.VERSION.SDK_INT >= 21) {
			// From API 21 the drawable is resolved with the context's theme, so theme attributes
			// inside it apply; the older call ignores the theme.
			return context.getDrawable(drawableId);
		}
		return context.getResources().getDrawable(drawableId);
	}

	@TargetApi(16)
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable background) {
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	@TargetApi(16)
	@SuppressWarnings("deprecation")
	public static void removeGlobalOnLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (Build.VERSION.SDK_INT >= 16) {
			observer.removeOnGlobalLayoutListener(listener);
		} else {
			observer.removeGlobalOnLayoutListener(listener);
		}
	}
}
