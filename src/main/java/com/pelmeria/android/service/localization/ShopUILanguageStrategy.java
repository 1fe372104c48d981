/*
 * UI language strategy that applies the shop's UI language to the given context through the app's
 * localization service.
 */
package com.pelmeria.android.service.localization;

import android.content.Context;

import com.pelmeria.android.App;

public class ShopUILanguageStrategy implements UILanguageStrategy
{
	@Override
	public void updateUILanguage(final Context context)
	{
		LocalizationService service = App.getInstance().getLocalizationService();
		service.setShopUILanguage(context);
	}
}
