package com.pelmeria.android.component.openurl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelmeria.android.StartActivity;

/**
 * Target of push notifications: starts the app afresh with the notification's action URL as data,
 * which StartActivity passes on to the main activity, and closes itself.
 */
public class OpenUrlActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// As in App.restart: a start screen of a running app has already opened the main activity
		// and would close at once; this one sets up the shop and opens the main activity again.
		StartActivity.reset();
		Intent intent = new Intent(this, StartActivity.class);
		// A notification without a URL passes null here, which leaves the new intent without data.
		intent.setData(getIntent().getData());
		// A running app is replaced, so the main activity is created again and reads the URL.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		// Closes at once, so nothing of this activity remains once the start screen has taken
		// over.
		finish();
	}
}
