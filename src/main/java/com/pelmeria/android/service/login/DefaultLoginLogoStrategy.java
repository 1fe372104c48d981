/*
 * Logo strategy that returns the same bundled login logo for any context.
 */
package com.pelmeria.android.service.login;

import android.content.Context;

import com.pelmeria.ifxshop.R;

public class DefaultLoginLogoStrategy implements LoginLogoStrategy
{
	@Override
	public int getLogo(Context context)
	{
		return R.drawable.login_logo;
	}
}
