/*
 * UI language strategy that does nothing, leaving the device's own UI language in effect.
 */
package com.pelmeria.android.service.localization;

import android.content.Context;

public class DeviceUILanguageStrategy implements UILanguageStrategy
{
	@Override
	public void updateUILanguage(final Context context)
	{
		// do nothing
	}
}
