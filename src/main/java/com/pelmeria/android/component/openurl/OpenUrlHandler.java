package com.pelmeria.android.component.openurl;

import android.net.Uri;

/**
 * Handles a URL the app was started with: a deep link or the action URL of a push notification.
 */
public interface OpenUrlHandler
{
	/**
	 * Receives the start URL; each implementation decides which screen it opens.
	 */
	void handleUrl(Uri uri);
}
