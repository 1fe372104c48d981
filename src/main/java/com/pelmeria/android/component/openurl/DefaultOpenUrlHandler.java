package com.pelmeria.android.component.openurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelmeria.android.App;
import com.pelmeria.android.event.events.OpenUrlEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.util.IntentUtil;

/**
 * Hands the URL to the event chain as an OpenUrlEvent, which shows it in the app that takes it.
 * A link that this app takes itself asked only for the app, which is open by now; handing it on
 * would start the app again. Flavors with app links of their own replace this handler in the
 * component factory.
 */
public class DefaultOpenUrlHandler implements OpenUrlHandler
{
	private Context _context;
	private EventHandler _eventHandler;

	public DefaultOpenUrlHandler(App app, Context context, EventHandler eventHandler)
	{
		_context = context;
		_eventHandler = eventHandler;
	}

	@Override
	public void handleUrl(Uri uri)
	{
		Intent ownIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Limited to this package: when this app can take the link, nothing else is done.
		ownIntent.setPackage(_context.getPackageName());
		// The event is sent only for links this app cannot take, and only an unhandled event falls
		// through.
		if (!IntentUtil.isIntentStartable(_context, ownIntent)
				&& !_eventHandler.handleEvent(new OpenUrlEvent(uri.toString())))
		{
			// The phone's root, a tab bar, takes no OpenUrlEvent: the link opens in the app that
			// takes it, as the default event handler opens it.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// With no app to take the link, it is dropped quietly instead of startActivity
			// throwing.
			if (IntentUtil.isIntentStartable(_context, intent))
			{
				_context.startActivity(intent);
			}
		}
	}
}
