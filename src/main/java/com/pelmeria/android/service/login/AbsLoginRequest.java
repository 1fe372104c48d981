/*
 * Subclasses call the login web service in the background; the constructor builds a LoginPortType
 * client from the app's login URL, so each request gets its own client.
 */
package com.pelmeria.android.service.login;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.AsyncLoader;
import com.pelmeria.xml.LoginPortType;

/**
 * base class for login webservice requests.
 *
 */
public abstract class AbsLoginRequest<Params, Progress, Result> extends AsyncLoader<Params, Progress, Result>
{
	protected LoginPortType _loginService;

	public AbsLoginRequest(Context context)
	{
		super(context);
		// create web service
		String loginServiceUrl = App.getInstance().getLoginURL();
		_loginService = new LoginPortType(loginServiceUrl);
	}

	protected LoginPortType getWebService()
	{
		return _loginService;
	}
}
