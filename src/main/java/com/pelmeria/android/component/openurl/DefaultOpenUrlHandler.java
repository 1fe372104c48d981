package com.pelmeria.android.component.openurl;

import android.content.Context;
import android.net.Uri;

import com.pelmeria.android.App;
import com.pelmeria.android.event.events.OpenUrlEvent;
import com.pelmeria.android.event.handler.EventHandler;

/**
 * Hands the URL to the event chain as an OpenUrlEvent, which shows it in the app that takes it.
 * Flavors with app links of their own replace this handler in the component factory.
 */
public class DefaultOpenUrlHandler implements OpenUrlHandler
{
	private App _app;
	private Context _context;
	private EventHandler _eventHandler;

	public DefaultOpenUrlHandler(App app, Context context, EventHandler eventHandler)
	{
		_app = app;
		_context = context;
		_eventHandler = eventHandler;
	}

	@Override
	public void handleUrl(Uri uri)
	{
		_eventHandler.handleEvent(new OpenUrlEvent(uri.toString()));
	}

	protected App getApp()
	{
		return _app;
	}

	protected Context getContext()
	{
		return _context;
	}

	protected EventHandler getEventHandler()
	{
		return _eventHandler;
	}
}
