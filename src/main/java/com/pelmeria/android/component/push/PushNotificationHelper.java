package com.pelmeria.android.component.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelmeria.android.App;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.ifxshop.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the device for push notifications: gets a registration id from Google Cloud Messaging
 * and posts it, with the installation id, the shop and the logged in user, to the push
 * registration URL of the app. Runs off the main thread; failures are only logged, and the next
 * start registers again.
 */
public class PushNotificationHelper
{
	private static final boolean LOG_DEBUG = false;
	private static final String LOG_TAG = "IFXShop";

	private Context _context;

	public PushNotificationHelper(Context context)
	{
		// The application context is kept because the background thread may outlive the calling
		// activity.
		_context = context.getApplicationContext();
	}

	public void registerDevice()
	{
		final App app = App.getInstance();
		// Read on the calling thread, so the request carries the state of the start.
		final String url = app.getPushRegistrationURL();
		final String senderId = _context.getString(R.string.push_sender_id);
		final String installationId = app.getInstallationId().toString();
		final int shopId = app.getShopSelectionService().getSelectedShopId();
		// This is null for a user who is not logged in, and the userId field is then left out.
		final String userId = getUserId(app.getUser_2());

		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(_context);
					// register blocks on the network, hence the separate thread; its failures
					// arrive as IOException.
					String registrationId = gcm.register(senderId);
					postRegistration(url, installationId, registrationId, shopId, userId);
				}
				catch (IOException e)
				{
					Log.e(LOG_TAG, "Push registration failed: " + e.getMessage(), e);
				}
			}
		}, "PushRegistration");
		thread.start();
	}

	protected String getUserId(User user)
	{
		String userId = null;
		Principal principal = user.getPrincipal();
		if (user.isLoggedIn() && principal != null)
		{
			userId = principal.getName();
		}
		return userId;
	}

	/**
	 * Posts the registration as form fields; a user id is sent only for a logged in user.
	 */
	protected void postRegistration(String url, String installationId, String registrationId, int shopId, String userId) throws IOException
	{
		StringBuilder body = new StringBuilder();
		// Values are URL-encoded in UTF-8. The shop id is a number and the platform a fixed word,
		// so neither is encoded.
		body.append("installationId=").append(URLEncoder.encode(installationId, "UTF-8"));
		body.append("&registrationId=").append(URLEncoder.encode(registrationId, "UTF-8"));
		body.append("&shopId=").append(shopId);
		body.append("&platform=android");
		if (userId != null)
		{
			body.append("&userId=").append(URLEncoder.encode(userId, "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The length is that of the encoded bytes, sent as Content-Length in one piece.
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(bytes);
			}
			finally
			{
				out.close();
			}

			int responseCode = connection.getResponseCode();
			// Anything other than 200 counts as failure, including other success codes.
			if (responseCode != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + responseCode + " from " + url);
			}
			// Only the status matters, so the response stream is closed unread.
			InputStream in = connection.getInputStream();
			in.close();
			if (LOG_DEBUG)
			{
				Log.d(LOG_TAG, "Push registration sent for " + installationId);
			}
		}
		finally
		{
			// Runs on success and on failure alike.
			connection.disconnect();
		}
	}
}
