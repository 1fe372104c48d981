/*
 * Menu list item that starts the app's login flow for its activity when clicked. After a
 * successful login it sends a ResetEvent through the event handler; a failed login leaves
 * everything as it was.
 */
package com.pelmeria.android.component.account.listitems;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.ResetEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.login.LoginManager;
import com.pelmeria.ifxshop.R;

public class LoginListItem extends MenuListItem {

	// members
	
	private ActivityBase _activity;
	
	// constructors
	
	public LoginListItem(final ActivityBase activity, EventHandler eventHandler) {
		super(activity, eventHandler, R.drawable.act_login, activity.getString(R.string.login), null, null);
		setEnabled(true);
		// The activity is kept because the login manager is called with it, not with the plain
		// context.
		_activity = activity;
	}
	
	// methods
	
	@Override
	protected void onClick(){
		LoginManager loginManager = getApp().getLoginManager();
		loginManager.login(_activity, new LoginManager.LoginCallback(){

			@Override
			public void onLoginFailed() {
				// do nothing
			}

			@Override
			public void onLoginCompleted() {
				// The reset is sent only from the completion callback, so nothing changes until
				// login succeeds.
				Event event = new ResetEvent();
				getEventHandler().handleEvent(event);
			}			
		});
	}

}
