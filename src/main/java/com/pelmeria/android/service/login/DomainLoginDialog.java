/*
 * Login dialog that adds a domain field. setupView fills it from the current user's principal when
 * that is a DomainUserPrincipal, and doLogin sends username, domain and password to LoginService
 * as a new DomainUserPrincipal, with this dialog as the result callback. If any field is empty,
 * the missing-input alert is shown and no login is sent.
 */
package com.pelmeria.android.service.login;

import android.content.Context;
import android.widget.EditText;

import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.principal.DomainUserPrincipal;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

public class DomainLoginDialog extends LoginDialog
{
	protected static final boolean LOG_DEBUG = false;
	
	protected EditText _domainView;

	
	
	public DomainLoginDialog(Context context, Callback loginHandler)
	{
		super(context, loginHandler);
	}
	
	protected void createView()
	{
		// setupView looks up login_domain, so this layout must contain it.
		setContentView(R.layout.login_domain);
		setupView();
	}
	
	protected void setupView()
	{
		super.setupView();

		User user = getApp().getUser_2();
		Principal principal = user.getPrincipal();

		_domainView = (EditText)findViewById(R.id.login_domain);

		// No principal leaves the field empty; any type other than DomainUserPrincipal reaches
		// IfxAssert.fail.
		if(principal != null)
		{
			if(principal instanceof DomainUserPrincipal)
			{
				DomainUserPrincipal domainPrincipal = (DomainUserPrincipal)principal;
				String domain = domainPrincipal.getDomain();
				_domainView.setText(domain);
			}
			else
			{
				IfxAssert.fail("Not a DomainUserPrincipal: " + principal);
			}
		}
	}
	
	protected void doLogin()
	{
		String domain = getDomain();
		String name = getUsername();
		String pass = getPassword();

		if(!validateInput())
		{
			showMissingInputAlert();
		}
		else
		{
			final DomainUserPrincipal principal = new DomainUserPrincipal(name, domain);
			final LoginService loginService = getApp().getLoginService();
			loginService.login(getContext(), principal, pass, true, this);
		}
	}

	protected boolean validateInput()
	{
		String domain = getDomain();
		String name = getUsername();
		String pass = getPassword();
		// All three fields must be non-empty; a field holding only spaces still passes.
		return (!name.equals("") && !domain.equals("") && !pass.equals(""));
	}
	
	protected String getUsername()
	{
		return _usernameView.getText().toString();
	}
	
	protected String getPassword()
	{
		return _passwordView.getText().toString();
	}
	
	protected String getDomain()
	{
		return _domainView.getText().toString();
	}
	
}
