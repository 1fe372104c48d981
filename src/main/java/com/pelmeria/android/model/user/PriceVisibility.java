/*
 * Holds an immutable pair of flags that say whether gross and net prices are shown, and stores it
 * in the app's shared preferences in private mode. Loading reads both keys with true as the
 * default, so a user who never saved a choice sees both prices, and saving writes both keys in one
 * edit. Equality and hash use only the two flags.
 */
package com.pelmeria.android.model.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmeria.android.App;

/**
 * The user's choice which prices to show. It is kept in the app's preferences; both prices are
 * shown until the user chooses otherwise. The role's permissions still apply on top of it.
 */
public class PriceVisibility {

	private static final String PREFERENCES_GROSS_PRICE_VISIBLE = "grossPriceVisible";
	private static final String PREFERENCES_NET_PRICE_VISIBLE = "netPriceVisible";

	private final boolean _grossPriceVisible;
	private final boolean _netPriceVisible;

	public PriceVisibility(boolean grossPriceVisible, boolean netPriceVisible) {
		_grossPriceVisible = grossPriceVisible;
		_netPriceVisible = netPriceVisible;
	}

	public boolean isGrossPriceVisible() {
		return _grossPriceVisible;
	}

	public boolean isNetPriceVisible() {
		return _netPriceVisible;
	}

	public static PriceVisibility loadPriceVisibilitySetting() {
		SharedPreferences prefs = getPreferences();
		return new PriceVisibility(prefs.getBoolean(PREFERENCES_GROSS_PRICE_VISIBLE, true),
				prefs.getBoolean(PREFERENCES_NET_PRICE_VISIBLE, true));
	}

	public static void savePriceVisibilitySetting(PriceVisibility setting) {
		// commit writes synchronously, so this call blocks until the preferences are on disk, and
		// both keys change together.
		getPreferences().edit()
				.putBoolean(PREFERENCES_GROSS_PRICE_VISIBLE, setting._grossPriceVisible)
				.putBoolean(PREFERENCES_NET_PRICE_VISIBLE, setting._netPriceVisible)
				.commit();
	}

	private static SharedPreferences getPreferences() {
		return App.getInstance().getSharedPreferences(App.PREFERENCES, Context.MODE_PRIVATE);
	}

	@Override
	public int hashCode() {
		// Each of the four flag combinations gets its own value from 0 to 3: gross only gives 1,
		// net only 2, both 3, neither 0.
		return (_grossPriceVisible ? 1 : 0) + (_netPriceVisible ? 2 : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		PriceVisibility other = (PriceVisibility) obj;
		return _grossPriceVisible == other._grossPriceVisible && _netPriceVisible == other._netPriceVisible;
	}
}
