/*
 * Hook that sets the UI language for a context; each implementation picks the language source.
 */
package com.pelmeria.android.service.localization;

import android.content.Context;

public interface UILanguageStrategy
{
	void updateUILanguage(Context context);
}
