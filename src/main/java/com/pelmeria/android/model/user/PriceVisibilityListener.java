package com.pelmeria.android.model.user;

/**
 * Callback fired when the prices the user may see change.
 */
public interface PriceVisibilityListener {

	/**
	 * Gets the visibility that applies, the user's setting combined with the role's permissions.
	 */
	void onPriceVisibilityChanged(boolean grossPriceVisible, boolean netPriceVisible);

}
