/*
 * Menu list item that shows the current user's name and logs out after confirmation. The label is
 * computed in the constructor from the user's principal. A click opens an OK/cancel dialog; OK
 * starts the logout through the login manager and records an analytics event. The inner response
 * handler sends a ResetEvent when logout completes and ignores failure and cancellation.
 */
package com.pelmeria.android.component.account.listitems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.ResetEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.resources.principal.DomainUserPrincipal;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.login.LoginManager;
import com.pelmeria.android.service.login.LogoutResponseHandler;
import com.pelmeria.ifxshop.R;

public class LogoutListItem extends MenuListItem {

	// members
	private ActivityBase _activity;
	
	// constructors
	
	public LogoutListItem(final ActivityBase activity, EventHandler eventHandler) {
		super(activity, eventHandler, R.drawable.act_logout, activity.getString(R.string.logout), null, null);
		setEnabled(true);
		_activity = activity;
		String displayName = getUsername();
		// Replaces the logout string passed to super with the user's display name.
		setText(displayName);
	}
	
	// accessors & mutators
	
	protected String getUsername(){		
		Principal principal = getApp().getUser_2().getPrincipal();
		String displayName;
		
		// A domain principal shows as domain and name joined by " / ": domain "sales" and name
		// "user1" give "sales / user1", while an empty domain gives just "user1".
		if (principal instanceof DomainUserPrincipal){
			DomainUserPrincipal dup = (DomainUserPrincipal)principal;	
			
			if (dup.getDomain().length() > 0){
				displayName  = dup.getDomain() + " / " + dup.getName();
			} else {
				displayName = dup.getName();
			}
			
		} else {
			displayName = principal.getName();
		}

		return displayName;
	}
	
	// methods
	
	@Override
	protected void onClick(){
		Context context = getContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.info);
		builder.setMessage(R.string.confirm_logout);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LoginManager loginManager = getApp().getLoginManager();
				loginManager.logout(_activity, new DefaultLogoutResponseHandler());
				// The tracking call runs right after logout is started, before its result is
				// known.
				getApp().getTracker().trackEvent(DefaultTrackCategory.Credentials, DefaultTrackContext.Account, DefaultTrackAction.Logout);
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// inner types
	
	private class DefaultLogoutResponseHandler implements LogoutResponseHandler {

		@Override
		public void logoutRequestCompleted() {
			Event event = new ResetEvent();
			getEventHandler().handleEvent(event);			
		}

		@Override
		public void logoutRequestFailed(Exception e) {
			// do nothing
		}

		@Override
		public void logoutRequestCancelled() {
			// do nothing
		}		
	}
	
}
