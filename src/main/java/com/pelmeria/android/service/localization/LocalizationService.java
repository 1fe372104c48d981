package com.pelmeria.android.service.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.pelmeria.android.App;

import java.text.DateFormat;
import java.util.Locale;

/**
 * Gives the locale of the UI, which the date and number formats follow, and can switch the UI to
 * the language of the selected shop.
 */
public class LocalizationService
{
	/**
	 * The UI locale last read by getLocale.
	 */
	private Locale _locale;

	/**
	 * @return Returns the locale that the context's resources are shown in.
	 */
	public Locale getLocale(Context context)
	{
		// Cached so that isLocaleAvailable checks the locale last read.
		_locale = context.getResources().getConfiguration().locale;
		return _locale;
	}

	/**
	 * Tells whether the device has formats for the UI locale. If the UI shows a language the device
	 * does not support, long formats with month names would come out in another language, so the
	 * callers then fall back to numeric formats.
	 */
	public boolean isLocaleAvailable()
	{
		// Until getLocale or setShopUILanguage has run, the device default locale is checked.
		Locale locale = (_locale != null) ? _locale : Locale.getDefault();
		for (Locale available : DateFormat.getAvailableLocales())
		{
			// Only the language is compared, so de_CH matches an available de_DE.
			if (available.getLanguage().equals(locale.getLanguage()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Switches the context's resources to the language of the selected shop. Without a shop
	 * language the UI stays as it is.
	 */
	@SuppressWarnings("deprecation")
	public void setShopUILanguage(Context context)
	{
		String language = App.getInstance().getLanguage();
		if (language == null || language.length() == 0)
		{
			return;
		}
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		// The locale has no country. A configuration of en_US therefore differs and is replaced by
		// plain en.
		Locale locale = new Locale(language);
		if (!locale.equals(configuration.locale))
		{
			configuration.locale = locale;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		// Recorded even when unchanged, so that isLocaleAvailable checks the shop language.
		_locale = locale;
	}
}
