/*
 * Asks the package manager whether any activity can handle an intent, and reads a serializable
 * intent extra with a fallback default.
 */
package com.pelmeria.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class IntentUtil {

	public static boolean isIntentStartable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY limits the match to activities in the default category, which is what
		// startActivity resolves against.
		int compatFlags = PackageManager.MATCH_DEFAULT_ONLY;
		List<ResolveInfo> resolvables =
			context.getPackageManager().queryIntentActivities(intent, compatFlags);

		return resolvables.size() > 0;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getSerializableExtra(Intent intent, String name, T defaultValue) {
		Object o = null;
		if (intent != null)
			o = intent.getSerializableExtra(name);
		// A null intent or a missing extra gives defaultValue. The cast is unchecked, so a stored
		// value of another type fails with ClassCastException only where the caller uses it.
		return (T)(o != null ? o : defaultValue);
	}
}
