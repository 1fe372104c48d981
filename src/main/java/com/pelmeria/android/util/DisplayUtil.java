/*
 * Converts density-independent units to pixels and reads the screen's size, orientation and status
 * bar height. getDisplayOrientation gets the size through getDisplaySize, then combines it with
 * the display rotation to pick one of four orientation constants. isOrientationWide,
 * isOrientationTall, orientationsEqualIgnoreReverse and orientationToString interpret those
 * constants. The reverse constants depend on the platform level when the class loads, so on API 8
 * and below the reverse orientations fall onto the normal ones.
 */
package com.pelmeria.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

public final class DisplayUtil {
	private DisplayUtil() { }

	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest pixel for non-negative results. For example, 10 dip at density 1.5 gives (int)15.5 =
	 * 15, and 3 dip at 1.5 gives (int)5.0 = 5.
	 */
	public static int dipToPixel(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return  ((int)(dip * scale + .5f));
	}
	
	private static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	private static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	/**
	 * The values 8 and 9 match ActivityInfo's reverse orientation constants and are used only
	 * above SDK 8. Below that, reverse portrait is 1 and reverse landscape is 0, the same as the
	 * normal ones.
	 */
	private static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = Build.VERSION.SDK_INT > 8 ? 9 : 1;
	private static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = Build.VERSION.SDK_INT > 8 ? 8 : 0;

	public static int getDisplayOrientation(Context context) {
		Point size = new Point();
		getDisplaySize(context, size);
		int screenWidth = size.x;
		int screenHeight = size.y;
		
		// Landscape stays the result when the rotation matches none of the four Surface values.
		int orientation = SCREEN_ORIENTATION_LANDSCAPE; // by default
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		// combine the rotation with the current screen proportions to tell normal from reverse orientations
		int rotation = display.getRotation();
		// The size test lets one rule serve devices of either natural orientation. A
		// natural-portrait phone at ROTATION_90 reports width > height and yields LANDSCAPE. A
		// natural-landscape tablet at ROTATION_90 reports width < height and yields
		// REVERSE_PORTRAIT.
		switch (rotation) {
			case Surface.ROTATION_0:
			    orientation = screenWidth > screenHeight ? SCREEN_ORIENTATION_LANDSCAPE : SCREEN_ORIENTATION_PORTRAIT;
			    break;
			case Surface.ROTATION_90:
			    orientation = screenWidth < screenHeight ? SCREEN_ORIENTATION_REVERSE_PORTRAIT : SCREEN_ORIENTATION_LANDSCAPE;
			    break;
			case Surface.ROTATION_180:
			    orientation = screenWidth > screenHeight ? SCREEN_ORIENTATION_REVERSE_LANDSCAPE : SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			    break;
			case Surface.ROTATION_270:
			    orientation = screenWidth < screenHeight ? SCREEN_ORIENTATION_PORTRAIT : SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			    break;
		}
		
		return orientation;
	}

	/**
	 * Maps the raw Surface rotation values 0 to 3 to their names; any other value gives
	 * UNKNOWN_ROTATION, so the result is never null.
	 */
	public static String rotationToString(int rotation) {
		String s = null;
		switch (rotation) {
			case 0:
				s = "ROTATION_0";
				break;
			case 1:
				s = "ROTATION_90";
				break;
			case 2:
				s = "ROTATION_180";
				break;
			case 3:
				s = "ROTATION_270";
				break;
			default:
				s = "UNKNOWN_ROTATION";
				break;
		}
		
		return s;
	}

	/**
	 * The reverse fields are computed at runtime and cannot be case labels, so the literals 8 and
	 * 9 are matched instead. On API 8 and below the reverse fields equal 0 and 1, so this returns
	 * the normal names for them.
	 */
	public static String orientationToString(int orientation) {
		String s = null;
		switch (orientation) {
			case SCREEN_ORIENTATION_LANDSCAPE:
				s = "SCREEN_ORIENTATION_LANDSCAPE";
				break;
			case SCREEN_ORIENTATION_PORTRAIT:
				s = "SCREEN_ORIENTATION_PORTRAIT";
				break;
			case 8:
				s = "SCREEN_ORIENTATION_REVERSE_LANDSCAPE";
				break;
			case 9:
				s = "SCREEN_ORIENTATION_REVERSE_PORTRAIT";
				break;
			default:
				s = "UNKNOWN_ORIENTATION";
				break;
		}
		return s;
	}

	@TargetApi(13)
    public static void getDisplaySize(Context context, Point outSize) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= 13) {
			Display display = windowManager.getDefaultDisplay();
			display.getSize(outSize);
		}
		else {
			// deprecated, but we need it for older Android versions
			Display d = windowManager.getDefaultDisplay(); //getWidth and getHeight of pre API Level 13
	        outSize.x = d.getWidth();
			outSize.y = d.getHeight();
		}
	}

	public static boolean isOrientationWide(int orientation) {
		return orientation == SCREEN_ORIENTATION_LANDSCAPE || orientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	}

	public static boolean isOrientationWide(Context context) {
		return isOrientationWide(getDisplayOrientation(context));
	}

	public static boolean isOrientationTall(int orientation) {
		return orientation == SCREEN_ORIENTATION_PORTRAIT || orientation == SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	}

	public static boolean isOrientationTall(Context context) {
		return isOrientationTall(getDisplayOrientation(context));
	}

	/**
	 * True when both values are wide or both are tall, so landscape matches reverse landscape. An
	 * unknown value on either side gives false.
	 */
	public static boolean orientationsEqualIgnoreReverse(int orientation1, int orientation2) {
		return (isOrientationWide(orientation1) && isOrientationWide(orientation2)) ||
				(isOrientationTall(orientation1) && isOrientationTall(orientation2));
	}
	
	/**
	 * Uses the top edge of the decor view's visible frame as the status bar height, so the value
	 * reflects the window's layout at the time of the call.
	 */
	public static int getStatusBarHeight(Activity activity) {
		// the visible frame starts below the status bar
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}
}
