/*
 * Supplies the drawable resource id of the logo shown in the login dialog for a given context.
 */
package com.pelmeria.android.service.login;

import android.content.Context;

public interface LoginLogoStrategy {
	public int getLogo(Context context);
}
